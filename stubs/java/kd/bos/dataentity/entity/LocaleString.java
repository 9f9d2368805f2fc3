// Stand-in for the platform's multilingual string: texts by language number, read in the current language.
package kd.bos.dataentity.entity;

import java.util.HashMap;

import kd.bos.context.RequestContext;

public class LocaleString extends HashMap<String, String> {
    public LocaleString() {
    }

    public LocaleString(String value) {
        setLocaleValue(value);
    }

    private static String lang() {
        return String.valueOf(RequestContext.get().getLang());
    }

    /** The text in the current language, else the Chinese text, else any text. */
    public String getLocaleValue() {
        String value = get(lang());
        if (value == null) {
            value = get("zh_CN");
        }
        return value != null || isEmpty() ? value : values().iterator().next();
    }

    public void setLocaleValue(String value) {
        put(lang(), value);
    }

    @Override
    public String toString() {
        return getLocaleValue();
    }
}

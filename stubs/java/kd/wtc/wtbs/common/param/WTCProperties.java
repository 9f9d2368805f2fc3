// Stand-in for the sibling base app's configuration: reads Java system properties.
package kd.wtc.wtbs.common.param;

public class WTCProperties {
    public Boolean getBoolean(String key, Boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null || value.isBlank() ? defaultValue : Boolean.valueOf(value.trim());
    }
}

// Stand-in for the attendance base's separator symbols: Chinese "、" and "，" (common symbol), English ", " for both.
package kd.wtc.wtbs.common.util;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;

public class WTCSymbolMultiLanguageUtil {

    public static String getCaesuraSymbol() {
        return RequestContext.get().getLang() == Lang.en_US ? ", " : "、";
    }

    public static String getCommonSymbol() {
        return RequestContext.get().getLang() == Lang.en_US ? ", " : "，";
    }
}

// Stand-in for the attendance base's string helper: null-safe joins and splits, hands on to commons-lang3.
package kd.wtc.wtbs.common.util;

import org.apache.commons.lang3.StringUtils;

public class WTCStringUtils {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static String joinOnComma(String... parts) {
        return String.join(",", parts);
    }

    public static String joinOnDot(String... parts) {
        return String.join(".", parts);
    }

    public static String joinStr(String... parts) {
        return String.join("", parts);
    }

    public static String[] split(String s, String separator) {
        return StringUtils.splitByWholeSeparator(s, separator);
    }
}

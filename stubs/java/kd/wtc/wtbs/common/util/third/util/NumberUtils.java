// Stand-in for the attendance base's number helper: hands on to commons-lang3.
package kd.wtc.wtbs.common.util.third.util;

public class NumberUtils {

    public static boolean isDigits(String s) {
        return org.apache.commons.lang3.math.NumberUtils.isDigits(s);
    }
}

// Stand-in for the attendance base's string helper: hands on to commons-lang3.
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils {

    public static boolean isAllEmpty(CharSequence... values) {
        return org.apache.commons.lang3.StringUtils.isAllEmpty(values);
    }
}

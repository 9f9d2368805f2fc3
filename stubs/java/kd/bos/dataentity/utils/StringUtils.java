// Stand-in for the platform's string helper: null-safe, hands on to commons-lang3.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return org.apache.commons.lang3.StringUtils.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return org.apache.commons.lang3.StringUtils.isBlank(s);
    }

    public static boolean contains(String s, String search) {
        return org.apache.commons.lang3.StringUtils.contains(s, search);
    }

    public static String[] split(String s, String separator) {
        return org.apache.commons.lang3.StringUtils.splitByWholeSeparator(s, separator);
    }

    public static boolean equals(String a, String b) {
        return org.apache.commons.lang3.StringUtils.equals(a, b);
    }

    /**
     * Out-of-range indices are clamped, so a negative start becomes 0, while commons-lang3's
     * substring counts a negative index from the end.
     */
    public static String substring(String s, int start, int end) {
        if (s == null) {
            return null;
        }
        int from = Math.max(0, Math.min(start, s.length()));
        return s.substring(from, Math.max(from, Math.min(end, s.length())));
    }

    public static int indexOf(String s, String search) {
        return org.apache.commons.lang3.StringUtils.indexOf(s, search);
    }

    public static String replace(String s, String search, String replacement) {
        return org.apache.commons.lang3.StringUtils.replace(s, search, replacement);
    }
}

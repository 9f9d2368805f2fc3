// Stand-in for the attendance base's user date formatting: the JVM default time zone and "yyyy-MM-dd HH:mm".
package kd.wtc.wtbs.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WTCInteDateUtil {

    public static SimpleDateFormat getUserSimpleDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(getUserTimeZone().getTimeZone());
        return format;
    }

    public static String formatByUserTzAndFmt(Date date) {
        return date == null ? null : getUserSimpleDateFormat().format(date);
    }

    public static UserTimeZone getUserTimeZone() {
        return new UserTimeZone(TimeZone.getDefault());
    }

    public static class UserTimeZone {

        private final TimeZone timeZone;

        public UserTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        public TimeZone getTimeZone() {
            return timeZone;
        }
    }
}

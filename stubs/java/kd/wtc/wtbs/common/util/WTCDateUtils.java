// Stand-in for the attendance base's date helper: null in gives null out, hands on to commons-lang3.
package kd.wtc.wtbs.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import org.apache.commons.lang3.time.DateUtils;

public class WTCDateUtils {

    public static Date getMinEndDate() {
        return str2Date("1900-01-01", "yyyy-MM-dd");
    }

    public static Date getMaxEndDate() {
        return str2Date("2999-12-31", "yyyy-MM-dd");
    }

    public static Date getBeginDayOfYear(Date date) {
        return date == null ? null : DateUtils.truncate(date, Calendar.YEAR);
    }

    public static Date getEndDayOfYear(Date date) {
        return date == null ? null : DateUtils.addDays(DateUtils.addYears(getBeginDayOfYear(date), 1), -1);
    }

    public static Date str2Date(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getSecondsOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    public static Date getDayStart(Date date) {
        return date == null ? null : DateUtils.truncate(date, Calendar.DATE);
    }

    public static Date date2date(Date date, String pattern) {
        return str2Date(date2Str(date, pattern), pattern);
    }

    public static Date toDate(LocalDateTime time) {
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static Date toDate(LocalDate day) {
        return day == null ? null : toDate(day.atStartOfDay());
    }

    public static Date addDays(Date date, int days) {
        return date == null ? null : DateUtils.addDays(date, days);
    }

    public static String date2Str(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static Date getZeroDate(Date date) {
        return getDayStart(date);
    }
}

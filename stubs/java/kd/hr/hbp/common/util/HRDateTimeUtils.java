// Stand-in for the HR date helper: formats and parses dates, hands on to commons-lang3.
package kd.hr.hbp.common.util;

import java.text.ParseException;
import java.util.Date;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class HRDateTimeUtils {

    public static String format(Date date, String pattern) {
        return date == null ? null : DateFormatUtils.format(date, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        return DateUtils.parseDateStrictly(text.trim(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
    }
}

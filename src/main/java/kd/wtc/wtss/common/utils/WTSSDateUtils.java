/*
 * Date helper for attendance self-service with a single static method.
 */
package kd.wtc.wtss.common.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * 假勤自助日期工具。
 */
public class WTSSDateUtils {

    private WTSSDateUtils() {
    }

    /** 前一日的开始时间：考勤结果只算到前一日。 */
    public static Date getLastDate() {
        // Called at any hour on 15 March, this gives 14 March 00:00 in the JVM's default zone.
        return Date.from(LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}

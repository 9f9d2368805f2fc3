/*
 * Tests for the date ranges and limits used by the mobile bill page, most through static or
 * instance methods of MobileBillPageBusiness. Relative range codes and "start;end" strings become
 * two dates. System parameter ranges are read per bill type and then used to check the span of a
 * date list. The last tests check unit labels and the parsing of audit status lists.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;
import kd.wtc.wtss.testutil.TestData;

class MobileBillPageRangeTest {
    private final MobileBillPageBusiness business = MobileBillPageBusiness.getInstance();

    @BeforeEach
    void setUp() {
        TestData.reset();
    }

    /**
     * Converts back to local date-time in the same zone the business used, so that midnight and
     * 23:59:59.999 compare exactly.
     */
    private static LocalDateTime at(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    @Test
    void relativeRangesEndTodayAndStartAtMidnight() {
        LocalDate today = LocalDate.now();
        LocalDate[] starts = {today.minusDays(2), today.minusDays(6), today.withDayOfMonth(1),
                today.minusMonths(3), today.minusMonths(6), today.minusYears(1)};
        for (int i = 0; i < starts.length; i++) {
            Date[] range = MobileBillPageBusiness.getStartAndEndDate(String.valueOf(i + 1));
            assertEquals(starts[i].atStartOfDay(), at(range[0]), "start of " + (i + 1));
            LocalDate endDay = i == 2 ? today.withDayOfMonth(today.lengthOfMonth()) : today;
            assertEquals(endDay.atTime(23, 59, 59, 999_000_000), at(range[1]), "end of " + (i + 1));
        }
    }

    @Test
    void explicitRangeIsParsedAndBadRangesGiveNull() {
        // An explicit range is two date-times joined by ";". An empty or null string, a single
        // value or three parts all give null.
        Date[] range = MobileBillPageBusiness.getStartAndEndDate("2024-03-01 08:00:00;2024-03-05 18:30:00");
        assertEquals(LocalDateTime.of(2024, 3, 1, 8, 0), at(range[0]));
        assertEquals(LocalDateTime.of(2024, 3, 5, 18, 30), at(range[1]));
        assertNull(MobileBillPageBusiness.getStartAndEndDate(""));
        assertNull(MobileBillPageBusiness.getStartAndEndDate(null));
        assertNull(MobileBillPageBusiness.getStartAndEndDate("2024-03-01 08:00:00"));
        assertNull(MobileBillPageBusiness.getStartAndEndDate("a;b;c"));
    }

    @Test
    void systemParamRangeIsReadPerBillType() {
        // Bill type 3 reads the OT row and type 1 the BUSITRIP row. Type 2 has no saved row and
        // gives null. Type 9 is still expected to return a range with unit "day".
        TestData.save("wtbs_billsysparam", "billtype", "OT", "unit", "month", "range", 3);
        TestData.save("wtbs_billsysparam", "billtype", "BUSITRIP", "unit", "day", "range", 30);
        BillSystemParamRange ot = business.getBillSystemParamRange(3);
        assertEquals("month", ot.getUnit());
        assertEquals(3, ot.getRange().intValue());
        assertEquals("day", business.getBillSystemParamRange(1).getUnit());
        assertEquals("day", business.getBillSystemParamRange(9).getUnit());
        assertNull(business.getBillSystemParamRange(2));
    }

    @Test
    void dateCheckPassesJustInsideAndFailsAtTheLimit() {
        BillSystemParamRange range = new BillSystemParamRange();
        range.setUnit("day");
        range.setRange(30);
        assertTrue(business.dateCheckSuccess(range, dates("2024-01-01", "2024-01-30 10:00:00")));
        assertFalse(business.dateCheckSuccess(range, dates("2024-01-01", "2024-01-31")));
        range.setUnit("month");
        range.setRange(1);
        assertTrue(business.dateCheckSuccess(range, dates("2024-01-31", "2024-02-28")));
        assertFalse(business.dateCheckSuccess(range, dates("2024-01-31", "2024-02-29")));
        range.setUnit("year");
        assertTrue(business.dateCheckSuccess(range, dates("2023-03-01", "2024-02-29")));
        assertFalse(business.dateCheckSuccess(range, dates("2023-03-01", "2024-03-01")));
        // No range means no limit, and a list with one date has no span to check.
        assertTrue(business.dateCheckSuccess(null, dates("2023-03-01", "2030-03-01")));
        assertTrue(business.dateCheckSuccess(range, dates("2023-03-01")));
    }

    /**
     * Dates are given as text and may be day-only or date-time, as the mixed inputs above show.
     */
    private static List<Object> dates(Object... values) {
        return Arrays.asList(values);
    }

    @Test
    void unitLabels() {
        BillSystemParamRange range = new BillSystemParamRange();
        range.setUnit("year");
        assertEquals("年", business.genUnitStr(range));
        range.setUnit("month");
        assertEquals("个月", business.genUnitStr(range));
        range.setUnit("day");
        assertEquals("日", business.genUnitStr(range));
    }

    @Test
    void auditStatusChoice() {
        // Empty items between commas are skipped. One unknown status such as "H" makes the whole
        // result null, as does an empty string.
        assertEquals(List.of("A", "B"), business.getAuditStatusChoose("A,,B"));
        assertNull(business.getAuditStatusChoose("A,H"));
        assertNull(business.getAuditStatusChoose(""));
    }
}

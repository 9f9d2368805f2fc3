/*
 * Checks the personal attendance counts built by PersonHomeMyAttCountHelper against an in-memory
 * store that setUp empties before each test. Each test saves sources that list attendance items
 * and carry a unit code. It puts them in a config of the workspace "A" mobile scheme as (source,
 * shown flag, terminal code) triples, then saves daily, period or quota records on the employee's
 * attendance file. The helper's result rows are flattened to "name:value unit" strings, so one
 * assert checks the sum, the rounding, the unit text and the row order together.
 */
package kd.wtc.wtss.business.servicehelper.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtss.common.dto.myatt.MyAttStatsResult;
import kd.wtc.wtss.testutil.TestData;

public class PersonHomeMyAttCountHelperTest {
    private final PersonHomeMyAttCountHelper helper = new PersonHomeMyAttCountHelper();
    private long emp;
    private long a;
    private long b;

    public static Date day(String text) {
        return WTCDateUtils.str2Date(text, "yyyy-MM-dd");
    }

    /** A source of the entity (name, unit, items); returns its id. */
    public static long source(String entity, String name, String unit, long... items) {
        HRBaseServiceHelper h = new HRBaseServiceHelper(entity);
        DynamicObject s = h.generateEmptyDynamicObject();
        s.set("name", name);
        s.set("unit", unit);
        // Only entities that declare treatmentmeth get it, so this one helper can build daily,
        // period and quota sources alike.
        if (s.containsProperty("treatmentmeth")) {
            s.set("treatmentmeth", "1");
        }
        for (long item : items) {
            s.getDynamicObjectCollection("entryentity").addNew().set("attitem", item);
        }
        return (Long) h.saveOne(s);
    }

    @BeforeEach
    void setUp() {
        TestData.reset();
        emp = TestData.employee(TestData.user());
        a = (Long) TestData.save("wtbd_attitem", "name", "迟到").getPkValue();
        b = (Long) TestData.save("wtbd_attitem", "name", "早退").getPkValue();
    }

    /**
     * The file spans 2020-01-01 to 2999-12-31, so every record date used below falls inside it.
     */
    private long file() {
        return (Long) TestData.attFile(emp, day("2020-01-01"), day("2999-12-31")).getPkValue();
    }

    private void daily(long file, String date, long item, String value) {
        TestData.save("wtte_attdetailrecord", "attfilebo", file, "recorddate", day(date), "attitem", item, "value", new BigDecimal(value));
    }

    /**
     * toPlainString keeps values such as 0.5 out of exponent form, and the unit text follows the
     * number directly, e.g. "迟到:1.76分钟".
     */
    private static List<String> rows(List<MyAttStatsResult> result) {
        return result.stream().map(r -> r.getName() + ":" + r.getStats().toPlainString() + r.getUnit()).collect(Collectors.toList());
    }

    @Test
    void dateDetailSumsAndRoundsTheDayOfEachShownSource() {
        long file = file();
        long late = source("wtp_dailydetsource", "迟到", "C", a, b);
        long leave = source("wtp_dailydetsource", "早退", "B", b);
        TestData.save("wtbs_mobilescheme", "workspace", "A", "dailydetconfig", TestData.config("wtp_dailydetconfig", "dailydetsource",
                late, true, "2", leave, true, "0"));
        // late lists items a and b, so 2024-03-05 gives 1.255 + 0.5 = 1.755, shown as 1.76; leave
        // lists only b and gives 0.5.
        daily(file, "2024-03-05", a, "1.255");
        daily(file, "2024-03-05", b, "0.5");
        // A record on another day and one on another file (file + 1) must both stay out of the
        // sums.
        daily(file, "2024-03-06", a, "9");
        daily(file + 1, "2024-03-05", a, "9");

        List<MyAttStatsResult> result = helper.getDateDetail(emp, day("2024-03-05"));

        // Unit code C prints as 分钟 and B as 小时, and the rows follow the config order.
        assertEquals(List.of("迟到:1.76分钟", "早退:0.5小时"), rows(result));
        assertEquals(List.of(late, leave), result.stream().map(MyAttStatsResult::getSourceId).collect(Collectors.toList()));
    }

    @Test
    void dateDetailShowsChosenThenUnshownSourcesWithZeroForNoValue() {
        long file = file();
        long s1 = source("wtp_dailydetsource", "S1", "D", a);
        long s2 = source("wtp_dailydetsource", "S2", "D", b);
        long s3 = source("wtp_dailydetsource", "S3", "A");
        // Terminal code "1" keeps this source off the rows entirely, although it is shown and
        // holds item a.
        long mobile = source("wtp_dailydetsource", "M", "D", a);
        TestData.save("wtbs_mobilescheme", "workspace", "A", "dailydetconfig", TestData.config("wtp_dailydetconfig", "dailydetsource",
                s1, false, "2", s2, true, "2", s3, true, "0", mobile, true, "1"));
        daily(file, "2024-03-05", a, "2");

        // With no saved choice, the shown sources come first in config order and unshown S1
        // follows. S2 has no record for b and S3 has no items, so both read 0 (D prints 次, A
        // prints 天).
        assertEquals(List.of("S2:0次", "S3:0天", "S1:2次"), rows(helper.getDateDetail(emp, day("2024-03-05"))));
        // Saving the employee's choice [s1, s3] puts those two first in that order, with the
        // remaining S2 after them.
        TestData.save("wtp_sumconfdetail", "employee", emp, "teamstatype", "1", "scene", "2", "homepagetype", "1",
                "sourcejsonstr", "[" + s1 + "," + s3 + "]");
        assertEquals(List.of("S1:2次", "S3:0天", "S2:0次"), rows(helper.getDateDetail(emp, day("2024-03-05"))));
    }

    @Test
    void noFileOrNoConfigurationGivesNoRows() {
        // Without an attendance file every query returns an empty list rather than null.
        assertTrue(helper.getDateDetail(emp, day("2024-03-05")).isEmpty());
        assertTrue(helper.getQuotaDetails(emp, 2024).isEmpty());
        assertTrue(helper.getPeriodSummary(emp, "88").isEmpty());
        file();
        // A scheme with no configs still gives no rows once the file exists.
        TestData.save("wtbs_mobilescheme", "workspace", "A");
        assertTrue(helper.getDateDetail(emp, day("2024-03-05")).isEmpty());
        assertTrue(helper.getQuotaDetails(emp, 2024).isEmpty());
    }

    @Test
    void periodSummaryShowsTheConfiguredSourcesOfThePeriod() {
        long file = file();
        long sum = source("wtp_persumsource", "加班", "B", a, b);
        TestData.save("wtbs_mobilescheme", "workspace", "A", "persumconfig", TestData.config("wtp_persumconfig", "persumsource", sum, true, "2"));
        // Both records belong to period id 88 and to items of the one source, so the row reads 1.5
        // + 2 = 3.5 小时.
        TestData.save("wtte_attsumrecord", "attfilebo", file, "perattperiod", 88L, "attitem", a, "value", new BigDecimal("1.5"));
        TestData.save("wtte_attsumrecord", "attfilebo", file, "perattperiod", 88L, "attitem", b, "value", new BigDecimal("2"));

        assertEquals(List.of("加班:3.5小时"), rows(helper.getPeriodSummary(emp, "88")));
    }

    @Test
    void quotaDetailsSumTheYearOfTheShownSources() {
        long file = file();
        long annual = source("wtp_quotasource", "年假", "A", a);
        long sick = source("wtp_quotasource", "病假", "A", b);
        long hidden = source("wtp_quotasource", "调休", "B", a);
        TestData.save("wtbs_mobilescheme", "workspace", "A", "quotaconfig", TestData.config("wtp_quotaconfig", "quotasource",
                annual, true, "2", sick, true, "0", hidden, false, "2"));
        // Quota lines count only when bizdate falls in 2024: 5 + 0.5 = 5.5, while the 2025-01-01
        // line of 9 is left out.
        TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", a, "bizdate", day("2024-02-01"), "value", new BigDecimal("5"));
        TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", a, "bizdate", day("2024-12-31"), "value", new BigDecimal("0.5"));
        TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", a, "bizdate", day("2025-01-01"), "value", new BigDecimal("9"));

        // Unlike the daily detail, the source whose shown flag is false gets no row here, and 病假
        // shows 0 because item b has no lines.
        assertEquals(List.of("年假:5.5天", "病假:0天"), rows(helper.getQuotaDetails(emp, 2024)));
    }

    @Test
    void timeTrackingElementsAreTheEnabledAuditedSourcesOfEachKind() {
        // Only sources with enable "1" and status "C" count, so the disabled row and the status
        // "A" row must be filtered out.
        TestData.save("wtp_dailydetsource", "name", "D", "enable", "1", "status", "C");
        TestData.save("wtp_dailydetsource", "name", "off", "enable", "0", "status", "C");
        TestData.save("wtp_persumsource", "name", "P", "enable", "1", "status", "C");
        TestData.save("wtp_quotasource", "name", "Q", "enable", "1", "status", "C");
        TestData.save("wtp_quotasource", "name", "draft", "enable", "1", "status", "A");

        // Type "1" lists daily sources, "2" lists period sources, and null falls through to quota
        // sources.
        assertEquals("D", names("1"));
        assertEquals("P", names("2"));
        assertEquals("Q", names(null));
    }

    /**
     * Joins the returned names with commas, so one assert checks both the filter and the count.
     */
    private String names(String type) {
        return helper.queryTimeTrackingElement(type).stream().map(o -> o.getString("name")).collect(Collectors.joining(","));
    }
}

/*
 * Tests how QuotaStatisticIndexService fills the quota entry qtentryentitycount of the attendance
 * statistics form. The entry is built from a mobile scheme's quota configuration and the quota
 * detail rows of the employee's file. setUp seeds an employee, one attendance item and a view
 * whose entry already holds a row, so each test can see whether that row gets replaced or cleared.
 * scheme() saves two quota sources on the same item, one with unit A and one with no unit, plus a
 * scheme that may leave the configuration out.
 */
package kd.wtc.wtss.business.servicehelper.common;

import static kd.wtc.wtss.business.servicehelper.pc.PersonHomeMyAttCountHelperTest.day;
import static kd.wtc.wtss.business.servicehelper.pc.PersonHomeMyAttCountHelperTest.source;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.wtc.wtss.testutil.TestData;

public class QuotaStatisticIndexServiceTest {
    private final QuotaStatisticIndexService service = QuotaStatisticIndexService.getInstance();
    private FormView view;
    private long emp;
    private long item;

    @BeforeEach
    void setUp() {
        TestData.reset();
        emp = TestData.employee(TestData.user());
        item = (Long) TestData.save("wtbd_attitem", "name", "年假").getPkValue();
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_attstatistics");
        view = new FormView(param);
        view.getModel().batchCreateNewEntryRow("qtentryentitycount", 1);
    }

    /**
     * Turns each entry row into a name=value string so a whole entry can be compared in one
     * assertion.
     */
    private List<String> rows() {
        return view.getModel().getEntryEntity("qtentryentitycount").stream()
                .map(r -> r.getString("datasounameqt") + "=" + r.getString("datasouvalueqt")).collect(Collectors.toList());
    }

    private long scheme(boolean withQuota) {
        long annual = source("wtp_quotasource", "年假", "A", item);
        // With an empty unit the row shows the bare name, while unit A adds the day label in
        // brackets.
        long other = source("wtp_quotasource", "调休", "", item);
        long cfg = TestData.config("wtp_quotaconfig", "quotasource", annual, true, "2", other, true, "2");
        // Without quota, the scheme stores 0 as its configuration id.
        return (Long) TestData.save("wtbs_mobilescheme", "workspace", "A", "quotaconfig", withQuota ? cfg : 0L).getPkValue();
    }

    @Test
    void setQuotaDetailRefillsTheEntryAndCachesTheDetailIds() {
        long file = (Long) TestData.attFile(emp, day("2020-01-01"), day("2999-12-31")).getPkValue();
        DynamicObject d1 = TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", item, "bizdate", day("2024-02-01"), "value", new BigDecimal("12"));
        TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", item, "bizdate", day("2024-05-01"), "value", new BigDecimal("0.345"));
        // The expected 12.35 is 12 + 0.345 = 12.345 rounded to two places; this 2023 row of 7 is
        // not counted.
        TestData.save("wtp_qtlinedetail", "attfilebo", file, "attitem", item, "bizdate", day("2023-05-01"), "value", new BigDecimal("7"));
        long schemeId = scheme(true);

        service.setQuotaDetail(schemeId, day("2024-06-30"), view, "2", emp);

        // Both sources draw on the same item, so both rows show the same sum.
        assertEquals(List.of("年假(天)=12.35", "调休=12.35"), rows());
        DynamicObject row = view.getModel().getEntryEntity("qtentryentitycount").get(0);
        // The page cache, keyed by the row's quotasourceid, holds the ids of the detail rows
        // behind that value.
        assertTrue(view.getPageCache().get(row.getString("quotasourceid")).contains(String.valueOf(d1.getPkValue())));
        assertTrue(view.isVisible("qttabpage"));
        // Only the quota entry is reported as updated, and no error is raised.
        assertEquals(List.of("qtentryentitycount"), view.getUpdatedKeys());
        assertTrue(view.getErrorNotifications().isEmpty());
    }

    @Test
    void noFileShowsTheErrorAndZeroRows() {
        service.setQuotaDetail(scheme(true), day("2024-06-30"), view, "2", emp);

        // Without a file the service shows the error but still lists every source, each with value
        // 0.
        assertEquals(List.of("已选日期范围内无正常考勤的考勤档案。"), view.getErrorNotifications());
        assertEquals(List.of("年假(天)=0", "调休=0"), rows());
    }

    @Test
    void noQuotaConfigurationHidesTheTab() {
        TestData.attFile(emp, day("2020-01-01"), day("2999-12-31"));
        service.setQuotaDetail(scheme(false), day("2024-06-30"), view, "2", emp);

        // A scheme without quota configuration hides the tab and refreshes nothing.
        assertFalse(view.isVisible("qttabpage"));
        assertTrue(view.getUpdatedKeys().isEmpty());
    }

    @Test
    void badInputClearsTheEntry() {
        long schemeId = scheme(true);
        // The four bad cases are scheme id 0, a null date, a null employee and employee 0.
        for (Object[] bad : new Object[][] {{0L, day("2024-06-30"), emp}, {schemeId, null, emp}, {schemeId, day("2024-06-30"), null},
                {schemeId, day("2024-06-30"), 0L}}) {
            // A row is added before each call, so every case must clear the entry on its own.
            view.getModel().batchCreateNewEntryRow("qtentryentitycount", 1);
            service.setQuotaDetail((Long) bad[0], (Date) bad[1], view, "2", (Long) bad[2]);
            assertTrue(rows().isEmpty());
        }
        assertTrue(view.getUpdatedKeys().isEmpty());
    }
}

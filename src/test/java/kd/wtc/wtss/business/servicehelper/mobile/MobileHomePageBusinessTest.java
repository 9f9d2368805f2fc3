/*
 * Tests for the mobile home page business, all on data saved in TestData. Scheme matching links an
 * employee's current attendance file to the mobile schemes of a workspace through org conditions,
 * optionally including sub-orgs, and a plugin found through the context class loader can override
 * the pick. Period tests cover listing, grouping by year, picking the current period and the JSON
 * sent to the period control. Further tests cover the header labels, charge orgs in force, a
 * system-property switch and show parameters.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.sdk.wtc.wtbs.business.mobilescheme.ISchemeMatchExtPlugin;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtss.common.dto.mobilehome.PeriodDetailModel;
import kd.wtc.wtss.common.dto.mobilehome.PeriodModel;
import kd.wtc.wtss.testutil.TestData;

public class MobileHomePageBusinessTest {
    private final MobileHomePageBusiness business = MobileHomePageBusiness.getInstance();
    private long emp;

    /** Picks the last matching scheme instead of the first. */
    public static class PickLast implements ISchemeMatchExtPlugin {
        @Override
        public void matchScheme(Map<Long, List<Long>> fileSchemes, Map<Long, Long> picked) {
            fileSchemes.forEach((file, ids) -> picked.put(file, ids.get(ids.size() - 1)));
        }
    }

    @BeforeEach
    void setUp() {
        TestData.reset();
        // The number and head image path are asserted by the header test.
        emp = TestData.save("hrpi_employee", "name", "张三", "number", "E001", "headsculpture", "/img/zs.png").getLong("id");
    }

    private static Date day(String text) {
        return WTCDateUtils.str2Date(text, "yyyy-MM-dd");
    }

    /**
     * Names are the number plus "部", so the header test can expect "D9部".
     */
    private long org(String number, long parent) {
        return TestData.save("bos_adminorg", "number", number, "name", number + "部", "parent", parent).getLong("id");
    }

    /**
     * One current file with boid 77, valid from 2020-01-01 to 2999-12-31. Dates before 2020
     * therefore find no file.
     */
    private void file(long adminOrg) {
        TestData.save("wtp_attfilebase", "boid", 77L, "iscurrentversion", true, "employee", emp, "adminorg", adminOrg,
                "startdate", day("2020-01-01"), "enddate", day("2999-12-31"));
    }

    /**
     * Builds a condition on adminorg.number with an includeSub flag. A null org number stores an
     * empty condition, which the plugin test expects to match.
     */
    private static long scheme(String workspace, String orgNumber, boolean sub, long rule) {
        String cond = orgNumber == null ? "" : "{\"conditions\":[{\"key\":\"adminorg.number\",\"values\":[\"" + orgNumber
                + "\"],\"includeSub\":" + sub + "}]}";
        return TestData.save("wtbs_mobilescheme", "workspace", workspace, "condition", cond, "mobilerule", rule).getLong("id");
    }

    private static FormView homePage() {
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_mobilehomepage");
        return new FormView(param);
    }

    @Test
    void schRuleCacheHoldsPersonalSchemeAndTeamRule() {
        file(org("D1", 0L));
        long rule = TestData.save("wtp_mobilerule", "number", "R1", "name", "团队规则").getLong("id");
        long personal = scheme("A", "D1", false, 0L);
        scheme("B", "D1", false, rule);
        FormView view = homePage();
        business.setSchRuleCache(view, emp);
        assertEquals(String.valueOf(personal), view.getPageCache().get("cache_id_scheme"));
        assertEquals(String.valueOf(rule), view.getPageCache().get("cache_id_rule"));

        business.setSchRuleCache(view, emp + 1);
        assertEquals("0", view.getPageCache().get("cache_id_scheme"));
        assertEquals("0", view.getPageCache().get("cache_id_rule"));
    }

    @Test
    void schemesMatchOnConditionsAndSubOrgs() {
        // The tree is ROOT → D1 → D11, with the file in D11. In workspace A, the D2 scheme misses
        // and the D11 scheme matches. In workspace B, D1 without sub-orgs misses and D1 with
        // sub-orgs matches.
        long d1 = org("D1", org("ROOT", 0L));
        file(org("D11", d1));
        org("D2", 0L);
        scheme("A", "D2", false, 0L);
        long matched = scheme("A", "D11", false, 0L);
        scheme("B", "D1", false, 0L);
        long parentWithSub = scheme("B", "D1", true, 0L);
        Map<String, String> attFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(emp, "2024-05-01");
        assertEquals(matched, business.getSchemeIdWithWorkspace(attFile, "A"));
        assertEquals(parentWithSub, business.getSchemeIdWithWorkspace(attFile, "B"));

        // A date before the file's start finds no file, and an empty file map gives scheme id 0.
        Map<String, String> noFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(emp, "2019-05-01");
        assertTrue(noFile.isEmpty());
        assertEquals(0L, business.getSchemeIdWithWorkspace(noFile, "A"));
    }

    @Test
    void registeredPluginPicksTheScheme() throws Exception {
        file(org("D1", 0L));
        long first = scheme("A", null, false, 0L);
        long last = scheme("A", "D1", false, 0L);
        Map<String, String> attFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(emp, "2024-05-01");
        // Without an extension, the first match is picked: the scheme with the empty condition.
        assertEquals(first, business.getSchemeIdWithWorkspace(attFile, "A"));
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // The loader adds the /schemeext/ test resources to the context class loader. The
        // extension lookup then picks the last match, and the old loader is restored in finally
        // for later tests.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {getClass().getResource("/schemeext/")}, old)) {
            Thread.currentThread().setContextClassLoader(loader);
            assertEquals(last, business.getSchemeIdWithWorkspace(attFile, "A"));
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    private long period(long employee, String name, String ym, String begin, String end) {
        return TestData.save("wtp_perattperiod", "employee", employee, "attfileboid", 77L, "attperiodid", 5L, "name", name,
                "ascriptionyearmonth", ym, "begindate", day(begin), "enddate", day(end)).getLong("id");
    }

    @Test
    void periodPickerGroupsByYearAndChoosesTheCurrentPeriod() {
        // The periods are saved out of order, and a period of another employee is added. The list
        // is expected in ascending month order with only my three.
        long feb = period(emp, "二月", "202402", "2024-02-01", "2024-02-29");
        long dec = period(emp, "十二月", "202312", "2023-12-01", "2023-12-31");
        long jan = period(emp, "一月", "202401", "2024-01-01", "2024-01-31");
        period(emp + 1, "一月", "202401", "2024-01-01", "2024-01-31");
        List<PerAttPeriod> all = MobileHomePageServiceHelper.getUserAllPeriodsSimpleWithEmployeeId(emp);
        assertEquals(List.of(dec, jan, feb), all.stream().map(PerAttPeriod::getId).collect(Collectors.toList()));
        // The simple list carries only the year in the ascription field, "2023" for December 2023.
        assertEquals("2023", all.get(0).getAscriptionYearMonth());
        // One hour past midnight on Feb 10 still selects only the February period.
        List<PerAttPeriod> onDay = MobileHomePageServiceHelper.getUserAllPeriodsSimpleWithEmployeeId(emp, new Date(day("2024-02-10").getTime() + 3600_000));
        assertEquals(List.of(feb), onDay.stream().map(PerAttPeriod::getId).collect(Collectors.toList()));

        CustomControl control = homePage().getControl("periodcontrol");
        // Jan 31 is the last day of January and still selects it, so the end date is inclusive.
        // The label is name(yyyyMMdd~yyyyMMdd).
        PeriodDetailModel current = business.periodDataInit(all, "2024-01-31", control);
        assertEquals(jan, current.getId());
        assertEquals("一月(20240101~20240131)", current.getPeriod());
        Map<?, ?> data = (Map<?, ?>) control.getData();
        assertEquals("init", data.get("event"));
        PeriodModel model = (PeriodModel) data.get("args");
        assertEquals("一月(20240101~20240131)", model.getCurPeriod());
        assertEquals("2024", model.getPeriodList().get(0).getYear());
        // The control gets groups by year, newest first, with the periods inside a year also
        // newest first. The file boid is serialized as the string "77".
        assertEquals(List.of(feb, jan), model.getPeriodList().get(0).getAttList().stream().map(PeriodDetailModel::getId).collect(Collectors.toList()));
        assertTrue(SerializationUtils.toJsonString(model).contains("\"attList\":[{\"attFileBid\":\"77\""));

        // A date after every period is expected to pick December, the first period of the list
        // passed in.
        current = business.periodDataInit(all, "2025-06-01", control);
        assertEquals(dec, current.getId());
        assertEquals("2023-12-31", business.getEndDateValue(current));
        current.setEndDate("2999-01-01");
        // An end date in the future is replaced by today.
        assertEquals(WTCDateUtils.date2Str(new Date(), "yyyy-MM-dd"), business.getEndDateValue(current));
    }

    @Test
    void headerShowsPersonPostAndOrg() {
        long position = TestData.save("wtbs_position", "name", "开发岗").getLong("id");
        file(org("D1", 0L));
        // A second current file, boid 78, in D9 with a position. The header is built from the boid
        // passed in, so D1 is ignored.
        TestData.save("wtp_attfilebase", "boid", 78L, "iscurrentversion", true, "employee", emp, "adminorg", org("D9", 0L), "position", position);
        FormView view = homePage();
        Label name = view.getControl("labname");
        Label number = view.getControl("labnumber");
        Label postAndOrg = view.getControl("labpostandorg");
        Image head = view.getControl("imghead");
        business.setPersonLabInfo(78L, name, number, postAndOrg, head);
        assertEquals("张三", name.getText());
        assertEquals("E001", number.getText());
        // Position and org name joined by " · ".
        assertEquals("开发岗 · D9部", postAndOrg.getText());
        assertTrue(head.getUrl().endsWith("/attachment/downloadImage/img/zs.png"));
    }

    @Test
    void chargeOrgsAreTheMainChargesInForce() {
        long d1 = org("D1", 0L);
        long d2 = org("D2", 0L);
        long d3 = org("D3", 0L);
        // Only main charges in force count. D2 is not main, D3 ended in 2021 and the last row is
        // another employee's, so today only D1 is left, with no end date.
        TestData.save("wtbs_orgcharge", "employee", emp, "adminorg", d1, "ismain", true, "effdt", day("2020-01-01"));
        TestData.save("wtbs_orgcharge", "employee", emp, "adminorg", d2, "ismain", false, "effdt", day("2020-01-01"));
        TestData.save("wtbs_orgcharge", "employee", emp, "adminorg", d3, "ismain", true, "effdt", day("2020-01-01"), "leffdt", day("2021-01-01"));
        TestData.save("wtbs_orgcharge", "employee", emp + 1, "adminorg", d2, "ismain", true, "effdt", day("2020-01-01"));
        List<Map<String, Object>> now = business.getAllAdminOrgIdByPersonIdPlus(emp);
        assertEquals(1, now.size());
        assertEquals(d1, now.get(0).get("adminorg"));
        assertEquals(day("2020-01-01"), now.get(0).get("effdt"));
        assertNull(now.get(0).get("leffdt"));
        // On 2020-06-01 the D3 charge is still in force, so D1 and D3 are both returned.
        assertEquals(List.of(d1, d3), business.getAdminOrgIdByOwnerPlus(emp, day("2020-06-01")).stream()
                .map(c -> c.getAdminOrgBoId()).collect(Collectors.toList()));
    }

    @Test
    void billListSwitchAndShowParameter() {
        String key = "kd.wtc.wtss.MobileHome.self.openBillList";
        assertTrue(business.canOpenBillListByCommonFunc());
        // The switch defaults to true when the property is unset. The property is cleared in
        // finally so other tests see the default.
        System.setProperty(key, "false");
        try {
            assertFalse(business.canOpenBillListByCommonFunc());
        } finally {
            System.clearProperty(key);
        }
        MobileFormShowParameter param = business.getShowParameter("wtss_mobilehomepage", ShowType.Floating);
        assertEquals("wtss_mobilehomepage", param.getFormId());
        assertEquals(ShowType.Floating, param.getOpenStyle().getShowType());
    }
}

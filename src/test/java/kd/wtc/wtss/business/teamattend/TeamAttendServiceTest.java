/*
 * Drives TeamAttendService with a host view and in-memory forms. setUp gives the host a cached org
 * id list, page opens the team page under that host, and child reads the sub-page the service
 * records under "child_page_id". The service shows query fields per tab, opens sub-pages once
 * their date is set, and copies dates, periods, quota types and the first org into the child's
 * workbench custom params. The last test passes fields through the host cache between sibling
 * pages.
 */
package kd.wtc.wtss.business.teamattend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.ext.hr.metadata.form.control.Workbench;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MobileFormShowParameter;
import kd.hr.hbp.common.workbench.engine.bo.UniversalBO;
import kd.wtc.wtss.testutil.TestData;

class TeamAttendServiceTest {
    private final TeamAttendService service = new TeamAttendService();
    private FormView host;

    @BeforeEach
    void setUp() {
        TestData.reset();
        FormShowParameter p = new FormShowParameter();
        p.setFormId("wtss_teamhost");
        host = new FormView(p);
        // Org ids come from this host cache, and the workbench gets the first one, 101.
        host.getPageCache().put("page_orgids", "[101,102]");
    }

    private FormView page() {
        FormShowParameter p = new FormShowParameter();
        p.setFormId("wtss_teamattend");
        host.showForm(p);
        // The team page is opened from the host, so the host's cache serves as its parent cache.
        return (FormView) host.getView(p.getPageId());
    }

    private static FormView child(FormView page) {
        return (FormView) page.getView(page.getPageCache().get("child_page_id"));
    }

    private static Map<String, Object> params(FormView child) {
        // The global custom params stay null until the service first fills them.
        return ((Workbench) child.getControl("workbenchap")).getGlobalCustomParam();
    }

    @SuppressWarnings("unchecked")
    private static Object value(FormView child, String key, String inner) {
        return ((Map<String, Object>) params(child).get(key)).get(inner);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Object bos) {
        return ((List<UniversalBO>) bos).stream().map(UniversalBO::getId).collect(Collectors.toList());
    }

    private static Date day(int y, int m, int d) {
        return Date.from(LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Saves a period entry named year + month with number "P" + year + month, and returns its id
     * as text.
     */
    private static String period(int year, String month) {
        return TestData.save("wtp_attperiodentry", "ascriptionyear", "" + year, "ascriptionmonth", month,
                "name", year + month, "number", "P" + year + month).getPkValue().toString();
    }

    @Test
    void eachTabShowsOnlyItsQueryFields() {
        FormView page = page();
        // Pairs each tab with the query fields that should be the only visible ones of the four
        // checked.
        for (String[] c : new String[][]{{"quota", "datequota,qttypes"}, {"total", "perioddate"},
                {"detail", "date"}, {"other", "date"}}) {
            service.setTabVisibility(page, c[0]);
            assertEquals(c[1], Stream.of("date", "perioddate", "datequota", "qttypes").filter(page::isVisible)
                    .collect(Collectors.joining(",")), c[0]);
        }
    }

    @Test
    void showFormInPageNeedsItsDateAndRecordsTheChild() {
        FormView page = page();
        // The period page needs perioddate and the quota page needs datequota; both are unset, so
        // each posts its tip and no child is recorded.
        service.showFormInPage(page, "wtss_teamperiod", false);
        service.showFormInPage(page, "wtss_teamquota", true);
        assertEquals(List.of("请先选择日期。", "请先选择年份。"), page.getTipNotifications());
        assertNull(page.getPageCache().get("child_page_id"));

        page.getModel().setValue("datequota", day(2024, 6, 1));
        // Passing true opens a mobile show parameter targeted at "page"; false, used below, opens
        // a plain one, and the detail page opens even without its date.
        service.showFormInPage(page, "wtss_teamquota", true);
        FormShowParameter shown = child(page).getFormShowParameter();
        assertInstanceOf(MobileFormShowParameter.class, shown);
        assertEquals(List.of("wtss_teamquota", "page"), List.of(shown.getFormId(), shown.getOpenStyle().getTargetKey()));
        service.showFormInPage(page, "wtss_teamdetail", false);
        assertEquals("wtss_teamdetail", child(page).getFormShowParameter().getFormId());
        assertEquals(FormShowParameter.class, child(page).getFormShowParameter().getClass());
    }

    @Test
    void dateAndPeriodGoToTheChildWorkbenchWithTheFirstOrg() {
        FormView page = page();
        service.showFormInPage(page, "wtss_teamdetail", false);
        FormView child = child(page);
        // Pushing without a date posts the tip and leaves the child's params untouched.
        service.updateChildWorkbenchDate(page);
        assertEquals(List.of("请先选择日期。"), page.getTipNotifications());
        assertNull(params(child));

        page.getModel().setValue("date", day(2024, 3, 15));
        page.getModel().setValue("includesub", true);
        // The date goes out as yyyy-MM-dd and orgId as a UniversalBO of the first cached org with
        // includeSub; only the workbench control is updated, and it is sent once.
        service.updateChildWorkbenchDate(page);
        assertEquals("2024-03-15", params(child).get("date"));
        assertEquals("101", ((UniversalBO) value(child, "orgId", "value")).getId());
        assertEquals(true, value(child, "orgId", "includeSub"));
        assertEquals(List.of("workbenchap"), child.getUpdatedKeys());
        assertEquals(List.of(child), page.getSentFormActions());

        // perioddate 2024-03-15 selects the period entries of year 2024, month 03.
        String p = period(2024, "03");
        page.getModel().setValue("perioddate", day(2024, 3, 15));
        service.showFormInPage(page, "wtss_teamperiod", false);
        service.updateChildWorkbenchPeriod(page);
        assertEquals(List.of(p), ids(value(child(page), "period", "value")));
    }

    @Test
    void quotaYearAndTypesGoToTheChildWorkbench() {
        FormView page = page();
        Object a = TestData.save("wtbd_qttype", "name", "年假").getPkValue();
        Object b = TestData.save("wtbd_qttype", "name", "调休").getPkValue();
        page.getModel().setValue("datequota", day(2024, 6, 10));
        service.showFormInPage(page, "wtss_teamquota", false);
        FormView child = child(page);
        // No quota types are chosen, so nothing is pushed.
        service.updateChildWorkbenchDateQuota(page);
        assertNull(params(child));

        page.getModel().setValue("qttypes", new Object[]{a, b});
        service.updateChildWorkbenchDateQuota(page);
        // The year of datequota gives the ranges: use start between 1900-01-01 and 2024-12-31, and
        // use end between 2024-01-01 and 2999-12-31.
        assertEquals(List.of("1900-01-01", "2024-12-31"), params(child).get("usestartdate"));
        assertEquals(List.of("2024-01-01", "2999-12-31"), params(child).get("useenddate"));
        assertEquals(List.of(a + "", b + ""), ids(value(child, "qttypes", "value")));
        // includesub was never set, so includeSub is false.
        assertEquals(false, value(child, "orgId", "includeSub"));

        page.getModel().setValue("qttypes", new Object[]{b});
        // This call rewrites only the quota types, each UniversalBO carrying the type name, and it
        // is the second action sent.
        service.updateChildWorkbenchQuotaAttItem(page);
        List<?> types = (List<?>) value(child, "qttypes", "value");
        assertEquals(List.of(b + "", "调休"), List.of(ids(types).get(0), ((UniversalBO) types.get(0)).getName()));
        assertEquals(2, page.getSentFormActions().size());
    }

    @Test
    void childBuildsItsParametersFromTheParentFieldsByTab() {
        FormView page = page();
        page.getModel().setValue("datequota", day(2024, 6, 10));
        service.showFormInPage(page, "wtss_teamquota", false);
        FormView child = child(page);
        // The quota tab with no types selected builds nothing.
        service.buildParamTransParams(child, "quota");
        assertNull(params(child));

        page.getModel().setValue("date", day(2024, 3, 15));
        // The detail tab reads the parent's date and first org.
        service.buildParamTransParams(child, "detail");
        assertEquals("2024-03-15", params(child).get("date"));
        assertEquals("101", ((UniversalBO) value(child, "orgId", "value")).getId());

        page.getModel().setValue("perioddate", day(2024, 5, 1));
        // No period entry exists for 2024-05, so the period list falls back to "0". The params are
        // rebuilt rather than merged, which drops the earlier date.
        service.buildParamTransParams(child, "total");
        assertEquals(List.of("0"), ids(value(child, "period", "value")));
        assertNull(params(child).get("date"));
    }

    @Test
    void periodsOfTheMonthBecomeUniversalBOs() {
        // The two entries of March 2024 come back in save order; the 2023 entry and the April
        // entry do not.
        List<String> march = List.of(period(2024, "03"), period(2024, "03"));
        period(2023, "03");
        period(2024, "04");
        List<UniversalBO> bos = service.getPeriodListByDate(day(2024, 3, 31));
        assertEquals(march, ids(bos));
        assertEquals(List.of("202403", "P202403"), List.of(bos.get(1).getName(), bos.get(1).getNumber()));
        // An empty collection converts to null, not to an empty list.
        assertNull(service.toUniversalBOs(new DynamicObjectCollection(null)));
    }

    @Test
    void queryFieldsPassThroughTheParentCacheToAnotherPage() {
        FormView page = page();
        // Each field is written to the host cache under "team_attend_parent." plus its name, and a
        // date is stored as epoch milliseconds.
        service.syncFieldToParentCache(page, "date", day(2024, 3, 15));
        service.syncFieldToParentCache(page, "perioddate", day(2024, 4, 1));
        service.syncFieldToParentCache(page, "datequota", day(2024, 1, 1));
        service.syncFieldToParentCache(page, "qttypes", "7, 8");
        service.syncFieldToParentCache(page, "includesub", Boolean.TRUE);
        // Syncing null after TRUE does not clear the cached true, as the restore below shows.
        service.syncFieldToParentCache(page, "includesub", null);
        assertEquals(day(2024, 3, 15).getTime() + "", service.readFieldFromParentCache(page, "date"));

        FormView other = page();
        // A second page restores all fields, turning "7, 8" into a quota type collection of ids 7
        // and 8.
        service.restoreFieldsFromParentCache(other, other.getModel());
        assertEquals(List.of(day(2024, 3, 15), day(2024, 4, 1), day(2024, 1, 1), true), Stream.of("date",
                "perioddate", "datequota", "includesub").map(other.getModel()::getValue).collect(Collectors.toList()));
        assertEquals(List.of("7", "8"), ids(service.toUniversalBOs((DynamicObjectCollection) other.getModel().getValue("qttypes"))));

        // An unparsable cached date leaves date empty, while the other fields still restore.
        host.getPageCache().put("team_attend_parent.date", "abc");
        FormView third = page();
        service.restoreFieldsFromParentCache(third, third.getModel());
        assertNull(third.getModel().getValue("date"));
        assertEquals(day(2024, 4, 1), third.getModel().getValue("perioddate"));
    }
}

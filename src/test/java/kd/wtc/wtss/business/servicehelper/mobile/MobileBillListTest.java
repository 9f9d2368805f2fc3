/*
 * Tests for the mobile bill list and its rights: each test resets the in-memory store, saves an
 * employee with a current attendance file, and creates bills through the bill helper. The tests
 * then query them through MobileBillPageBusiness by bill type, date range, status, org and page.
 * Rights come from rows written by grant and from the static fields of TestBillReplacePlugin.
 * Those fields are cleared after every test so that a plugin answer cannot leak into the next
 * test. The last tests check the list-entity rows and, through MobileHomePageServiceHelper,
 * whether the user may apply for others.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtbs.common.enums.WTCBillType;
import kd.sdk.wtc.wtss.business.homepage.MobileBillListDto;
import kd.wtc.wtss.common.dto.mobilebill.AuditBillModel;
import kd.wtc.wtss.common.dto.mobilebill.MobileBillQueryParam;
import kd.wtc.wtss.testutil.TestData;

class MobileBillListTest {
    /**
     * Both constants are only used as permission item values in the grants below: VIEW for the
     * view tests and APPLY for the apply-for-others tests.
     */
    private static final String VIEW = "47150e89000000ac";
    private static final String APPLY = "47156aff000000ac";
    /**
     * One shared instance from getInstance serves every test; all state lives in TestData, which
     * is reset per test.
     */
    private final MobileBillPageBusiness business = MobileBillPageBusiness.getInstance();
    /**
     * Employee id of the current user, saved with TestData.USER_ID, so that bills built by bill()
     * belong to the requesting user.
     */
    private long me;
    private long myFile;

    @BeforeEach
    void setUp() {
        // Reset first, so ids and counts in each test only see rows saved in that test.
        TestData.reset();
        me = TestData.save("hrpi_employee", "name", "张三", "user", TestData.USER_ID).getLong("id");
        myFile = file(me, "张三", 0);
    }

    @AfterEach
    void tearDown() {
        TestBillReplacePlugin.rows = null;
        TestBillReplacePlugin.rights = null;
    }

    /**
     * Saves a current-version attendance file. Level 0 is the ordinary file; the team test shows
     * that a file of level 1 in a granted org still keeps its bill out of the list.
     */
    private static long file(long employee, String name, int level) {
        return TestData.save("wtp_attfilebase", "employee", employee, "textname", name, "iscurrentversion", true,
                "filelevel", level).getLong("id");
    }

    /**
     * Midnight of the given day in March 2024 in the JVM zone; formatted rows show it as, for
     * example, "2024-03-04 00:00".
     */
    private static Date d(int day) {
        return Date.from(LocalDate.of(2024, 3, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** A first, submitted bill of mine; a Map value adds an entry row to that entry. */
    private long bill(String entity, Object... kv) {
        // Creates an empty object of the given entity so that only properties the entity really
        // has are set below.
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject o = helper.generateEmptyDynamicObject();
        o.set("employee", me);
        o.set("attfile", myFile);
        o.set("billstatus", "B");
        o.set("applytyperadio", "0");
        o.set("modifytime", new Date());
        // Each date field the entity has defaults to March 1, so a test only names the dates it
        // cares about.
        for (String date : new String[] {"sdate", "edate", "applydate", "startdate", "enddate", "submitdate"}) {
            if (o.containsProperty(date)) {
                o.set(date, d(1));
            }
        }
        if (o.containsProperty("isnewbill")) {
            o.set("isnewbill", true);
        }
        // kv holds key-value pairs and must have an even length. Later pairs override the defaults
        // above, and a repeated entry key adds one more row each time.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Map) {
                DynamicObject row = o.getDynamicObjectCollection((String) kv[i]).addNew();
                ((Map<?, ?>) kv[i + 1]).forEach((k, v) -> row.set((String) k, v));
            } else {
                o.set((String) kv[i], kv[i + 1]);
            }
        }
        helper.saveOne(o);
        return o.getLong("id");
    }

    /**
     * With no range, the search date is null and no date filter applies. A range is passed as
     * {start, end}.
     */
    private MobileBillQueryParam param(int type, Date... range) {
        MobileBillQueryParam p = new MobileBillQueryParam();
        p.setBillType(type);
        p.setEmployeeBoId(me);
        p.setAppId("wtss");
        p.setSearchDate(range.length == 0 ? null : range);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static List<AuditBillModel> data(Map<String, Object> result) {
        return (List<AuditBillModel>) result.get("data");
    }

    private static List<Long> ids(Map<String, Object> result) {
        return data(result).stream().map(AuditBillModel::getId).collect(Collectors.toList());
    }

    /**
     * A null org sets allorgs true, which grants the item in every org; otherwise the grant is
     * limited to that org.
     */
    private static void grant(String form, String item, Long org) {
        TestData.save("perm_grant", "user", TestData.USER_ID, "app", "wtss", "entity", form, "permitem", item,
                "allorgs", org == null, "org", org);
    }

    @Test
    void queryBillsGivesMyTripBillsAsRows() {
        // The type list repeats type1. The expected name string lists each type once, in
        // first-seen order.
        long type1 = TestData.save("wtbd_busitriptype", "name", "国内出差").getLong("id");
        long type2 = TestData.save("wtbd_busitriptype", "name", "海外出差").getLong("id");
        long id = bill("wtam_busitripselfbill", "sdate", d(4), "edate", d(6), "applydate", d(1), "isChange", true,
                "busitriptypes", List.of(type1, type2, type1), "entryentity", Map.of("startdate", d(4), "enddate", d(6)));
        // Same bill kind but for another employee, so it must not appear in my list; the total
        // stays 1.
        bill("wtam_busitripselfbill", "employee", TestData.save("hrpi_employee").getLong("id"));

        Map<String, Object> result = business.queryBills(param(1));
        assertEquals(1, result.get("total"));
        AuditBillModel row = data(result).get(0);
        assertEquals(id, row.getId());
        assertEquals("2024-03-04 00:00", row.getStartTime());
        assertEquals("2024-03-06 00:00", row.getEndTime());
        assertEquals("2024-03-01 00:00", row.getSubmitDate());
        assertEquals("国内出差,海外出差", row.getBillApplyBusTypeName());
        // Because isChange is true, the expected title is the change-request title rather than the
        // plain trip title.
        assertEquals("张三的出差变更申请单", row.getBillTitle());
        assertEquals(1, business.countBills(param(1)));
    }

    @Test
    void eachTypeKeepsBillsWhoseDatesMeetTheRange() {
        Date[] range = {d(10), d(12)};
        long trip = bill("wtam_busitripselfbill", "sdate", d(8), "edate", d(10),
                "entryentity", Map.of("startdate", d(8), "enddate", d(10)));
        bill("wtam_busitripselfbill", "sdate", d(13), "edate", d(14),
                "entryentity", Map.of("startdate", d(13), "enddate", d(14)));
        long leave = bill("wtabm_vaapplyself", "startdate", d(12), "enddate", d(15),
                "entryentity", Map.of("entrystartdate", d(12), "entryenddate", d(15)));
        bill("wtabm_vaapplyself", "startdate", d(1), "enddate", d(9),
                "entryentity", Map.of("entrystartdate", d(1), "entryenddate", d(9)));
        long ot = bill("wtom_otbillself", "startdate", d(11), "enddate", d(11), "sdentry", Map.of("otdutydate", d(11)));
        bill("wtom_otbillself", "startdate", d(11), "enddate", d(11), "sdentry", Map.of("otdutydate", d(20)));
        long sign = bill("wtpm_supsignself", "entryentity", Map.of("signdate", d(12)), "entryentity", Map.of("signdate", d(10)));
        bill("wtpm_supsignself", "entryentity", Map.of("signdate", d(9)));
        long swap = bill("wts_swshiftselfbill", "entryentity", Map.of("swdate", d(11), "swtype", "2"));
        bill("wts_swshiftselfbill", "entryentity", Map.of("swdate", d(13), "swtype", "1"));
        long[] expected = {trip, leave, ot, sign, swap};
        // Types 1 to 5 map to trip, leave, OT, sign and swap, in the order of the expected array.
        for (int type = 1; type <= 5; type++) {
            assertEquals(List.of(expected[type - 1]), ids(business.queryBills(param(type, range))), "type " + type);
        }
        AuditBillModel signRow = data(business.queryBills(param(4, range))).get(0);
        // The sign bill has entry rows on the 12th and the 10th, and the row shows the earliest as
        // start and the latest as end.
        assertEquals("2024-03-10 00:00", signRow.getStartTime());
        assertEquals("2024-03-12 00:00", signRow.getEndTime());
        assertEquals("替班", data(business.queryBills(param(5, range))).get(0).getBillApplyBusTypeName());
    }

    @Test
    void oneEntryRowMustMeetBothEndsOfTheRange() {
        // The rows fall on days 3, 5 and 9. Range 6–8 lies between rows and matches nothing, even
        // though the bill as a whole spans 3–9. Range 4–6 holds the row on day 5, so the bill is
        // found.
        long sign = bill("wtpm_supsignself", "entryentity", Map.of("signdate", d(3)),
                "entryentity", Map.of("signdate", d(5)), "entryentity", Map.of("signdate", d(9)));
        assertEquals(0, business.queryBills(param(4, d(6), d(8))).get("total"));
        assertEquals(List.of(sign), ids(business.queryBills(param(4, d(4), d(6)))));
    }

    @Test
    void statusOrgAndFirstBillFiltersAndPaging() {
        long orgA = TestData.save("bos_org", "name", "A").getLong("id");
        // Both bills are status C in orgA and differ only in modifytime, which fixes the expected
        // newest-first order.
        long older = bill("wtabm_vaapplyself", "billstatus", "C", "org", orgA, "modifytime", d(1));
        long newer = bill("wtabm_vaapplyself", "billstatus", "C", "org", orgA, "modifytime", d(2));
        bill("wtabm_vaapplyself", "billstatus", "D", "org", orgA);
        // This status C bill has haschange set and is expected to stay out of the list.
        bill("wtabm_vaapplyself", "billstatus", "C", "haschange", true);
        MobileBillQueryParam p = param(2);
        p.setBillStatus(List.of("C"));
        assertEquals(List.of(newer, older), ids(business.queryBills(p)));
        p.setOrgId(orgA);
        // Page start 1 with size 1 returns the second of the two orgA rows, while the total still
        // counts both.
        p.setPageStart(1);
        p.setPageSize(1);
        Map<String, Object> page = business.queryBills(p);
        assertEquals(2, page.get("total"));
        assertEquals(List.of(older), ids(page));
        // isnewbill false overrides the default true that bill() sets, and the OT count expects
        // such bills to be left out.
        bill("wtom_otbillself", "isnewbill", false);
        assertEquals(0, business.countBills(param(3)));
    }

    @Test
    void aRegisteredPluginAnswersInsteadOfTheStore() {
        bill("wtam_busitripselfbill");
        MobileBillListDto dto = new MobileBillListDto();
        dto.setId(9L);
        dto.setStartDate(d(2));
        dto.setEndDate(d(3));
        dto.setApplyType("1");
        TestBillReplacePlugin.rows = new MobileBillListDto[] {dto};
        TestBillReplacePlugin.total = 7;
        Map<String, Object> result = business.queryBills(param(1));
        assertEquals(7, result.get("total"));
        assertEquals(List.of(9L), ids(result));
        // The name on a plugin row is expected to be masked with "***", and apply type "1" gives
        // the plain, non-change title.
        assertEquals("***的出差申请单", data(result).get(0).getBillTitle());
        // For the sign and swap types, the plugin row is expected to be formatted with the same
        // start and end text as the trip row.
        for (int entryType : new int[] {4, 5}) {
            AuditBillModel row = data(business.queryBills(param(entryType))).get(0);
            assertEquals(data(result).get(0).getStartTime() + data(result).get(0).getEndTime(), row.getStartTime() + row.getEndTime());
        }

        assertFalse(business.hasViewRight("wtss"));
        // With no grants saved, view right only turns true once the plugin reports SWSHIFT, and
        // the default type is then "5", the swap type.
        TestBillReplacePlugin.rights = Map.of(WTCBillType.SWSHIFT, true);
        assertTrue(business.hasViewRight("wtss"));
        assertEquals("5", business.getDefaultBillType(business.getBillTypeRights(business.getFormRights(null))));
    }

    @Test
    void viewRightsComeFromGrants() {
        grant("wtabm_vaapplyself", VIEW, null);
        // The grant is on the apply-for-others OT form, not on the self form. It still yields OT
        // view rights, and it alone turns on the first "for other" type.
        grant("wtom_overtimeapplybill", VIEW, null);
        Map<String, Boolean> forms = business.getFormRights("wtss");
        Map<String, Boolean> types = business.getBillTypeRights(forms);
        // Keys come in the fixed order 3, 2, 1, 4, 5, and the default type is the first key whose
        // right is true: "3" here.
        assertEquals(List.of("3", "2", "1", "4", "5"), List.copyOf(types.keySet()));
        assertEquals(List.of(true, true, false, false, false), List.copyOf(types.values()));
        assertEquals("3", business.getDefaultBillType(types));
        assertEquals(List.of(true, false, false, false, false),
                List.copyOf(business.getBillTypeRightsForOther(business.getFormRightsForOther("wtss")).values()));
        assertTrue(business.hasViewRightForOther(""));
        assertNull(business.getDefaultBillType(business.getBillTypeRightsForOther(Map.of())));
        assertArrayEquals(new String[] {"wtpm_supsignself", "wtpm_supsignpc"}, business.getBillTypeFormKeys("4"));
        // Grants are tied to TestData.USER_ID, so another current user has no view right.
        RequestContext.get().setCurrUserId(7L);
        assertFalse(business.hasViewRight("wtss"));
    }

    @Test
    void teamListFollowsTheOtherOrSelfRightOrNeither() {
        long orgA = TestData.save("bos_org", "name", "A").getLong("id");
        long orgB = TestData.save("bos_org", "name", "B").getLong("id");
        long li = TestData.save("hrpi_employee", "name", "李四").getLong("id");
        long liFile = file(li, "李四", 0);
        // A bill of another employee in orgA. The bill saved on the next lines are mine in orgB
        // for another person ("1") or as a batch ("2"), and one has a level-1 file in orgA.
        long inA = bill("wtam_busitripselfbill", "employee", li, "attfile", liFile, "org", orgA);
        long forOther = bill("wtam_busitripselfbill", "org", orgB, "applytyperadio", "1");
        long batch = bill("wtam_busitripselfbill", "org", orgB, "applytyperadio", "2");
        bill("wtam_busitripselfbill", "attfile", file(li, "王总", 1), "org", orgA);
        MobileBillQueryParam p = param(1);

        // With no grant, only the batch bill shows.
        assertEquals(List.of(batch), ids(business.queryBillsForTeamHome(p)));
        grant("wtam_busitripselfbill", VIEW, null);
        // The data rule limits the self-form grant to applytyperadio = 1, so only the bill for
        // another person remains.
        TestData.save("perm_datarule", "user", TestData.USER_ID, "app", "wtss", "entity", "wtam_busitripselfbill", "permitem", VIEW,
                "field", "applytyperadio", "op", "=", "value", "1");
        assertEquals(List.of(forOther), ids(business.queryBillsForTeamHome(p)));
        // A grant on the other-apply trip form, limited to orgA, switches the list to other
        // people's bills in that org. The level-1 file bill in orgA is expected to stay out.
        grant("wtam_busitripbill", VIEW, orgA);
        Map<String, Object> team = business.queryBillsForTeamHome(p);
        assertEquals(List.of(inA), ids(team));
        assertEquals("李四的出差申请单", data(team).get(0).getBillTitle());
        // Search text that does not occur in the listed person's name is expected to empty the
        // list.
        p.setSearchContent("张");
        assertEquals(0, business.queryBillsForTeamHome(p).get("total"));

        grant("wtabm_vaapply", VIEW, null);
        // The batch-leave parameter shows batch bills in the list, but only those with status C,
        // so the batch bill in status B is dropped.
        TestData.save("wtbs_batchvaparam", "showinlist", true, "billstatus", "C");
        long self = bill("wtabm_vaapplyself");
        long batchC = bill("wtabm_vaapplyself", "applytyperadio", "2", "billstatus", "C");
        bill("wtabm_vaapplyself", "applytyperadio", "2", "billstatus", "B");
        assertEquals(Set.of(self, batchC), Set.copyOf(ids(business.queryBillsForTeamHome(param(2)))));
    }

    @Test
    void rowsOnTheListEntityForSelfAndTeam() {
        bill("wtpm_supsignself", "entryentity", Map.of("signdate", d(5)));
        List<AuditBillModel> models = data(business.queryBills(param(4)));
        EntityType list = EntityMetadataCache.getDataEntityType("wtss_mobilebilllist");
        // Maps each model to a row of the mobile list entity, in model order.
        DynamicObject self = business.getRowDynamicObjects(list, models)[0];
        assertEquals("张三的补签申请单", self.getString("billtitle"));
        assertEquals("2024-03-05 00:00", self.getString("textstarttime"));
        assertEquals("B", self.getString("billstatus"));
        assertEquals(4, self.getInt("billtype"));
        // The overload with a true third argument is expected to write billtype 0 instead of the
        // bill type 4.
        assertEquals(0, business.getRowDynamicObjects(list, models, true)[0].getInt("billtype"));
    }

    /**
     * A view of the list form whose appId custom param selects the app used for the apply checks.
     */
    private static FormView view(String appId) {
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_mobilebilllist");
        param.setCustomParam("appId", appId);
        return new FormView(param);
    }

    @Test
    void applyingForOthersNeedsTheGrantOnTheOtherPage() {
        grant("wtabm_vaapply", APPLY, null);
        // The grant is on the other-apply leave form, yet the check is asked with the self form
        // key.
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtabm_vaapplyself"));
        assertEquals("请假", MobileHomePageServiceHelper.getApplyName("wtabm_vaapplyself"));
    }

    @Test
    void applyOtherByPrefixAppAndUser() {
        grant("wtom_overtimeapplybill", APPLY, null);
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view(null), "wtom_otbillself"));
        // The same grant does not count under appId "wtam", while a null appId passes.
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtam"), "wtom_otbillself"));
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtam_busitripselfbill"));
        // A form key the helper does not know is allowed, and it has no apply name.
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "hr_unknown"));
        assertNull(MobileHomePageServiceHelper.getApplyName("hr_unknown"));
        RequestContext.get().setCurrUserId(7L);
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtom_otbillself"));
    }
}

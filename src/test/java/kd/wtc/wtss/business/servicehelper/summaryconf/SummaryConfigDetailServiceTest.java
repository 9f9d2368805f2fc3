/*
 * Tests SummaryConfigDetailService, which merges a config's sources with an employee's saved
 * choice into "show", "otherTimes" and "otherDuration" lists, and which stores that choice per
 * employee. Sources carry a datatype and a treatmentmeth, and the config gives each source a shown
 * flag and a terminal code. Records saved per file and period feed the values computed for shown
 * sources. The update, insert and query tests check that a saved choice is a single row that later
 * calls find and rewrite.
 */
package kd.wtc.wtss.business.servicehelper.summaryconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.common.dto.summaryconf.SummaryConfDetail;
import kd.wtc.wtss.testutil.TestData;

class SummaryConfigDetailServiceTest {
    private static final long EMP = 501L;
    private final SummaryConfigDetailService service = SummaryConfigDetailService.getInstance();
    private long a;
    private long b;

    @BeforeEach
    void setUp() {
        TestData.reset();
        a = id(TestData.save("wtbd_attitem", "name", "迟到"));
        b = id(TestData.save("wtbd_attitem", "name", "早退"));
    }

    private static long id(DynamicObject o) {
        return (Long) o.getPkValue();
    }

    /**
     * Names the source "S" plus datatype plus treatment, e.g. "S11"; a null treatment leaves that
     * field unset.
     */
    private static long source(String entity, String datatype, String treat, long... items) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject s = helper.generateEmptyDynamicObject();
        s.set("name", "S" + datatype + treat);
        s.set("datatype", datatype);
        if (treat != null) {
            s.set("treatmentmeth", treat);
        }
        for (long item : items) {
            s.getDynamicObjectCollection("entryentity").addNew().set("attitem", item);
        }
        return (Long) helper.saveOne(s);
    }

    /**
     * Only workspace "A" gets a scheme, so queries for any other workspace find no config.
     */
    private static long scheme(long perSumConfig) {
        return id(TestData.save("wtbs_mobilescheme", "workspace", "A", "persumconfig", perSumConfig));
    }

    private void result(long file, long period, long item, String value) {
        TestData.save("wtte_attsumrecord", "attfilebo", file, "perattperiod", period, "attitem", item, "value", new BigDecimal(value));
    }

    /**
     * Saves the employee's chosen source ids as a bracketed list for one config, type and scene.
     */
    private static void choice(long config, String type, String scene, String ids) {
        TestData.save("wtp_sumconfdetail", "employee", EMP, "persumconfig", config, "teamstatype", type, "scene", scene, "sourcejsonstr", ids);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Map<String, Object> map, String key) {
        return ((List<SummaryConfDetail>) map.get(key)).stream().map(SummaryConfDetail::getSourceId).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> values(Map<String, Object> map) {
        return ((List<SummaryConfDetail>) map.get("show")).stream().map(SummaryConfDetail::getAttItemValue).collect(Collectors.toList());
    }

    @Test
    void queryInfoShowsTheSavedChoiceInOrderWithSumAndAverage() {
        // sum adds every record of its items: 2 + 3 + 4 = 9. avg, with treatment "2", averages the
        // per-item totals: (5 + 4) / 2 = 4.5.
        long sum = source("wtp_persumsource", "1", "1", a, b);
        long avg = source("wtp_persumsource", "0", "2", a, b);
        long hidden = source("wtp_persumsource", "1", "1", a);
        long cfg = TestData.config("wtp_persumconfig", "persumsource", sum, true, "2", avg, false, "2", hidden, false, "2");
        // The choice lists avg twice, and only its first place counts, giving [avg, sum].
        choice(cfg, "2", "1", "[" + avg + "," + sum + "," + avg + "]");
        result(77L, 88L, a, "2");
        result(77L, 88L, a, "3");
        result(77L, 88L, b, "4");
        // The records for period 99 and file 78 lie outside the query and must not change the
        // values.
        result(77L, 99L, a, "100");
        result(78L, 88L, b, "100");

        Map<String, Object> map = service.queryInfo(EMP, "A", "88", scheme(cfg), 1, 77L);

        // hidden is neither chosen nor shown, and its datatype "1" sends it to otherDuration, so
        // otherTimes stays empty.
        assertEquals(List.of(avg, sum), ids(map, "show"));
        assertEquals(List.of("4.5", "9"), values(map));
        assertEquals(List.of(hidden), ids(map, "otherDuration"));
        assertEquals(List.of(), ids(map, "otherTimes"));
        // The map also carries the config id under "sourceId".
        assertEquals(cfg, map.get("sourceId"));
    }

    @Test
    void terminalFilterPerSceneAndNoConfig() {
        long pc = source("wtp_persumsource", "1", "1", a);
        long mobile = source("wtp_persumsource", "1", "1", a);
        long all = source("wtp_persumsource", "1", "1", a);
        long unset = source("wtp_persumsource", "1", "1", a);
        long cfg = TestData.config("wtp_persumconfig", "persumsource", pc, true, "0", mobile, true, "1", all, true, "2", unset, true, null);
        long schemeId = scheme(cfg);

        // Terminal 1 keeps codes "1", "2" and unset, and terminal 2 keeps "0", "2" and unset, each
        // in config order; a null period still lists the sources.
        assertEquals(List.of(mobile, all, unset), ids(service.queryInfo(EMP, "A", null, schemeId, 1, 77L), "show"));
        assertEquals(List.of(pc, all, unset), ids(service.queryInfo(EMP, "A", null, schemeId, 2, 77L), "show"));
        // Workspace B has no scheme, so the map holds just the three lists, all empty.
        Map<String, Object> none = service.queryInfo(EMP, "B", "88", schemeId, 1, 77L);
        assertEquals(Set.of("show", "otherTimes", "otherDuration"), none.keySet());
        assertTrue(ids(none, "show").isEmpty());
    }

    @Test
    void emptySavedListFallsBackToTheConfigAndEmptyPeriodComputesNothing() {
        long shown = source("wtp_persumsource", "1", "1", a);
        long other = source("wtp_persumsource", "0", "1", a);
        long cfg = TestData.config("wtp_persumconfig", "persumsource", shown, true, "2", other, false, "2");
        // An empty saved list counts as no choice, so the config's shown flag decides.
        choice(cfg, "2", "1", "[]");
        result(77L, 88L, a, "2");
        long schemeId = scheme(cfg);

        Map<String, Object> map = service.queryInfo(EMP, "A", "88", schemeId, 1, 77L);
        assertEquals(List.of(shown), ids(map, "show"));
        assertEquals(List.of("2"), values(map));
        // other has datatype "0", which sends it to otherTimes.
        assertEquals(List.of(other), ids(map, "otherTimes"));
        // An empty period computes no value, leaving it null.
        assertNull(values(service.queryInfo(EMP, "A", "", schemeId, 1, 77L)).get(0));
    }

    @Test
    void queryQTAppliesTheSavedQuotaChoiceWithoutValues() {
        long q1 = source("wtp_quotasource", "0", null, a, b);
        long q2 = source("wtp_quotasource", "1", null, a);
        long q3 = source("wtp_quotasource", "1", null, b);
        long q4 = source("wtp_quotasource", "1", null, b);
        long cfg = TestData.config("wtp_quotaconfig", "quotasource", q1, false, "2", q2, true, "0", q3, true, "1", q4, true, null);
        // The saved choice shows q1 even though the config marks it unshown.
        choice(cfg, "3", "2", "[" + q1 + "]");

        // queryQT takes the config id directly rather than a scheme id.
        Map<String, Object> map = service.queryQT(EMP, "A", cfg, 2);

        @SuppressWarnings("unchecked")
        SummaryConfDetail shown = ((List<SummaryConfDetail>) map.get("show")).get(0);
        assertEquals(List.of(q1), ids(map, "show"));
        // The shown detail lists q1's items as a set and gets no value, since the quota query
        // computes none.
        assertEquals(Set.of(a, b), shown.getAttItems());
        assertNull(shown.getAttItemValue());
        // With terminal 2, q3's code "1" drops it, while q2 ("0") and q4 (unset) go to
        // otherDuration by their datatype "1".
        assertEquals(List.of(q2, q4), ids(map, "otherDuration"));
    }

    private static List<DynamicObject> stored() {
        // An empty filter array reads every saved choice row.
        return MemoryStore.query("wtp_sumconfdetail", new QFilter[0]);
    }

    private static SummaryConfDetail detail(long sourceId) {
        SummaryConfDetail d = new SummaryConfDetail();
        d.setSourceId(sourceId);
        return d;
    }

    @Test
    void mobileUpdateInsertsThenUpdatesKeepingTheOrder() {
        // The first call inserts "[5,3]", keeping the given order, and marks the row homepagetype
        // "1".
        service.update(EMP, 11L, 0L, 31L, List.of(detail(5), detail(3)), 1, "2");
        DynamicObject first = service.queryOne(EMP, 1, "2", 31L);
        assertEquals("[5,3]", first.getString("sourcejsonstr"));
        assertEquals("1", stored().get(0).getString("homepagetype"));

        // The second call matches the same employee, terminal and type and rewrites that row in
        // place: still one row with the same primary key, a new list and scheme 12.
        service.update(EMP, 12L, 0L, 31L, List.of(detail(3)), 1, "2");
        assertEquals(1, stored().size());
        DynamicObject row = stored().get(0);
        assertEquals(first.getPkValue(), row.getPkValue());
        assertEquals("[3]", row.getString("sourcejsonstr"));
        assertEquals(12L, row.getLong("mobilescheme"));
        // Terminal 2 was never saved, so the lookup returns null.
        assertNull(service.queryOne(EMP, 2, "2", 31L));
    }

    @Test
    void pcUpdateInsertsThenUpdatesTheOneRecord() {
        // PC saves take the list as a ready bracketed string.
        service.updatePC(EMP, 11L, 0L, 31L, "[4,2]", "2");
        assertEquals("2", service.queryOnePC(EMP, "2", "1").getString("scene"));

        // Changing the config from 31 to 32 still updates the one row, so the PC lookup does not
        // key on the config.
        service.updatePC(EMP, 11L, 0L, 32L, "[2]", "2");
        assertEquals(1, stored().size());
        DynamicObject row = service.queryOnePC(EMP, "2", "1");
        assertEquals("[2]", row.getString("sourcejsonstr"));
        assertEquals(32L, row.getLong("persumconfig"));
    }

    @Test
    void queryDayFindsTheDailyChoiceOfTheScene() {
        // queryDay(EMP, 1, 1) finds the row inserted with 1 and "1", while a 2 in the second place
        // finds nothing.
        service.insert(11L, 0L, 31L, EMP, List.of(detail(7), detail(6)), 1, "1");
        assertEquals("[7,6]", service.queryDay(EMP, 1, 1).getString("sourcejsonstr"));
        assertNull(service.queryDay(EMP, 2, 1));
    }
}

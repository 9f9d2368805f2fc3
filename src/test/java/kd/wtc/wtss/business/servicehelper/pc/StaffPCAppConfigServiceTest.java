/*
 * Exercises StaffPCAppConfigService, which fills the PC home page's quick-launch entry from a
 * mobile rule's selected bill codes and each user's saved choice. setUp saves a rule listing
 * ",A,B,C,D,E,F,K" and quick-launch configs for A to F. choose adds rows to the view's show entry
 * and saves them as the current user's single record. Later init, show and unshow calls read that
 * record back.
 */
package kd.wtc.wtss.business.servicehelper.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.orm.datastore.MemoryStore;
import kd.wtc.wtss.common.dto.SelectedBillConf;
import kd.wtc.wtss.testutil.TestData;

class StaffPCAppConfigServiceTest {
    private long ruleId;

    @BeforeEach
    void setUp() {
        TestData.reset();
        ruleId = rule(",A,B,C,D,E,F,K");
        for (String code : new String[] {"A", "B", "C", "D", "E", "F"}) {
            // The index runs backwards, from A = 6 down to F = 1; K gets no config at all.
            conf(code, 6 - code.charAt(0) + 'A', "1", true);
        }
    }

    private static long rule(String bills) {
        return (Long) TestData.save("wtp_mobilerule", "selectedbill", bills).getPkValue();
    }

    private static void conf(String code, int index, String enable, boolean quick) {
        TestData.save("wtp_selectedbillcnf", "number", code, "index", index, "enable", enable,
                "issupportquick", quick, "quickimg", "/img/" + code + ".png", "quickname", "自定义" + code);
    }

    private static FormView view() {
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_personhomepc");
        return new FormView(param);
    }

    private static List<String> rows(FormView view, String field) {
        return view.getModel().getEntryEntity("fastappentryentity").stream()
                .map(r -> r.getString(field)).collect(Collectors.toList());
    }

    private static void choose(FormView view, String... codes) {
        for (String code : codes) {
            view.getModel().getEntryEntity("showentryentity").addNew().set("showbill", code);
        }
        StaffPCAppConfigService.saveAppConfig(view);
    }

    @Test
    void initSaveAndInitAgainShowsTheChosenBills() {
        FormView view = view();
        StaffPCAppConfigService.initFastApp(ruleId, view);
        // K is missing because it has no config, and the order shown does not follow the index. A
        // to E show names other than their saved quickname, while F shows its quickname 自定义F.
        assertEquals(List.of("A", "D", "C", "B", "E", "F"), rows(view, "fastbill"));
        assertEquals(List.of("加班申请", "请假申请", "出差申请", "补签申请", "换班申请", "自定义F"), rows(view, "fastname"));
        // The picture URL is the quickimg path prefixed with the server's base address.
        assertEquals("http://localhost:8080/ierp/img/A.png", rows(view, "fastpic").get(0));
        // The default panel is hidden while at least one bill is shown.
        assertFalse(view.isVisible("quicklaunchdefaultflex"));

        // Choosing F then A saves that order, so a second init shows only those two. The unshown
        // list then holds the remaining bills D, C, B, E in their init order.
        choose(view, "F", "A");
        StaffPCAppConfigService.initFastApp(ruleId, view);
        assertEquals(List.of("F", "A"), rows(view, "fastbill"));
        assertEquals(List.of("D", "C", "B", "E"), StaffPCAppConfigService.getUnShowAppConfig(ruleId));

        // The show entry still holds F and A, so adding C saves "F,A,C", and the existing record
        // is updated rather than a second one added.
        choose(view, "C");
        List<DynamicObject> saved = MemoryStore.query("wtp_appconfdetail", null);
        assertEquals(1, saved.size());
        assertEquals("F,A,C", saved.get(0).getString("fastapp"));
        assertEquals(TestData.USER_ID, saved.get(0).getLong("user.id"));
    }

    @Test
    void userWithoutRecordSeesEveryBillOfTheRule() {
        // A record of another user does not count, so the current user sees all configured bills
        // and nothing is unshown.
        TestData.save("wtp_appconfdetail", "user", 2002L, "fastapp", "A");
        assertEquals(List.of("A", "D", "C", "B", "E", "F"), StaffPCAppConfigService.getShowAppConfig(ruleId));
        assertTrue(StaffPCAppConfigService.getUnShowAppConfig(ruleId).isEmpty());
    }

    @Test
    void codesTheRuleNoLongerAllowsAreDropped() {
        // C is not in the narrowed rule, X has no config, and K is in the rule but has no config,
        // so only A survives and B is the one unshown bill.
        TestData.save("wtp_appconfdetail", "user", TestData.USER_ID, "fastapp", "C,X,K,A");
        long narrowed = rule(",A,B,K");
        assertEquals(List.of("A"), StaffPCAppConfigService.getShowAppConfig(narrowed));
        assertEquals(List.of("B"), StaffPCAppConfigService.getUnShowAppConfig(narrowed));

        FormView view = view();
        // An empty rule hides the entry and shows the default panel instead.
        StaffPCAppConfigService.initFastApp(rule(""), view);
        assertFalse(view.isVisible("fastappentryentity"));
        assertTrue(view.isVisible("quicklaunchdefaultflex"));
    }

    @Test
    void disabledOrNonQuickConfigurationHidesItsBill() {
        MemoryStore.clear();
        ruleId = rule(",A,B,C");
        // A is disabled and B does not support quick launch, so only C reaches the entry.
        conf("A", 2, "0", true);
        conf("B", 1, "1", false);
        conf("C", 3, "1", true);
        FormView view = view();
        StaffPCAppConfigService.initFastApp(ruleId, view);
        assertEquals(List.of("C"), rows(view, "fastbill"));

        // The config list ignores the enable and quick flags and sorts by index: B = 1, A = 2, C =
        // 3.
        assertEquals(List.of("B", "A", "C"), StaffPCAppConfigService.loadBillTypeConfList(null).stream()
                .map(SelectedBillConf::getNumber).collect(Collectors.toList()));
        assertEquals("自定义C", StaffPCAppConfigService.loadBillTypeConf("C").get().getQuickname());
        // An unknown code gives an empty Optional, and a null image path gives an empty string.
        assertTrue(StaffPCAppConfigService.loadBillTypeConf("Z").isEmpty());
        assertEquals("", StaffPCAppConfigService.imageUrlTransform(null));

        // With C, the rule's only bill, disabled, nothing remains and the entry is hidden.
        MemoryStore.clear();
        conf("C", 1, "0", true);
        StaffPCAppConfigService.initFastApp(rule(",C"), view);
        assertFalse(view.isVisible("fastappentryentity"));
    }
}

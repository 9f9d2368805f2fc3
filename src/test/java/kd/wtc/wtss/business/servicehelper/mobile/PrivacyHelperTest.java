/*
 * Tests for the privacy statement check and signing on the mobile home page through PrivacyHelper.
 * The open check cancels the form, or fills its custom params with the statement and a sign flag.
 * signPrivacy writes a sign record, which the next check and query then see. Statement lookup
 * follows the request language, and the request language is reset to zh_CN after every test.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Html;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.lang.Lang;
import kd.bos.orm.datastore.MemoryStore;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.testutil.TestData;

class PrivacyHelperTest {
    private static final String FORM = "wtss_privacystatement";
    /**
     * Cancel message expected both when no statement exists and when one exists without content.
     */
    private static final String NOT_SET = "请联系系统管理员，配置隐私声明。";
    private long zh;

    @BeforeEach
    void setUp() {
        TestData.reset();
        TestData.save("bos_user", "id", TestData.USER_ID, "name", "张三");
        // Statements are saved per language id, and the zh_CN id is the one used by default.
        zh = (Long) TestData.save("inte_language", "number", "zh_CN").getPkValue();
    }

    @AfterEach
    void restoreLang() {
        RequestContext.get().setLang(Lang.zh_CN);
    }

    private static long statement(long lang, String name, String content) {
        return (Long) TestData.save("hrcs_privacystatement", "page", "wtss_mobilehomepage", "language", lang,
                "name", name, "content", content).getPkValue();
    }

    /**
     * Sets the form id and runs the open check, and the caller then reads the cancel flag from the
     * event and the params from the parameter.
     */
    private static PreOpenFormEventArgs check(MobileFormShowParameter param) {
        param.setFormId(FORM);
        PreOpenFormEventArgs evt = new PreOpenFormEventArgs(param);
        PrivacyHelper.handlePrivacyCheck(evt);
        return evt;
    }

    @Test
    void checkOutcomes() {
        // no statement configured
        PreOpenFormEventArgs evt = check(new MobileFormShowParameter());
        assertTrue(evt.isCancel());
        assertEquals(NOT_SET, evt.getCancelMessage());
        // A cancelled check also sets the custom param formName on the event's source parameter.
        assertEquals("操作失败", ((FormShowParameter) evt.getSource()).getCustomParams().get("formName"));
        // a statement without content
        DynamicObject st = TestData.save("hrcs_privacystatement", "page", "wtss_mobilehomepage", "language", zh, "name", "隐私声明");
        assertEquals(NOT_SET, check(new MobileFormShowParameter()).getCancelMessage());
        // unsigned
        st.set("content", "<p>正文</p>");
        new HRBaseServiceHelper("hrcs_privacystatement").updateOne(st);
        long id = (Long) st.getPkValue();
        MobileFormShowParameter param = new MobileFormShowParameter();
        assertFalse(check(param).isCancel());
        assertEquals(Map.of("content", "<p>正文</p>", "name", "隐私声明", "id", id, "isAgree", false), param.getCustomParams());
        // signed
        TestData.save("hrcs_privacysign", "statement", id, "user", TestData.USER_ID);
        // The stale isAgree flag is put back to prove that a signed check removes it rather than
        // leaving it false.
        param.getCustomParams().put("isAgree", false);
        assertFalse(check(param).isCancel());
        assertFalse(param.getCustomParams().containsKey("isAgree"));
        // service error: the current user is unknown to the service
        RequestContext.get().setCurrUserId(42L);
        evt = check(new MobileFormShowParameter());
        assertTrue(evt.isCancel());
        assertEquals("系统异常：隐私声明接口异常，请稍后重试。", evt.getCancelMessage());
    }

    @Test
    void signatureMakesTheNextCheckFindItSigned() {
        long id = statement(zh, "隐私声明", "<p>正文</p>");
        MobileFormShowParameter param = new MobileFormShowParameter();
        // The check fills the statement id into the params, which signPrivacy then reads from the
        // view.
        check(param);
        FormView view = new FormView(param);
        Tuple<Boolean, Object> result = PrivacyHelper.signPrivacy(view);
        assertTrue(result.item1);
        assertTrue(view.getErrorNotifications().isEmpty());
        List<DynamicObject> signs = MemoryStore.query("hrcs_privacysign", null);
        assertEquals(1, signs.size());
        assertEquals(id, signs.get(0).getLong("statement.id"));
        assertEquals(TestData.USER_ID, signs.get(0).getLong("user.id"));
        MobileFormShowParameter next = new MobileFormShowParameter();
        next.getCustomParams().put("isAgree", false);
        assertFalse(check(next).isCancel());
        assertFalse(next.getCustomParams().containsKey("isAgree"));
        // After signing, the query reports isAgree as the string "1"; unsigned it is "0".
        assertEquals("1", ((Map<?, ?>) PrivacyHelper.queryPrivacy("getPrivacySigningList").item2).get("isAgree"));
    }

    @Test
    void failedSigningShowsTheServiceMessage() {
        statement(zh, "隐私声明", "<p>正文</p>");
        MobileFormShowParameter param = new MobileFormShowParameter();
        param.setFormId(FORM);
        // Id 999 has no statement, so signing fails, the service message becomes an error
        // notification and no sign row is written.
        param.setCustomParam("id", "999");
        FormView view = new FormView(param);
        assertFalse(PrivacyHelper.signPrivacy(view).item1);
        assertEquals(List.of("隐私声明不存在：999"), view.getErrorNotifications());
        assertTrue(MemoryStore.query("hrcs_privacysign", null).isEmpty());
    }

    @Test
    void queryFollowsTheRequestLanguage() {
        statement(zh, "隐私声明", "中文");
        long en = (Long) TestData.save("inte_language", "number", "en_US").getPkValue();
        long enId = statement(en, "Privacy", "English");
        RequestContext.get().setLang(Lang.en_US);
        // With the request language en_US, the locale id is the saved en_US language, so the query
        // returns the English statement.
        assertEquals(en, PrivacyHelper.getLocaleId());
        Tuple<Boolean, Object> result = PrivacyHelper.queryPrivacy("getPrivacySigningList");
        assertTrue(result.item1);
        assertEquals(Map.of("id", enId, "name", "Privacy", "content", "English", "isAgree", "0"), result.item2);
    }

    @Test
    void shownStatementFormRendersContent() {
        List<FormShowParameter> shown = new ArrayList<>();
        // Overrides showForm to capture the child parameter while still opening it, so that the
        // child view can be fetched by its page id.
        FormView home = new FormView(param("wtss_privacystatement")) {
            @Override
            public void showForm(FormShowParameter child) {
                shown.add(child);
                super.showForm(child);
            }
        };
        PrivacyHelper.showMobileForm(home, FORM, ShowType.Floating, Map.of("content", "<p>正文</p>"));
        FormShowParameter child = shown.get(0);
        assertEquals(ShowType.Floating, child.getOpenStyle().getShowType());
        FormView childView = (FormView) home.getView(child.getPageId());
        // Content comes from the child's custom params, which showMobileForm filled from the map.
        PrivacyHelper.setContent(childView);
        assertEquals("<p>正文</p>", ((Html) childView.getControl("htmlap")).getConent());
        // no content: the control stays untouched
        PrivacyHelper.setContent(home);
        assertNull(((Html) home.getControl("htmlap")).getConent());
    }

    private static FormShowParameter param(String formId) {
        FormShowParameter p = new MobileFormShowParameter();
        p.setFormId(formId);
        return p;
    }
}

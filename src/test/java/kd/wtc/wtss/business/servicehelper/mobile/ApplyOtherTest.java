package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.wtc.wtss.testutil.TestData;

class ApplyOtherTest {
    private static FormView view(String appId) {
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_mobilebilllist");
        param.setCustomParam("appId", appId);
        return new FormView(param);
    }

    @Test
    void applyingForOthersNeedsTheGrantOnTheOtherPage() {
        TestData.reset();
        TestData.save("perm_grant", "user", TestData.USER_ID, "app", "wtss", "entity", "wtabm_vaapply",
                "permitem", "47156aff000000ac");
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtabm_vaapplyself"));
        assertEquals("请假", MobileHomePageServiceHelper.getApplyName("wtabm_vaapplyself"));
    }

    @Test
    void otherPrefixesAppsAndUsers() {
        TestData.reset();
        TestData.save("perm_grant", "user", TestData.USER_ID, "app", "wtss", "entity", "wtom_overtimeapplybill",
                "permitem", "47156aff000000ac");
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view(null), "wtom_otbillself"));
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtam"), "wtom_otbillself"));
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtam_busitripselfbill"));
        assertTrue(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "hr_unknown"));
        assertTrue(MobileHomePageServiceHelper.hasApplyOtherPermission("wtss", ""));
        assertNull(MobileHomePageServiceHelper.getApplyName("hr_unknown"));
        assertEquals("换班", MobileHomePageServiceHelper.getApplyName("wts_swshiftselfbill"));
        TestData.reset();
        TestData.save("perm_grant", "user", 7L, "app", "wtss", "entity", "wtom_overtimeapplybill",
                "permitem", "47156aff000000ac");
        assertFalse(MobileHomePageServiceHelper.canApplyOther(view("wtss"), "wtom_otbillself"));
    }
}

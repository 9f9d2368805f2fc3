/*
 * Builds localized messages for bills applied through the smart assistant, all loaded through
 * ResManager from the wtc-wtss-common project. The messages cover an entry-field failure, an apply
 * failure, titles for viewing or creating a bill, and a bill-number label. The failure and title
 * texts insert a bill name that billName picks from the entity number. Formatting uses Locale.ROOT
 * so the output does not vary with the default locale.
 */
package kd.wtc.wtss.common.utils;

import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;

/**
 * 假勤自助的多语言提示语（智能助手申请单据）。
 * Texts go into a URL unencoded, so they hold no '&' or '='.
 */
public class WTSSKDStringHelper {

    private WTSSKDStringHelper() {
    }

    public static String setEntryFieldValueFail() {
        return ResManager.loadKDString("单据分录字段赋值失败，请检查参数。", "WTSSKDStringHelper_0", "wtc-wtss-common");
    }

    public static String aiAgentApplyBillFail(String entityNumber) {
        // The %s in the loaded text receives billName's result; for wtom_otbillself that is the
        // overtime bill name.
        return String.format(Locale.ROOT, ResManager.loadKDString("%s申请失败。", "WTSSKDStringHelper_1", "wtc-wtss-common"), billName(entityNumber));
    }

    public static String aiAgentOpenBillTitle(String entityNumber) {
        return String.format(Locale.ROOT, ResManager.loadKDString("查看%s", "WTSSKDStringHelper_2", "wtc-wtss-common"), billName(entityNumber));
    }

    public static String aiAgentNewBillTitle(String entityNumber) {
        return String.format(Locale.ROOT, ResManager.loadKDString("新增%s", "WTSSKDStringHelper_3", "wtc-wtss-common"), billName(entityNumber));
    }

    public static String billNoStr(String billNos) {
        // billNos is inserted exactly as passed, so a caller listing several numbers chooses their
        // separator.
        return String.format(Locale.ROOT, ResManager.loadKDString("单据编号：%s", "WTSSKDStringHelper_4", "wtc-wtss-common"), billNos);
    }

    private static String billName(String entityNumber) {
        // The constant goes first in each comparison, so a null entityNumber matches nothing and
        // needs no check.
        if ("wtabm_vaapplyself".equals(entityNumber)) {
            return ResManager.loadKDString("请假单", "WTSSKDStringHelper_5", "wtc-wtss-common");
        } else if ("wtam_busitripselfbill".equals(entityNumber)) {
            return ResManager.loadKDString("外出单", "WTSSKDStringHelper_6", "wtc-wtss-common");
        } else if ("wtom_otbillself".equals(entityNumber)) {
            return ResManager.loadKDString("加班单", "WTSSKDStringHelper_7", "wtc-wtss-common");
        } else if ("wtpm_supsignself".equals(entityNumber)) {
            return ResManager.loadKDString("补签单", "WTSSKDStringHelper_8", "wtc-wtss-common");
        }
        // Reached for null and for any entity number not listed above.
        return ResManager.loadKDString("单据", "WTSSKDStringHelper_9", "wtc-wtss-common");
    }
}

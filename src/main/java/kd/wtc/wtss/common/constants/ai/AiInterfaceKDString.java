/*
 * Static accessors for the localized prompts of the AI bill-application interface. Each one loads
 * its message through ResManager under its own resource key in wtc-wtss-common.
 */
package kd.wtc.wtss.common.constants.ai;

import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;

/**
 * 智能助手申请单据接口的提示语。
 */
public class AiInterfaceKDString {

    private AiInterfaceKDString() {
    }

    public static String attFileNotExist() {
        return ResManager.loadKDString("所选日期不存在有效的考勤档案。", "AiInterfaceKDString_0", "wtc-wtss-common");
    }

    public static String crossBo() {
        return ResManager.loadKDString("所选日期范围内存在多个考勤档案，不支持跨考勤档案申请。", "AiInterfaceKDString_1", "wtc-wtss-common");
    }

    /**
     * Picks the message by form entity number; any other number, and null, falls through to the
     * general message.
     */
    public static String noApplyType(String entityNumber) {
        if ("wtabm_vaapplyself".equals(entityNumber)) {
            return ResManager.loadKDString("所选日期没有可用的休假类型。", "AiInterfaceKDString_2", "wtc-wtss-common");
        } else if ("wtom_otbillself".equals(entityNumber)) {
            return ResManager.loadKDString("所选日期没有可用的加班类型。", "AiInterfaceKDString_3", "wtc-wtss-common");
        } else if ("wtam_busitripselfbill".equals(entityNumber)) {
            return ResManager.loadKDString("所选日期没有可用的外出类型。", "AiInterfaceKDString_4", "wtc-wtss-common");
        } else if ("wtpm_supsignself".equals(entityNumber)) {
            return ResManager.loadKDString("所选日期没有可用的补签原因。", "AiInterfaceKDString_5", "wtc-wtss-common");
        }
        return ResManager.loadKDString("所选日期没有可用的申请类型。", "AiInterfaceKDString_6", "wtc-wtss-common");
    }

    /** fields: the missing field keys, already joined. */
    public static String fieldMustInput(String fields) {
        // The localized pattern must keep a %s for the joined field names; it is formatted with
        // Locale.ROOT, so the result does not depend on the default locale.
        return String.format(Locale.ROOT, ResManager.loadKDString("请填写必填字段：%s。", "AiInterfaceKDString_7", "wtc-wtss-common"), fields);
    }
}

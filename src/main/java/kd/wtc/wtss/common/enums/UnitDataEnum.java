/*
 * Maps each unit code to a day, hour, minute or times unit. getRetDesc looks the code up and loads
 * the unit's label through ResManager from the wtc-wtss-common resource project, passing the
 * Chinese text with its resource key.
 */
package kd.wtc.wtss.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 数据源单位（wtp_dailydetsource/wtp_persumsource/wtp_quotasource 的 unit）。
 */
public enum UnitDataEnum {

    DAY("A", "天", "UnitDataEnum_0"),
    HOUR("B", "小时", "UnitDataEnum_1"),
    MINUTE("C", "分钟", "UnitDataEnum_2"),
    TIMES("D", "次", "UnitDataEnum_3");

    private final String code;
    private final String text;
    private final String resKey;

    UnitDataEnum(String code, String text, String resKey) {
        this.code = code;
        this.text = text;
        this.resKey = resKey;
    }

    public String getCode() {
        return code;
    }

    /** The localized description of a unit code; "" for a null or unknown code. */
    public static String getRetDesc(String unitCode) {
        for (UnitDataEnum unit : values()) {
            // Equality is tested from the constant's side, so a null code fails each comparison
            // without throwing and falls through to the empty string.
            if (unit.code.equals(unitCode)) {
                return ResManager.loadKDString(unit.text, unit.resKey, "wtc-wtss-common");
            }
        }
        return "";
    }
}

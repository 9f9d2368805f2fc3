// Stand-in for the sibling base app's SDK bill types: the five self-service bills of the mobile list.
package kd.sdk.wtc.wtbs.common.enums;

public enum WTCBillType {
    BUSITRIP, VACATION, OVERTIME, SUPSIGN, SWSHIFT
}

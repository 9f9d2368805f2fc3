// Stand-in for the sibling attendance app's confirmation-record kinds: by period or by date.
package kd.wtc.wtp.common.enums.attconfirm;

public enum AttConRecordTypeEnum {
    BY_PERIOD, BY_DATE
}

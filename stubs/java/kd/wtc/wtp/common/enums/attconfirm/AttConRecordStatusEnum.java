// Stand-in for the sibling attendance app's confirmation-record statuses.
package kd.wtc.wtp.common.enums.attconfirm;

public enum AttConRecordStatusEnum {
    GEN, SEND, CONFIRM, NOT_CONFIRM, REVOKE
}

// Stand-in for the sibling attendance app's confirmation data statuses, the codes of datastatus.
package kd.wtc.wtp.common.enums.attconfirm;

public enum AttConfirmDataStatusEnum {
    EFFECT("1"), INVALID("0");

    private final String code;

    AttConfirmDataStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

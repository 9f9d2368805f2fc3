// Stand-in for the sibling base app's bill-change flags: the field that marks a first or changed bill.
package kd.wtc.wtbs.common.enums;

public enum WTCBillChangeEnum {
    BUSTRIP("isnewbill"), VACATION("haschange"), OTAPPLY("isnewbill"), SUP("isnewbill");

    private final String filter;

    WTCBillChangeEnum(String filter) {
        this.filter = filter;
    }

    public String getFILTER() {
        return filter;
    }
}

// Stand-in for the sibling base app's rule calculation rows: the key of the type reference on each kind of row.
package kd.wtc.wtbs.common.enums.bill.unify;

public enum UnifyRuleCalEntryEnum {
    OT("ottype"), TP("busitriptype"), VP("vacationtype");

    private final String type;

    UnifyRuleCalEntryEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

// Stand-in for the sibling base app's bill kinds that carry a date-range system parameter.
package kd.wtc.wtbs.common.enums;

public enum BillSystemParamConfigEnum {
    ABS, SUPPLE, OT, SHIFT, BUSITRIP
}

// Stand-in for the sibling base app's bill date-range limit: the unit ("year", "month", "day") and the span.
package kd.wtc.wtbs.common.model.bill;

public class BillSystemParamRange {
    private String unit;
    private Integer range;

    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public Integer getRange() { return range; }
    public void setRange(Integer range) { this.range = range; }
}

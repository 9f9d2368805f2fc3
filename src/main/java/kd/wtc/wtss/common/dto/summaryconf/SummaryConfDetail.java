/*
 * Holds one data source of a summary or quota configuration. It carries the source's id and name,
 * display and adjustment flags, a data type code, a unit, the set of attendance item ids it draws
 * on, and a value string. The bean is mutable and keeps no invariants between its fields.
 */
package kd.wtc.wtss.common.dto.summaryconf;

import java.util.Set;

/**
 * 汇总/定额配置的一个数据源及其统计值。
 */
public class SummaryConfDetail {

    private long sourceId;
    private String name;
    /**
     * Both flags are false until their setters are called.
     */
    private boolean display;
    private boolean adjustment;
    /** "0" 次数, "1" 时长 */
    private String datatype;
    private String unit;
    /**
     * The setter stores the caller's set and the getter hands back that same reference, so changes
     * made through either side are shared; it is null until set.
     */
    private Set<Long> attItems;
    private String attItemValue;

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isAdjustment() {
        return adjustment;
    }

    public void setAdjustment(boolean adjustment) {
        this.adjustment = adjustment;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Set<Long> getAttItems() {
        return attItems;
    }

    public void setAttItems(Set<Long> attItems) {
        this.attItems = attItems;
    }

    public String getAttItemValue() {
        return attItemValue;
    }

    public void setAttItemValue(String attItemValue) {
        this.attItemValue = attItemValue;
    }
}

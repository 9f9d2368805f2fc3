/*
 * Carries one statistics row for the PC personal home page. The row holds a data source id, its
 * display name, a unit label with its unit code, and the value itself. It is a plain mutable
 * holder that validates nothing, and toString prints every field.
 */
package kd.wtc.wtss.common.dto.myatt;

import java.math.BigDecimal;

/**
 * PC 个人首页的一行统计数据（日明细、期间汇总或定额）。
 */
public class MyAttStatsResult {

    private long sourceId;
    private String name;
    private String unit;
    private String unitCode;
    /**
     * Null until set, in which case toString prints "null" for it.
     */
    private BigDecimal stats;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getStats() {
        return stats;
    }

    public void setStats(BigDecimal stats) {
        this.stats = stats;
    }

    @Override
    public String toString() {
        return "MyAttStatsResult{sourceId=" + sourceId + ", name=" + name + ", unit=" + unit + ", unitCode=" + unitCode + ", stats=" + stats + "}";
    }
}

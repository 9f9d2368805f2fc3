/*
 * Data holder for one data source, with its id, name and unit, plus its attendance items and their
 * values; the field names are spelled datasoure throughout. SchemaServiceHelper builds these
 * objects and appends items through the list returned by getAttItems.
 */
package kd.wtc.wtss.common.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据源（日明细/定额）及其考勤项目的值。
 */
public class DailySource {

    private long datasoureId;
    private String datasoureName;
    private String datasoureUnit;
    /**
     * Starts as an empty list so that getAttItems is never null; callers add to the returned list
     * directly.
     */
    private List<AttItem> attItems = new ArrayList<>();

    public DailySource() {
    }

    public DailySource(long datasoureId, String datasoureName, String datasoureUnit) {
        this.datasoureId = datasoureId;
        this.datasoureName = datasoureName;
        this.datasoureUnit = datasoureUnit;
    }

    public long getDatasoureId() {
        return datasoureId;
    }

    public void setDatasoureId(long datasoureId) {
        this.datasoureId = datasoureId;
    }

    public String getDatasoureName() {
        return datasoureName;
    }

    public void setDatasoureName(String datasoureName) {
        this.datasoureName = datasoureName;
    }

    public String getDatasoureUnit() {
        return datasoureUnit;
    }

    public void setDatasoureUnit(String datasoureUnit) {
        this.datasoureUnit = datasoureUnit;
    }

    /** Never null. */
    public List<AttItem> getAttItems() {
        return attItems;
    }

    public void setAttItems(List<AttItem> attItems) {
        // A null argument is replaced by a new list, which keeps getAttItems non-null.
        this.attItems = attItems == null ? new ArrayList<>() : attItems;
    }

    @Override
    public String toString() {
        return "DailySource{id=" + datasoureId + ", name=" + datasoureName + ", unit=" + datasoureUnit + ", attItems=" + attItems + "}";
    }

    /**
     * 考勤项目及其值；值为空时取 0。
     */
    public static class AttItem {

        /**
         * AttItem is immutable once built.
         */
        private final long attItemId;
        private final BigDecimal attItemValue;

        public AttItem(long attItemId, BigDecimal attItemValue) {
            this.attItemId = attItemId;
            // Null becomes BigDecimal.ZERO, so getAttItemValue is never null; configuration lists
            // create items with null, and those read as 0.
            this.attItemValue = attItemValue == null ? BigDecimal.ZERO : attItemValue;
        }

        public long getAttItemId() {
            return attItemId;
        }

        public BigDecimal getAttItemValue() {
            return attItemValue;
        }

        @Override
        public String toString() {
            return attItemId + "=" + attItemValue;
        }
    }
}

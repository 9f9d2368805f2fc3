// Stand-in for the platform's row set: the rows a query matched.
package kd.bos.algo;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet {
    private final List<DynamicObject> rows;

    public DataSet(List<DynamicObject> rows) {
        this.rows = rows;
    }

    /** The number of rows; with distinct, the number of different values of the field. */
    public int count(String field, boolean distinct) {
        return distinct ? (int) rows.stream().map(r -> r.get(field)).distinct().count() : rows.size();
    }
}

// Stand-in for the platform's ORM: counts over the in-memory store.
package kd.bos.orm;

import kd.bos.orm.datastore.MemoryStore;
import kd.bos.orm.query.QFilter;

public class ORM {
    /** The row callback of a count: true keeps the row. */
    @FunctionalInterface
    public interface RowFilter {
        boolean accept(Object entityType, Object row, Object queryContext);
    }

    public static ORM create() {
        return new ORM();
    }

    public int count(String algoKey, String entityName, String selectFields, QFilter[] filters, RowFilter callback) {
        return (int) MemoryStore.query(entityName, filters).stream()
                .filter(row -> callback == null || callback.accept(row.getDataEntityType(), row, null)).count();
    }
}

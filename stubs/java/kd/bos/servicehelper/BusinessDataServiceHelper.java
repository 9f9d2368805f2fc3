// Stand-in for the platform's business data helper: ordered, paged loads from the in-memory store.
package kd.bos.servicehelper;

import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.MemoryStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /** The matching objects ordered by "field [ASC|DESC], ...", skipping pageStart rows and keeping at most pageSize. */
    public static DynamicObject[] load(String entity, String selectProps, QFilter[] filters, String orderBy, int pageStart, int pageSize) {
        List<DynamicObject> rows = MemoryStore.query(entity, filters);
        if (orderBy != null && !orderBy.isBlank()) {
            Comparator<DynamicObject> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> next = Comparator.comparing(r -> (Comparable<Object>) r.get(words[0]),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                next = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? next.reversed() : next;
                order = order == null ? next : order.thenComparing(next);
            }
            rows.sort(order);
        }
        return rows.stream().skip(Math.max(0, pageStart)).limit(pageSize > 0 ? pageSize : Long.MAX_VALUE)
                .map(r -> MemoryStore.select(r, selectProps)).toArray(DynamicObject[]::new);
    }
}

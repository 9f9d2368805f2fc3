// Stand-in for the platform's database: one in-memory store for the process, rows kept per entity and loaded as copies.
package kd.bos.orm.datastore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {
    private static final int DEPTH = 3;
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new LinkedHashMap<>();

    private MemoryStore() {
    }

    public static synchronized void clear() {
        TABLES.clear();
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, k -> new LinkedHashMap<>());
    }

    /** Inserts the object, or merges its values into the stored row with its id; new objects and rows get an id. */
    public static synchronized DynamicObject save(DynamicObject obj) {
        giveIds(obj);
        String entity = obj.getDataEntityType().getName();
        long id = (Long) obj.getPkValue();
        DynamicObject stored = table(entity).get(id);
        if (stored == null) {
            stored = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
            table(entity).put(id, stored);
        }
        DynamicObject normal = copyObject(obj, 0);
        for (String key : normal.keys()) {
            stored.set(key, normal.get(key));
        }
        return obj;
    }

    private static void giveIds(DynamicObject obj) {
        Object id = obj.getPkValue();
        if (id == null || ((Number) id).longValue() == 0L) {
            obj.set("id", ID.genLongId());
        }
        for (String key : obj.keys()) {
            if (obj.get(key) instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) obj.get(key)).forEach(MemoryStore::giveIds);
            }
        }
    }

    /** Copies of the rows of the entity that pass every filter, references resolved. */
    public static synchronized List<DynamicObject> query(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : table(entity).values()) {
            DynamicObject obj = copyObject(row, DEPTH);
            if (QFilter.testAll(filters, obj)) {
                result.add(obj);
            }
        }
        return result;
    }

    /** The object cut to the selected fields (and its id); a blank or "*" list keeps every field. */
    public static DynamicObject select(DynamicObject obj, String selectFields) {
        if (selectFields == null || selectFields.isBlank() || "*".equals(selectFields.trim())) {
            return obj;
        }
        EntityType type = new EntityType(obj.getDataEntityType().getName());
        type.getProperties().put("id", obj.getDataEntityType().getProperty("id"));
        for (String field : selectFields.split(",")) {
            String head = field.trim().split("\\.")[0];
            if (obj.getDataEntityType().getProperty(head) != null) {
                type.getProperties().put(head, obj.getDataEntityType().getProperty(head));
            }
        }
        DynamicObject cut = new DynamicObject(type);
        type.getProperties().keySet().forEach(k -> cut.set(k, obj.get(k)));
        return cut;
    }

    /** A copy of the stored row, references resolved, or null. */
    public static synchronized DynamicObject find(String entity, long id) {
        DynamicObject row = table(entity).get(id);
        return row == null ? null : copyObject(row, DEPTH);
    }

    /** The referenced row as an object: the stored row when there is one, else an object holding only its id. */
    public static synchronized DynamicObject reference(String entity, long id) {
        return reference(entity, id, DEPTH - 1);
    }

    private static DynamicObject reference(String entity, long id, int depth) {
        DynamicObject row = depth < 0 ? null : table(entity).get(id);
        if (row != null) {
            return copyObject(row, depth);
        }
        EntityType type = EntityMetadataCache.find(entity);
        DynamicObject stub = new DynamicObject(type == null ? new EntityType(entity) : type);
        stub.set("id", id);
        return stub;
    }

    /** Copies a value; references become id-only objects at depth 0 and are resolved from the store above it. */
    private static Object copy(Object value, int depth) {
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection src = (DynamicObjectCollection) value;
            DynamicObjectCollection rows = new DynamicObjectCollection(src.getDynamicObjectType());
            src.forEach(r -> rows.add(copyObject(r, depth)));
            return rows;
        }
        if (value instanceof DynamicObject) {
            return copyObject((DynamicObject) value, depth);
        }
        if (value instanceof LocaleString) {
            LocaleString text = new LocaleString();
            text.putAll((LocaleString) value);
            return text;
        }
        return value;
    }

    private static DynamicObject copyObject(DynamicObject src, int depth) {
        DynamicObject obj = new DynamicObject(src.getDataEntityType());
        for (String key : src.keys()) {
            Object v = src.get(key);
            if (v instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) v;
                long id = ((Number) ref.getPkValue()).longValue();
                v = reference(ref.getDataEntityType().getName(), id, depth - 1);
            } else {
                v = copy(v, depth);
            }
            obj.set(key, v);
        }
        return obj;
    }
}

// Stand-in for the HR platform's data helper: reads and writes one entity's rows in the in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.datastore.MemoryStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    private List<DynamicObject> rows(String selectProps, QFilter[] filters) {
        List<DynamicObject> rows = MemoryStore.query(entityName, filters);
        rows.replaceAll(r -> MemoryStore.select(r, selectProps));
        return rows;
    }

    private static QFilter[] byId(Object pk) {
        return new QFilter[] {new QFilter("id", "=", pk)};
    }

    public DynamicObject[] queryOriginalArray(String selectProps, QFilter[] filters) {
        return rows(selectProps, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectProps, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityName));
        result.addAll(rows(selectProps, filters));
        return result;
    }

    public DynamicObject[] query(String selectProps, QFilter[] filters) {
        return queryOriginalArray(selectProps, filters);
    }

    public DynamicObject queryOne(Object pk) {
        return queryOne("*", byId(pk));
    }

    public DynamicObject queryOne(String selectProps, QFilter... filters) {
        List<DynamicObject> rows = rows(selectProps, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject queryOne(QFilter[] filters) {
        return queryOne("*", filters);
    }

    public DynamicObject loadOne(Object pk) {
        return queryOne(pk);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return queryOne("*", filter);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return queryOriginalArray("*", filters);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public DynamicObject generateDynamicObject(Object pk, String selectProps) {
        return MemoryStore.reference(entityName, ((Number) pk).longValue());
    }

    public DynamicObjectCollection generateEmptyEntryCollection(DynamicObject obj, String entryKey) {
        return obj.getDynamicObjectCollection(entryKey);
    }

    public Object saveOne(DynamicObject obj) {
        return MemoryStore.save(obj).getPkValue();
    }

    public void updateOne(DynamicObject obj) {
        MemoryStore.save(obj);
    }

    public DataSet queryDataSet(String algoKey, String selectFields, QFilter[] filters) {
        return new DataSet(rows(selectFields, filters));
    }
}

package kd.wtc.wtss.testutil;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.MemoryStore;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Seeds the records many jobs need, through the same helpers the code uses. */
public final class TestData {
    public static final long USER_ID = 1001L;

    private TestData() {
    }

    /** Clears the store and sets the current user. */
    public static void reset() {
        MemoryStore.clear();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    /** Saves a new record of the entity with the given field values (name, value, name, value...). */
    public static DynamicObject save(String entity, Object... fieldValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject obj = helper.generateEmptyDynamicObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            obj.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        helper.saveOne(obj);
        return obj;
    }
}

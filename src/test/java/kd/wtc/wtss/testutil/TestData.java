package kd.wtc.wtss.testutil;

import java.util.Date;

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

    /** Saves the current user (USER_ID); returns its id. */
    public static long user() {
        return (Long) save("bos_user", "id", USER_ID, "number", "U1001", "name", "张三").getPkValue();
    }

    /** Saves the employee that the user is; returns its id. */
    public static long employee(long userId) {
        return (Long) save("hrpi_employee", "number", "E" + userId, "name", "张三", "user", userId).getPkValue();
    }

    /** Saves a current attendance file over [start, end] (boid = its id) and one version row of it; returns the file. */
    public static DynamicObject attFile(long employeeId, Date start, Date end) {
        Object org = save("bos_org", "number", "O1", "name", "总部").getPkValue();
        DynamicObject file = save("wtp_attfilebase", "number", "F" + employeeId, "iscurrentversion", true, "employee", employeeId,
                "org", org, "startdate", start, "enddate", end, "bsed", start, "bsled", end);
        file.set("boid", file.getPkValue());
        new HRBaseServiceHelper("wtp_attfilebase").updateOne(file);
        save("wtp_attfilebase", "number", "F" + employeeId, "boid", file.getPkValue(), "iscurrentversion", false, "employee", employeeId,
                "org", org, "startdate", start, "enddate", end, "bsed", start, "bsled", end);
        return file;
    }

    /** Saves a display configuration whose entry rows are (source id, display, terminal) under the source field; returns its id. */
    public static long config(String entity, String field, Object... rows) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject c = helper.generateEmptyDynamicObject();
        for (int i = 0; i < rows.length; i += 3) {
            DynamicObject row = c.getDynamicObjectCollection("entryentity").addNew();
            row.set(field, rows[i]);
            row.set("display", rows[i + 1]);
            row.set("terminal", rows[i + 2]);
        }
        return (Long) helper.saveOne(c);
    }
}

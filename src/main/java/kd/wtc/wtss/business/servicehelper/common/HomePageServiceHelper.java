package kd.wtc.wtss.business.servicehelper.common;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.util.Tuple;

/**
 * 首页考勤档案查询。
 */
public class HomePageServiceHelper {

    private static class Instance {
        private static final HomePageServiceHelper INSTANCE = new HomePageServiceHelper();
    }

    private HomePageServiceHelper() {
    }

    public static HomePageServiceHelper getInstance() {
        return Instance.INSTANCE;
    }

    /** File BO id -> span inside [start, end] in normal attendance; empty, never null. */
    public Map<Long, Tuple<Date, Date>> getAttFileMapWithEmployeeId(long employeeId, Date start, Date end) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }

    /** File BO id -> that file's history versions; empty, never null. */
    public Map<Long, List<DynamicObject>> getAttFileDyMapWithEmployeeId(long employeeId, Date start, Date end) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }
}

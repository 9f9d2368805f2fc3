/*
 * Finds the attendance files of one employee whose current version overlaps a date range, keyed by
 * file BO id in query order. getAttFileDyMapWithEmployeeId queries the files without an auth
 * check, groups the versions by boid, and drops groups that have no current version or whose
 * current version misses the range. getAttFileMapWithEmployeeId builds on that result and clips
 * each remaining current version's span to the range. The helper holds no state beyond its single
 * shared instance.
 */
package kd.wtc.wtss.business.servicehelper.common;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * 首页考勤档案查询。
 */
public class HomePageServiceHelper {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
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
        // Only the range start is moved to the start of its day; end is used as given. For
        // example, a file from 01-01 to 12-31 and a range from 03-15 10:00 to 04-10 give (03-15
        // 00:00, 04-10).
        Date from = WTCDateUtils.getDayStart(start);
        Map<Long, Tuple<Date, Date>> map = new LinkedHashMap<>();
        getAttFileDyMapWithEmployeeId(employeeId, start, end).forEach((boId, versions) -> {
            // The group always has a current version here, because getAttFileDyMapWithEmployeeId
            // removes groups that lack one.
            DynamicObject file = current(versions);
            Date fileEnd = file.getDate("enddate");
            map.put(boId, Tuple.of(file.getDate("startdate").after(from) ? file.getDate("startdate") : from,
                    fileEnd != null && fileEnd.before(end) ? fileEnd : end));
        });
        return map;
    }

    /** File BO id -> that file's history versions; empty, never null. */
    public Map<Long, List<DynamicObject>> getAttFileDyMapWithEmployeeId(long employeeId, Date start, Date end) {
        AttFileQueryParam param = new AttFileQueryParam();
        param.setEmployeeId(employeeId);
        // The grouping below relies on the query result holding every version of a file; current()
        // then picks the flagged one.
        param.setBeCurrent(null);
        param.setAuthCheck(false);
        param.setProperties(AttFileQueryParam.baseProperties
                + ",affiliateadminorg.id,empgroup.id,workplace.id,org.id,adminorg.id,dependency.id");
        Date from = WTCDateUtils.getDayStart(start);
        // LinkedHashMap keeps each boid in the order it first appears in the query result, and
        // each list keeps its versions in query order.
        Map<Long, List<DynamicObject>> map = AttFileQueryServiceImpl.getInstance().queryAttFiles(param).stream()
                .collect(Collectors.groupingBy(f -> f.getLong("boid"), LinkedHashMap::new, Collectors.toList()));
        // A file counts when its current version's attendance span [startdate, enddate] meets the range.
        map.values().removeIf(versions -> {
            DynamicObject file = current(versions);
            // A null enddate counts as open-ended. For the range 03-01 to 03-31, a file ending
            // 02-28 is removed, and one starting 04-01 is removed too.
            return file == null || file.getDate("startdate").after(end)
                    || file.getDate("enddate") != null && file.getDate("enddate").before(from);
        });
        return map;
    }

    /**
     * Returns the first version flagged iscurrentversion, or null when none is flagged.
     */
    private static DynamicObject current(List<DynamicObject> versions) {
        return versions.stream().filter(v -> v.getBoolean("iscurrentversion")).findFirst().orElse(null);
    }
}

// Stand-in for the sibling base app's attendance-file schedule service: schedule rows per file.
package kd.wtc.wtbs.business.web.file.schedule;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;

public class AttFileScheduleServiceImpl implements IAttFileScheduleSrevice {
    /** The time-zone schedule rows (wtbs_tzschedule) of the files that overlap the dates, by file bo id. */
    @Override
    public Map<Long, List<DynamicObject>> queryAttFileSchedule(AttFileScheduleConfig config, AttFileScheduleQueryParam param) {
        DynamicObject[] rows = new HRBaseServiceHelper("wtbs_tzschedule").query("*", new QFilter[] {
            new QFilter("attfile", "in", param.getFileBoIdSet()), new QFilter("bsed", "<=", param.getEndDate()),
            new QFilter("bsled", ">=", param.getStartDate())});
        return Arrays.stream(rows).collect(Collectors.groupingBy(r -> r.getLong("attfile.id")));
    }
}

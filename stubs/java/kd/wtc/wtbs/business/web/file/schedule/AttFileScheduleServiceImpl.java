// Stand-in for the sibling base app's attendance-file schedule service: schedule rows per file.
package kd.wtc.wtbs.business.web.file.schedule;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;

public class AttFileScheduleServiceImpl implements IAttFileScheduleSrevice {
    @Override
    public Map<Long, List<DynamicObject>> queryAttFileSchedule(AttFileScheduleConfig config, AttFileScheduleQueryParam param) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}

// Stand-in for the time-evaluation app's attendance-record service (wtte IAttRecordService), over stored attendance results.
package kd.wtc.wtte.business.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AttRecordService {
    /** The file's summary results in the period for the items: one map per result, with attitemid and value. */
    public List<Map<String, String>> listSummaryAttItemsByAttFileBo(Long fileBoId, String periodId, Set<Long> itemIds) {
        QFilter[] filters = {new QFilter("attfilebo", "=", fileBoId), new QFilter("perattperiod", "=", periodId),
                new QFilter("attitem", "in", itemIds)};
        List<Map<String, String>> result = new ArrayList<>();
        for (DynamicObject row : new HRBaseServiceHelper("wtte_attsumrecord").query("attitem,value", filters)) {
            result.add(Map.of("attitemid", String.valueOf(row.getLong("attitem")), "value", row.getBigDecimal("value").toPlainString()));
        }
        return result;
    }
}

// Stand-in for the time-evaluation app's attendance-record service (wtte IAttRecordService), over stored attendance results.
package kd.wtc.wtte.business.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.wtc.wtbs.common.util.Tuple;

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

    /** The files' daily results inside each file's span for the items: date (yyyy-MM-dd) -> maps with attitemid and value. */
    public Map<String, List<Map<String, String>>> listDetailAttItemsByMutilBo(Map<Long, Tuple<Date, Date>> files, Set<Long> itemIds) {
        Map<String, List<Map<String, String>>> result = new LinkedHashMap<>();
        files.forEach((boId, span) -> {
            QFilter[] filters = {new QFilter("attfilebo", "=", boId), new QFilter("recorddate", ">=", span.getKey()),
                    new QFilter("recorddate", "<=", span.getValue()), new QFilter("attitem", "in", itemIds)};
            for (DynamicObject row : new HRBaseServiceHelper("wtte_attdetailrecord").query("recorddate,attitem,value", filters)) {
                result.computeIfAbsent(HRDateTimeUtils.formatDate(row.getDate("recorddate")), k -> new ArrayList<>()).add(
                        Map.of("attitemid", String.valueOf(row.getLong("attitem")), "value", row.getBigDecimal("value").toPlainString()));
            }
        });
        return result;
    }
}

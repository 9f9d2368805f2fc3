// Stand-in for the sibling attendance app's quota service: computes quota totals into the query dto.
package kd.wtc.wtp.business.cumulate.trading;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtp.common.model.personhome.QuotaIndexQueryDto;

public final class QTLineDetailOuterService {
    private QTLineDetailOuterService() {
    }

    /** Per source: the sum of the stored quota details of the files, its items and the dates, and those details' ids. */
    public static void queryByQuotaIndexQueryDto(QuotaIndexQueryDto dto) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_qtlinedetail");
        dto.getIndexIdAndAttItemIdListMap().forEach((indexId, itemIds) -> {
            BigDecimal sum = BigDecimal.ZERO;
            Set<Long> ids = new HashSet<>();
            for (DynamicObject row : helper.query("value", new QFilter[] {new QFilter("attfilebo", "in", dto.getEmployeeFileBoIdList()),
                    new QFilter("attitem", "in", itemIds), new QFilter("bizdate", ">=", dto.getStartDate()),
                    new QFilter("bizdate", "<=", dto.getEndDate())})) {
                sum = sum.add(row.getBigDecimal("value"));
                ids.add(row.getLong("id"));
            }
            dto.getIndexIdAndValueMap().put(indexId, sum);
            dto.getIndexIdAndQuotaDetailIdListMap().put(indexId, ids);
        });
    }
}

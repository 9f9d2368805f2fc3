// Stand-in for the sibling base app's org query service: the admin orgs employees are main charge person of.
package kd.wtc.wtbs.business.org;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCOrgQuerySupport {
    private static final WTCOrgQuerySupport INSTANCE = new WTCOrgQuerySupport();

    public static WTCOrgQuerySupport getInstance() {
        return INSTANCE;
    }

    /** Employee id -> the main-charge records (wtbs_orgcharge) in force on the date. */
    public Map<Long, List<ChargePersonDto>> getAdminOrgOfMainCharge(Set<Long> employeeIds, Date date) {
        QFilter filter = new QFilter("employee", "in", employeeIds).and("ismain", "=", true).and("effdt", "<=", date)
                .and(new QFilter("leffdt", ">=", DateUtils.truncate(date, Calendar.DATE)).or(new QFilter("leffdt", "is null", null)));
        Map<Long, List<ChargePersonDto>> result = new HashMap<>();
        for (DynamicObject row : new HRBaseServiceHelper("wtbs_orgcharge").query("*", filter.toArray())) {
            ChargePersonDto dto = new ChargePersonDto();
            dto.setAdminOrgBoId(row.getLong("adminorg.id"));
            dto.setEffectDate(row.getDate("effdt"));
            dto.setExpirationDate(row.getDate("leffdt"));
            result.computeIfAbsent(row.getLong("employee.id"), k -> new ArrayList<>()).add(dto);
        }
        return result;
    }
}

// Stand-in for the sibling base app's personal attendance-period query service.
package kd.wtc.wtbs.business.web.attperiod;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.model.period.PerAttPeriodQueryParam;

public class PerAttPeriodQueryServiceImpl {
    private static final PerAttPeriodQueryServiceImpl INSTANCE = new PerAttPeriodQueryServiceImpl();

    public static PerAttPeriodQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The employees' periods (wtp_perattperiod) overlapping [startDate, endDate]; an unset bound is open. */
    public List<PerAttPeriod> queryPerAttPeriodEntity(PerAttPeriodQueryParam param) {
        QFilter filter = new QFilter("employee", "in", param.getEmployeeIdSet());
        if (param.getStartDate() != null) {
            filter.and("enddate", ">=", param.getStartDate());
        }
        if (param.getEndDate() != null) {
            filter.and("begindate", "<=", param.getEndDate());
        }
        List<PerAttPeriod> periods = new ArrayList<>();
        for (DynamicObject row : new HRBaseServiceHelper("wtp_perattperiod").query("*", filter.toArray())) {
            PerAttPeriod period = new PerAttPeriod();
            period.setId(row.getLong("id"));
            period.setFileBoId(row.getLong("attfileboid"));
            period.setAttPeriodId(row.getLong("attperiodid"));
            period.setPerAttPeriodName(row.getString("name"));
            period.setAscriptionYearMonth(row.getString("ascriptionyearmonth"));
            period.setPerAttBeginDate(row.getDate("begindate"));
            period.setPerAttEndDate(row.getDate("enddate"));
            periods.add(period);
        }
        return periods;
    }
}

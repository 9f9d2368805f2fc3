// Stand-in for the sibling base app's attendance-file query service.
package kd.wtc.wtbs.business.web.file;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {
    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The wtp_attfilebase rows (current and versions) of the employee(s), by currency and a date within the file. */
    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        java.util.List<kd.bos.orm.query.QFilter> filters = new java.util.ArrayList<>();
        filters.add(param.getEmployeeId() != null ? new kd.bos.orm.query.QFilter("employee", "=", param.getEmployeeId())
                : new kd.bos.orm.query.QFilter("employee", "in", param.getEmployeeSetIds()));
        if (param.getBeCurrent() != null) {
            filters.add(new kd.bos.orm.query.QFilter("iscurrentversion", "=", param.getBeCurrent()));
        }
        if (param.getQueryDate() != null) {
            filters.add(new kd.bos.orm.query.QFilter("startdate", "<=", param.getQueryDate()));
            filters.add(new kd.bos.orm.query.QFilter("enddate", ">=", param.getQueryDate()));
        }
        return java.util.Arrays.asList(new kd.hr.hbp.business.servicehelper.HRBaseServiceHelper("wtp_attfilebase")
                .query(param.getProperties(), filters.toArray(new kd.bos.orm.query.QFilter[0])));
    }

    /** The employee's file in force on the query date (the current version unless beCurrent is null), or null. */
    public DynamicObject queryOneAttFiles(AttFileQueryParam param) {
        kd.bos.orm.query.QFilter filter = new kd.bos.orm.query.QFilter("employee", "in", param.getEmployeeSetIds())
                .and("startdate", "<=", param.getQueryDate())
                .and(new kd.bos.orm.query.QFilter("enddate", ">=", param.getQueryDate())
                        .or(new kd.bos.orm.query.QFilter("enddate", "is null", null)));
        if (param.getBeCurrent() != null) {
            filter.and("iscurrentversion", "=", param.getBeCurrent());
        }
        DynamicObject[] files = new kd.hr.hbp.business.servicehelper.HRBaseServiceHelper("wtp_attfilebase")
                .query(param.getProperties(), filter.toArray());
        return files.length == 0 ? null : files[0];
    }
}

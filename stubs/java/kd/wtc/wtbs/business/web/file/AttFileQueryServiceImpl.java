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

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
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

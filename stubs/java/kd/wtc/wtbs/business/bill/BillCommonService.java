// Stand-in for the sibling base app's common bill service: bill-type maps, view rights and file-level exclusion.
package kd.wtc.wtbs.business.bill;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtbs.common.enums.WTCBillType;

public class BillCommonService {
    private static final BillCommonService INSTANCE = new BillCommonService();

    public static final Map<Integer, WTCBillType> BILL_TYPE_MAP_WTSS = Map.of(1, WTCBillType.BUSITRIP,
            2, WTCBillType.VACATION, 3, WTCBillType.OVERTIME, 4, WTCBillType.SUPSIGN, 5, WTCBillType.SWSHIFT);
    public static final Map<WTCBillType, Integer> BILL_TYPE_MAP_WTC = Map.of(WTCBillType.BUSITRIP, 1,
            WTCBillType.VACATION, 2, WTCBillType.OVERTIME, 3, WTCBillType.SUPSIGN, 4, WTCBillType.SWSHIFT, 5);

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /** The current user holds the view item on the form. */
    public boolean hasViewRight(String appId, String formId) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), appId, formId, "47150e89000000ac");
    }

    /** Hides files of a higher level than the viewer's own current file (level 0 without one); null without a viewer. */
    public QFilter getExcludeAttFileLevelFilter(String appId, Long employeeBoId, String attFileField) {
        if (employeeBoId == null || employeeBoId == 0L) {
            return null;
        }
        DynamicObject own = new HRBaseServiceHelper("wtp_attfilebase").queryOne("filelevel",
                new QFilter("employee", "=", employeeBoId), new QFilter("iscurrentversion", "=", Boolean.TRUE));
        return new QFilter(attFileField + ".filelevel", "<=", own == null ? 0 : own.getInt("filelevel"));
    }

    /** The app the view was opened for (its "appId" parameter), else the self-service app. */
    public String getAuthAppIdForFormPlugin(IFormView view) {
        Object appId = view == null ? null : view.getFormShowParameter().getCustomParams().get("appId");
        return appId == null || appId.toString().isEmpty() ? "wtss" : appId.toString();
    }
}

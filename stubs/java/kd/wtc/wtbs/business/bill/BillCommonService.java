// Stand-in for the sibling base app's common bill service: bill-type maps, view rights and file-level exclusion.
package kd.wtc.wtbs.business.bill;

import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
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

    public boolean hasViewRight(String appId, String formId) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }

    public QFilter getExcludeAttFileLevelFilter(String appId, Long employeeBoId, String attFileField) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }

    public String getAuthAppIdForFormPlugin(IFormView view) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}

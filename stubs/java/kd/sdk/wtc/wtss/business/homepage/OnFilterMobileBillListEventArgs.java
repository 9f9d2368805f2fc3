// Stand-in for the self-service app's SDK event in which plug-ins set the bill-type rights of the mobile list.
package kd.sdk.wtc.wtss.business.homepage;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.sdk.wtc.wtbs.common.enums.WTCBillType;

public class OnFilterMobileBillListEventArgs {
    private Map<WTCBillType, Boolean> billTypeRights = new LinkedHashMap<>();

    public Map<WTCBillType, Boolean> getBillTypeRights() { return billTypeRights; }
    public void setBillTypeRights(Map<WTCBillType, Boolean> billTypeRights) { this.billTypeRights = billTypeRights; }
}

/*
 * Stands in for the bill-replace extension during tests: the static fields hold the answer a test
 * wants returned, and each hook copies them into the event args only when its field is non-null,
 * so a test that sets nothing leaves the args as the caller built them.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import java.util.Map;

import kd.sdk.wtc.wtbs.common.enums.WTCBillType;
import kd.sdk.wtc.wtss.business.homepage.BillReplaceExtPlugin;
import kd.sdk.wtc.wtss.business.homepage.MobileBillListDto;
import kd.sdk.wtc.wtss.business.homepage.OnFilterMobileBillListEventArgs;
import kd.sdk.wtc.wtss.business.homepage.OnQueryMobileBillListEventArgs;

/** Registered for the tests only; answers only while a test has set its answer. */
public class TestBillReplacePlugin implements BillReplaceExtPlugin {
    static MobileBillListDto[] rows;
    static int total;
    static Map<WTCBillType, Boolean> rights;

    @Override
    public void onQueryMobileBillList(OnQueryMobileBillListEventArgs args) {
        if (rows != null) {
            args.setRowCount(total);
            args.setBillData(rows);
        }
    }

    @Override
    public void onFilterMobileBillList(OnFilterMobileBillListEventArgs args) {
        if (rights != null) {
            args.getBillTypeRights().putAll(rights);
        }
    }
}

// Stand-in for the sibling base app's batch bill service: which batch leave bills show in the lists.
package kd.wtc.wtbs.business.bill.batchbill;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;

public class BatchBillUnifyService {
    private static final BatchBillUnifyService INSTANCE = new BatchBillUnifyService();
    private static final String BATCH = "2";

    public static BatchBillUnifyService getInstance() {
        return INSTANCE;
    }

    /** The wtbs_batchvaparam setting: batch leave bills show in the lists. */
    public static boolean batchVaIsShowInList() {
        DynamicObject param = param();
        return param != null && param.getBoolean("showinlist");
    }

    /** The wtbs_batchvaparam setting: the statuses (comma-separated) of the batch bills shown; empty for all. */
    public static List<String> batchVaShowBillStatus() {
        DynamicObject param = param();
        List<String> statuses = new ArrayList<>();
        for (String s : param == null ? new String[0] : param.getString("billstatus").split(",")) {
            if (!s.isBlank()) {
                statuses.add(s.trim());
            }
        }
        return statuses;
    }

    /** Shown: the batch bills of the shown statuses, with true (other bills stay); hidden: no batch bill, with false. */
    public Tuple<QFilter, Boolean> addBatchVaShowFilter(BooleanSupplier isShowInList, Supplier<List<String>> showBillStatus) {
        if (!isShowInList.getAsBoolean()) {
            return new Tuple<>(new QFilter("applytyperadio", "!=", BATCH), Boolean.FALSE);
        }
        QFilter batch = new QFilter("applytyperadio", "=", BATCH);
        List<String> statuses = showBillStatus.get();
        if (!statuses.isEmpty()) {
            batch.and(new QFilter("billstatus", "in", statuses));
        }
        return new Tuple<>(batch, Boolean.TRUE);
    }

    private static DynamicObject param() {
        return new HRBaseServiceHelper("wtbs_batchvaparam").queryOne("showinlist,billstatus", new QFilter[0]);
    }
}

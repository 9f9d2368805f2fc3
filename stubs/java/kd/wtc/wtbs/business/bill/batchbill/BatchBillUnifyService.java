// Stand-in for the sibling base app's batch bill service: which batch leave bills show in the lists.
package kd.wtc.wtbs.business.bill.batchbill;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.util.Tuple;

public class BatchBillUnifyService {
    private static final BatchBillUnifyService INSTANCE = new BatchBillUnifyService();

    public static BatchBillUnifyService getInstance() {
        return INSTANCE;
    }

    public static boolean batchVaIsShowInList() {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }

    public static List<String> batchVaShowBillStatus() {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }

    public Tuple<QFilter, Boolean> addBatchVaShowFilter(BooleanSupplier isShowInList, Supplier<List<String>> showBillStatus) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }
}

// Stand-in for the sibling attendance app's confirmation helper: builds confirmation bill objects from records.
package kd.wtc.wtp.business.attconfirm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordModel;

public class AttConfirmHelper {
    private static final AttConfirmHelper INSTANCE = new AttConfirmHelper();

    public static AttConfirmHelper getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> genAttConfirmBillHisData(List<AttConfirmRecordModel> records, boolean save) {
        throw new UnsupportedOperationException("attendance confirmation: filled by the attendance confirmation issue");
    }
}

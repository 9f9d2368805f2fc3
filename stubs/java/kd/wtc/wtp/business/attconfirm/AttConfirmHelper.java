// Stand-in for the sibling attendance app's confirmation helper: builds confirmation bill objects from records.
package kd.wtc.wtp.business.attconfirm;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordModel;

public class AttConfirmHelper {
    private static final AttConfirmHelper INSTANCE = new AttConfirmHelper();

    public static AttConfirmHelper getInstance() {
        return INSTANCE;
    }

    /** One wtam_attconfirmbill per stored record, linked to it and holding a copy of its item rows; saved when asked. */
    public List<DynamicObject> genAttConfirmBillHisData(List<AttConfirmRecordModel> records, boolean save) {
        HRBaseServiceHelper recordHelper = new HRBaseServiceHelper("wtp_attconfirmrecord");
        HRBaseServiceHelper billHelper = new HRBaseServiceHelper("wtam_attconfirmbill");
        List<DynamicObject> bills = new ArrayList<>();
        for (AttConfirmRecordModel model : records) {
            DynamicObject record = recordHelper.queryOne(model.getId());
            if (record == null) {
                continue;
            }
            DynamicObject bill = billHelper.generateEmptyDynamicObject();
            bill.set("attconrecord", record);
            DynamicObjectCollection items = bill.getDynamicObjectCollection("entryentity");
            for (DynamicObject row : record.getDynamicObjectCollection("entryentity")) {
                DynamicObject item = items.addNew();
                for (String key : items.getDynamicObjectType().getProperties().keySet()) {
                    if (!"id".equals(key)) {
                        item.set(key, row.get(key));
                    }
                }
            }
            if (save) {
                billHelper.saveOne(bill);
            }
            bills.add(bill);
        }
        return bills;
    }
}

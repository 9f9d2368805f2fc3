// Stand-in for the sibling attendance app's confirmation-record query service.
package kd.wtc.wtp.business.attconfirm.impl;

import java.util.List;

import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordModel;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordQueryParam;

public class AttConfirmQueryServiceImpl {
    private static final AttConfirmQueryServiceImpl INSTANCE = new AttConfirmQueryServiceImpl();

    public static AttConfirmQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<AttConfirmRecordModel> queryAttConfirmRecordModelList(AttConfirmRecordQueryParam param) {
        throw new UnsupportedOperationException("attendance confirmation: filled by the attendance confirmation issue");
    }
}

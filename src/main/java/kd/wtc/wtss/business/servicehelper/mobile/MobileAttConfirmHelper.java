/*
 * Opens the mobile attendance confirmation bill in read-only view as a floating child of the given
 * view. It finds the bill whose attconrecord equals the confirmation record id and opens it by
 * primary key. If no bill matches, nothing is shown and the close callback never runs.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import kd.bos.bill.MobileBillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;

/**
 * @Description 移动端考勤确认单帮助类
 */
public class MobileAttConfirmHelper {

    public static MobileAttConfirmHelper getInstance() {

        // The bean is fetched from the application context on every call.
        return (MobileAttConfirmHelper) WTCAppContextHelper.getBean(MobileAttConfirmHelper.class);
    }

    /**
     * 打开移动端考勤确认单详情
     *
     * @param attConfirmId 考勤确认记录ID
     * @param view         参数view
     * @param callBack     参数callBack
     */
    public void openMobileAttConfirmBillDetail(long attConfirmId, IFormView view, CloseCallBack callBack) {
        MobileBillShowParameter detailParameter = new MobileBillShowParameter();
        OpenStyle openStyle = new OpenStyle();
        openStyle.setShowType(ShowType.Floating);
        detailParameter.setOpenStyle(openStyle);
        // 打开单据Form页面状态
        detailParameter.setStatus(OperationStatus.VIEW);
        // 父Form标识
        detailParameter.setParentPageId(view.getPageId());
        // 子Form标识
        detailParameter.setFormId("wtss_attconfmob");
        // 回调
        detailParameter.setCloseCallBack(callBack);
        // The record id is also passed to the child form as a custom parameter.
        detailParameter.getCustomParams().put("attConfirmId", attConfirmId);

        HRBaseServiceHelper confirmBillService = HRBaseServiceHelper.create("wtam_attconfirmbill");
        QFilter qFilter = new QFilter("attconrecord",
                "=", attConfirmId);
        // If no bill matches, the method returns without showing anything.
        DynamicObject confirmBillDy = confirmBillService.queryOne(qFilter.toArray());
        if (confirmBillDy != null) {
            detailParameter.setPkId(confirmBillDy.getLong("id"));
            view.showForm(detailParameter);
        }

    }

}

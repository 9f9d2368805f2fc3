/*
 * Tests that MobileAttConfirmHelper opens the confirmation bill linked to a record as a floating,
 * view-only mobile form placed under the calling view. The anonymous FormView subclass records
 * each form it is asked to show, so the test can inspect the passed parameters and confirm that a
 * record without a bill opens nothing.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.bill.MobileBillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.wtc.wtss.testutil.TestData;

class MobileAttConfirmHelperTest {
    @Test
    void opensTheBillOfTheRecordReadOnlyAndFloating() {
        TestData.reset();
        long record = (Long) TestData.save("wtp_attconfirmrecord", "status", "SEND").getPkValue();
        // The bill points back to the record through attconrecord, which the helper follows to
        // find the bill's id.
        Object bill = TestData.save("wtam_attconfirmbill", "attconrecord", record).getPkValue();
        List<FormShowParameter> shown = new ArrayList<>();
        FormShowParameter home = new FormShowParameter();
        home.setFormId("wtss_mobilehomepage");
        FormView view = new FormView(home) {
            @Override
            public void showForm(FormShowParameter child) {
                shown.add(child);
                // Calling super keeps normal registration, so the child view can later be found
                // through getView.
                super.showForm(child);
            }
        };
        CloseCallBack callBack = new CloseCallBack();

        MobileAttConfirmHelper.getInstance().openMobileAttConfirmBillDetail(record, view, callBack);
        MobileBillShowParameter param = (MobileBillShowParameter) shown.get(0);
        assertEquals("wtss_attconfmob", param.getFormId());
        assertEquals(bill, param.getPkId());
        assertEquals(OperationStatus.VIEW, param.getStatus());
        assertEquals(ShowType.Floating, param.getOpenStyle().getShowType());
        assertEquals(view.getPageId(), param.getParentPageId());
        assertSame(callBack, param.getCloseCallBack());
        // The record id also reaches the child form as the custom parameter attConfirmId.
        assertEquals(record, param.getCustomParams().get("attConfirmId"));
        // The child view's parent must be the view that opened it.
        assertSame(view, view.getView(param.getPageId()).getParentViewNoPlugin());

        // record + 1 has no bill, so nothing new is shown and the list keeps one entry.
        MobileAttConfirmHelper.getInstance().openMobileAttConfirmBillDetail(record + 1, view, callBack);
        assertEquals(1, shown.size());
    }
}

// Stand-in for the platform's form view: a page with its model, cache, controls and the forms it opens.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    IDataModel getModel();

    IPageCache getPageCache();

    String getPageId();

    IFormView getView(String pageId);

    IFormView getParentViewNoPlugin();

    <T extends Control> T getControl(String key);

    FormShowParameter getFormShowParameter();

    void setVisible(Boolean visible, String... keys);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showForm(FormShowParameter param);

    void updateView(String key);

    void sendFormAction(IFormView view);
}

/*
 * Runs the privacy statement flow for the mobile home page against the hrcs IHRCSPrivacyService,
 * which is reached through HRMServiceHelper for the current user in the current language.
 * handlePrivacyCheck runs before the form opens. It either cancels the opening with a message, or
 * puts the unsigned statement's content, name, id and isAgree=false into the form's custom params.
 * The opened form then uses setContent to render that content. It then uses signPrivacy(view) to
 * sign the statement with the stored id. Every service call counts as a success only when the
 * response code equals the string "200".
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Html;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * 隐私声明工具类
 */
@Deprecated
public class PrivacyHelper {
    /**
     * Bound to the language entity; it is used only by getLocaleId to find the record whose number
     * matches the request language.
     */
    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("inte_language");

    public static void showMobileForm(IFormView view, String formId, ShowType type, Map<String, Object> params) {
        MobileFormShowParameter showParameter = new MobileFormShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(type);
        // Custom params are set only when the map is non-empty, so a null or empty map leaves the
        // show parameter's own params alone.
        if (params != null && !params.isEmpty()) {
            showParameter.setCustomParams(params);
        }
        view.showForm(showParameter);
    }

    @SuppressWarnings("unchecked")
    public static void setContent(IFormView view) {
        // 获取内容
        Map<String, Object> map = view.getFormShowParameter().getCustomParams();
        Object content = map == null ? null : map.get("content");
        // Does nothing when no content was passed. Otherwise the form must have an Html control
        // with key "htmlap".
        if (!HRObjectUtils.isEmpty(content)) {
            Html htmlAp = (Html) view.getControl("htmlap");
            htmlAp.setConent(String.valueOf(content));
        }
    }

    /**
     * 隐私声明签订接口
     */
    @SuppressWarnings("unchecked")
    public static Tuple<Boolean, Object> signPrivacy(IFormView view) {
        Map<String, Object> map = view.getFormShowParameter().getCustomParams();
        // The id is the one that handlePrivacyCheck stored in the custom params. If the service
        // gives no error text, a localized default message is shown instead.
        Long id = HRJSONUtils.getLongValOfCustomParam(map == null ? null : map.get("id"));
        Tuple<Boolean, Object> result = signPrivacy(id);
        if (!result.item1) {
            String errMsg = result.item2 == null ? ResManager.loadKDString("签署失败，请稍后再试。", "PrivacyHelper_1", "wtc-wtss-business",
                    new Object[0]) : String.valueOf(result.item2);
            view.showErrorNotification(errMsg);
        }
        return result;
    }

    /**
     * 隐私声明查询接口
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static Tuple<Boolean, Object> queryPrivacy(String method) {
        Map<String, Object> requestMap = new HashMap<>(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", Boolean.TRUE);
        Map<String, Set<Long>> group = new HashMap<>(16);
        String page = "wtss_mobilehomepage";
        Set<Long> localeSet = new HashSet<>();
        localeSet.add(getLocaleId());
        group.put(page, localeSet);
        requestMap.put("group", group);
        Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSPrivacyService", method,
                new Object[] {requestMap});
        if (responseMap != null && "200".equals(responseMap.get("responseCode"))) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get("data");
            Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : (Map<String, Object>) data.get(0);
            return new Tuple<>(Boolean.TRUE, dataMap);
        }
        return new Tuple<>(Boolean.FALSE, responseMap == null ? null : responseMap.get("errMessage"));
    }

    /**
     * 隐私声明签订接口
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static Tuple<Boolean, Object> signPrivacy(Long id) {
        // The request is wrapped in a one-element list and stamped with the current time. A
        // successful tuple always carries null as its second item.
        Map<String, Object> requestMap = new HashMap<>(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", Boolean.TRUE);
        requestMap.put("id", id);
        requestMap.put("modifyTime", new Date());
        List<Map<String, Object>> list = new ArrayList<>(16);
        list.add(requestMap);
        Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSPrivacyService", "signPrivacy",
                new Object[] {list});
        return responseMap != null && "200".equals(responseMap.get("responseCode")) ? new Tuple<>(Boolean.TRUE, null)
                : new Tuple<>(Boolean.FALSE, responseMap == null ? null : responseMap.get("errMessage"));
    }

    /**
     * 获取当前语言ID
     */
    public static Long getLocaleId() {
        DynamicObject dy = SERVICE_HELPER.queryOne("id", new QFilter("number", "=", RequestContext.get().getLang()));
        return dy == null ? null : dy.getLong("id");
    }

    @SuppressWarnings("unchecked")
    public static void handlePrivacyCheck(PreOpenFormEventArgs evt) {
        // The event source is cast to MobileFormShowParameter, so this must only be used for a
        // mobile form's pre-open event.
        MobileFormShowParameter showParameter = (MobileFormShowParameter) evt.getSource();
        Tuple<Boolean, Object> result = queryPrivacy("getPrivacySigningList");
        if (result.item1) {
            Map<String, Object> responseMap = HRJSONUtils.convertJSONObjectToMap(result.item2);
            // A success with no data means no statement is configured for this user and language,
            // so the opening is cancelled.
            if (responseMap == null) {
                cancelForm(evt, showParameter, ResManager.loadKDString("请联系系统管理员，配置隐私声明。", "PrivacyHelper_2",
                        "wtc-wtss-business", new Object[0]));
            } else if (!"1".equals(responseMap.get("isAgree"))) {
                Object content = responseMap.get("content");
                Object id = responseMap.get("id");
                if (content == null || id == null) {
                    cancelForm(evt, showParameter, ResManager.loadKDString("请联系系统管理员，配置隐私声明。", "PrivacyHelper_2",
                            "wtc-wtss-business", new Object[0]));
                } else {
                    Map<String, Object> customs = new HashMap<>(16);
                    customs.put("content", content);
                    customs.put("name", responseMap.get("name"));
                    customs.put("id", id);
                    customs.put("isAgree", Boolean.FALSE);
                    showParameter.getCustomParams().putAll(customs);
                }
            } else {
                // An already signed statement removes any isAgree flag left in the params, so the
                // form does not treat it as unsigned.
                showParameter.getCustomParams().remove("isAgree");
            }
        } else { // 异常取消掉
            cancelForm(evt, showParameter,
                    ResManager.loadKDString("系统异常：隐私声明接口异常，请稍后重试。", "PrivacyHelper_3", "wtc-wtss-business", new Object[0]));
        }
    }

    /**
     * Cancels the opening and sets the localized failure title as the "formName" param. The given
     * text becomes the cancel message.
     */
    private static void cancelForm(PreOpenFormEventArgs evt, MobileFormShowParameter showParameter, String content) {
        evt.setCancel(true);
        showParameter.setCustomParam("formName", ResManager.loadKDString("操作失败", "PrivacyHelper_4", "wtc-wtss-business", new Object[0]));
        evt.setCancelMessage(String.valueOf(content));
    }
}

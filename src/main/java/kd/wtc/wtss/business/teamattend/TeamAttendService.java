/*
 * Drives a team attendance page that hosts one child form showing a workbench, and keeps the
 * child's workbench filters in step with the parent's query fields. showFormInPage checks the
 * field the target form needs, opens it in the "page" container and records its page id under
 * child_page_id. The updateChildWorkbench* methods find that child through the id, build a
 * WbGlobalParamBo from the parent's date, period or quota fields plus the first permitted org, and
 * push it to the child's "workbenchap" control. Field values also go into the parent's page cache
 * under a prefixed key, so another child can restore them later.
 */
package kd.wtc.wtss.business.teamattend;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.hr.metadata.form.control.Workbench;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.workbench.engine.bo.UniversalBO;
import kd.hr.hbp.common.workbench.engine.bo.WbGlobalParamBo;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * Holds no instance state; everything shared between calls lives in the page caches of the views
 * passed in.
 */
public class TeamAttendService {

    /**
     * Used only when a cached timestamp cannot be parsed.
     */
    private static final Log LOG = LogFactory.getLog(TeamAttendService.class);

    public UniversalBO toUniversalBO(DynamicObject obj) {
        if (obj == null) {
            return null;
        }
        DynamicObject dy = obj;
        // Rows of the "qttypes" multi-select entry wrap the real record in "fbasedataid", so the
        // id, name and number come from that nested object.
        if ("qttypes".equals(obj.getDataEntityType().getName())) {
            dy = obj.getDynamicObject("fbasedataid");
        }
        // The long id becomes a decimal string, e.g. 42 gives "42".
        String id = dy.getLong("id") + "";
        String name = dy.getString("name");
        String number = dy.getString("number");
        return new UniversalBO(id, name, number);
    }

    public List<UniversalBO> toUniversalBOs(DynamicObjectCollection dys) {
        if (WTCCollections.isEmpty(dys)) {
            // An empty or null collection gives null, not an empty list, so callers must check
            // before iterating.
            return null;
        }
        List<UniversalBO> universalBOs = new ArrayList<>();
        for (DynamicObject dy : dys) {
            universalBOs.add(toUniversalBO(dy));
        }
        return universalBOs;
    }

    public List<UniversalBO> getPeriodListByDate(Date periodDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(periodDate);
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, padded to "03" to match the
        // two-digit ascriptionmonth values.
        String month = String.format("%02d", cal.get(Calendar.MONTH) + 1);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtp_attperiodentry");
        QFilter yearFilter = new QFilter("ascriptionyear", "=", year);
        QFilter monthFilter = new QFilter("ascriptionmonth", "=", month);
        DynamicObject[] dynamicObjects = serviceHelper.queryOriginalArray(
                WTCStringUtils.joinOnComma("id", "name", "number"), new QFilter[]{yearFilter, monthFilter});
        if (dynamicObjects != null && dynamicObjects.length != 0) {
            // Every attendance period entry whose belonging year and month match the date is
            // returned, so several periods can be selected at once.
            return Arrays.stream(dynamicObjects).map(this::toUniversalBO).collect(Collectors.toList());
        } else {
            // When no period matches, a single entry with id "0" is returned, so the period
            // parameter is never an empty list.
            return Lists.newArrayList(new UniversalBO("0", "", ""));
        }
    }

    public int yearOf(Date date) {
        // Uses the default-zone calendar, the same way getPeriodListByDate extracts the year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public String formatDate(Date date) {
        // Every date sent to the workbench uses this yyyy-MM-dd form.
        return HRDateTimeUtils.format(date, "yyyy-MM-dd");
    }

    public void setTabVisibility(IFormView view, String tab) {
        // Any tab other than these three leaves the current visibility unchanged.
        if ("detail".equals(tab)) {
            view.setVisible(Boolean.TRUE, "date");
            view.setVisible(Boolean.FALSE, "perioddate", "datequota", "qttypes");
        } else if ("total".equals(tab)) {
            view.setVisible(Boolean.TRUE, "perioddate");
            view.setVisible(Boolean.FALSE, "date", "datequota", "qttypes");
        } else if ("quota".equals(tab)) {
            view.setVisible(Boolean.TRUE, "datequota", "qttypes");
            view.setVisible(Boolean.FALSE, "date", "perioddate");
        }
    }

    public void showFormInPage(IFormView view, String formId, boolean isMobType) {
        // The mobile parameter replaces the plain one before any options are set, so both types
        // get the same container settings.
        FormShowParameter showParameter = new FormShowParameter();
        if (isMobType) {
            showParameter = new MobileFormShowParameter();
        }
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey("page");
        showParameter.setFormId(formId);
        // 检查必填字段：根据 formId 判断需要校验的字段
        if ("wtss_teamperiod".equals(formId)) {
            Date periodDate = (Date) view.getModel().getValue("perioddate");
            if (periodDate == null) {
                view.showTipNotification(ResManager.loadKDString("请先选择日期。",
                        "TeamAttendService_0", "wtc-wtss-business",
                        new Object[0]));
                // Returning here skips both showForm and the child_page_id update, so the
                // previously recorded child stays the target of later updates.
                return;
            }
        } else if ("wtss_teamquota".equals(formId)) {
            Date dateQuota = (Date) view.getModel().getValue("datequota");
            if (dateQuota == null) {
                view.showTipNotification(ResManager.loadKDString("请先选择年份。",
                        "TeamAttendService_1", "wtc-wtss-business",
                        new Object[0]));
                return;
            }
        }
        view.showForm(showParameter);
        // The page id is read after showForm and stored in this view's own cache; resolveChildView
        // depends on this key.
        view.getPageCache().put("child_page_id", showParameter.getPageId());
    }

    // 获取当前日期字段并格式化，为空时提示并返回 null
    public String formatModelDate(IFormView view) {
        Date date = (Date) view.getModel().getValue("date");
        if (date == null) {
            // The tip is shown here, so callers only need to stop on null without notifying again.
            view.showTipNotification(ResManager.loadKDString("请先选择日期。",
                    "TeamAttendService_2", "wtc-wtss-business",
                    new Object[0]));
            return null;
        }
        return formatDate(date);
    }

    // 解析子视图，获取当前视图的 child_page_id 并返回对应子视图，不存在时返回 null
    public IFormView resolveChildView(IFormView view) {
        // Null means no child form has been opened from this view through showFormInPage yet.
        String childPageId = view.getPageCache().get("child_page_id");
        if (childPageId == null) {
            return null;
        }
        return view.getView(childPageId);
    }

    // 更新子视图的工作台组件，传入子视图和全局参数，刷新子视图并发送表单动作
    public void updateChildWorkbench(IFormView view, IFormView childView, Map<String, Object> map) {
        // A child form without a "workbenchap" control is left untouched.
        Workbench workbench = (Workbench) childView.getControl("workbenchap");
        if (workbench == null) {
            return;
        }
        workbench.setGlobalCustomParam(map);
        childView.updateView("workbenchap");
        // updateView marks the control for refresh and sendFormAction pushes the child's changes
        // out through the parent; without it the new filter would not reach the screen.
        view.sendFormAction(childView);
    }

    // 将 includesub 字段值并入 orgId 参数
    private void addIncludeSub(IFormView view, WbGlobalParamBo paramBo) {
        // Does nothing unless the view's model has an includesub value.
        if (view == null) {
            return;
        }
        Object includeSubObj = view.getModel().getValue("includesub");
        if (includeSubObj == null) {
            return;
        }
        Map<String, Object> paramMap = paramBo.getParamMap();
        if (paramMap == null) {
            paramMap = Maps.newHashMap();
        }
        // Expects "orgId" to be in the map already; addPermOrgParam adds it just before calling
        // this.
        Map<String, Object> orgMap = (Map<String, Object>) paramMap.get("orgId");
        // The value is compared by its string form, so Boolean.TRUE or "true" yield true and
        // anything else false.
        orgMap.put("includeSub", "true".equals(includeSubObj.toString()));
        paramBo.setParamMap(paramMap);
    }

    // 解析父视图缓存中的组织ID，取第一个注入 orgId 参数
    public void addPermOrgParam(IFormView view, WbGlobalParamBo paramBo) {
        // The org list is read from the parent of the view passed in, so buildParamTransParams,
        // which passes its own parent, reads it one level higher.
        IFormView parentView = view.getParentViewNoPlugin();
        if (parentView == null) {
            return;
        }
        Object permOrgs = parentView.getPageCache().get("page_orgids");
        if (permOrgs != null) {
            // page_orgids holds a JSON array; only its first element is used, e.g. "[101,102]"
            // filters on org "101".
            List<Object> org = JSON.parseArray(permOrgs.toString(), Object.class);
            if (WTCCollections.isNotEmpty(org)) {
                UniversalBO universalBO = new UniversalBO(org.get(0).toString(), "", "");
                paramBo.putBaseDataValue("orgId", universalBO, null);
                // includesub is read from the same view passed in, not from the parent that holds
                // the org list.
                this.addIncludeSub(view, paramBo);
            }
        }
    }

    // 父页面日期变化时，解析子视图并更新工作台的 date 全局参数及 orgId 过滤
    public void updateChildWorkbenchDate(IFormView view) {
        IFormView childView = this.resolveChildView(view);
        if (childView == null) {
            return;
        }
        // On a missing date the tip has already been shown and the child keeps its old filter.
        String dateStr = this.formatModelDate(view);
        if (dateStr == null) {
            return;
        }
        WbGlobalParamBo paramBo = new WbGlobalParamBo();
        paramBo.putBaseTypeValue("date", dateStr);
        this.addPermOrgParam(view, paramBo);
        this.updateChildWorkbench(view, childView, paramBo.getParamMap());
    }

    // 父页面考勤期间变化时，解析子视图并更新工作台的 period 全局参数及 orgId 过滤
    public void updateChildWorkbenchPeriod(IFormView view) {
        IFormView childView = this.resolveChildView(view);
        if (childView == null) {
            return;
        }
        // Unlike the daily date, a missing period date returns silently with no tip.
        Date periodDate = (Date) view.getModel().getValue("perioddate");
        if (periodDate == null) {
            return;
        }
        WbGlobalParamBo paramBo = new WbGlobalParamBo();
        // Only the list of matching period ids is sent; the single value argument is null.
        paramBo.putBaseDataValue("period", null, this.getPeriodListByDate(periodDate));
        this.addPermOrgParam(view, paramBo);
        this.updateChildWorkbench(view, childView, paramBo.getParamMap());
    }

    // 父页面休假额度变化时，解析子视图并更新工作台的休假额度全局参数及 orgId 过滤
    public void updateChildWorkbenchDateQuota(IFormView view) {
        IFormView childView = this.resolveChildView(view);
        if (childView == null) {
            return;
        }
        Date dateQuota = (Date) view.getModel().getValue("datequota");
        DynamicObjectCollection qtTypes = (DynamicObjectCollection) view.getModel().getValue("qttypes");
        // Both the year and at least one quota type are required; if either is missing, nothing is
        // sent and the child keeps its previous filter.
        if (dateQuota != null && !WTCCollections.isEmpty(qtTypes)) {
            WbGlobalParamBo paramBo = new WbGlobalParamBo();
            this.buildQuotaParam(dateQuota, qtTypes, paramBo);
            this.addPermOrgParam(view, paramBo);
            this.updateChildWorkbench(view, childView, paramBo.getParamMap());
            return;
        }
    }

    // 父页面额度类型变化时，解析子视图并更新工作台的休假额度全局参数及 orgId 过滤
    public void updateChildWorkbenchQuotaAttItem(IFormView view) {
        // Same steps as updateChildWorkbenchDateQuota; both are called from separate field events
        // but send the same parameters.
        IFormView childView = this.resolveChildView(view);
        if (childView == null) {
            return;
        }
        Date dateQuota = (Date) view.getModel().getValue("datequota");
        DynamicObjectCollection qtTypes = (DynamicObjectCollection) view.getModel().getValue("qttypes");
        if (dateQuota != null && !WTCCollections.isEmpty(qtTypes)) {
            WbGlobalParamBo paramBo = new WbGlobalParamBo();
            this.buildQuotaParam(dateQuota, qtTypes, paramBo);
            this.addPermOrgParam(view, paramBo);
            this.updateChildWorkbench(view, childView, paramBo.getParamMap());
            return;
        }
    }

    // 根据当前标签从父页面字段构建工作台全局参数，并设置到当前页面的工作台组件
    public void buildParamTransParams(IFormView view, String currentTab) {
        // Runs inside the child form and reads the query fields from the parent, so the tab name
        // decides which parent fields are used.
        Workbench workbench = (Workbench) view.getControl("workbenchap");
        if (workbench == null) {
            return;
        }
        IFormView parentView = view.getParentViewNoPlugin();
        if (parentView == null) {
            return;
        }

        WbGlobalParamBo paramBo = new WbGlobalParamBo();
        if ("detail".equals(currentTab)) {
            Date date = (Date) parentView.getModel().getValue("date");
            // A missing date or period only leaves that parameter out; the org filter is still
            // added below.
            if (date != null) {
                paramBo.putBaseTypeValue("date", formatDate(date));
            }
        }
        if ("total".equals(currentTab)) {
            Date periodDate = (Date) parentView.getModel().getValue("perioddate");
            if (periodDate != null) {
                paramBo.putBaseDataValue("period", null, getPeriodListByDate(periodDate));
            }
        }
        if ("quota".equals(currentTab)) {
            Date dateQuota = (Date) parentView.getModel().getValue("datequota");
            DynamicObjectCollection qtTypes = (DynamicObjectCollection) parentView.getModel().getValue("qttypes");
            // In the quota tab a missing year or type list returns before the org filter is added,
            // so no parameters are set at all.
            if (dateQuota == null || WTCCollections.isEmpty(qtTypes)) {
                return;
            }
            this.buildQuotaParam(dateQuota, qtTypes, paramBo);
        }
        this.addPermOrgParam(parentView, paramBo);
        Map<String, Object> paramMap = paramBo.getParamMap();
        // Setting an empty map is skipped, so the workbench keeps any parameters it already had.
        if (!paramMap.isEmpty()) {
            // Unlike updateChildWorkbench, no updateView or form action follows, so the map only
            // sets the control's parameters for its coming load.
            workbench.setGlobalCustomParam(paramMap);
        }
    }

    // 构建休假额度全局参数：设置年份日期范围和额度类型，dateQuota/qtTypes 为空时跳过对应设置
    private WbGlobalParamBo buildQuotaParam(Date dateQuota, DynamicObjectCollection qtTypes, WbGlobalParamBo paramBo) {
        if (dateQuota != null) {
            paramBo.putDateValue("usestartdate", Lists.newArrayList(this.formatDate(WTCDateUtils.getMinEndDate()), this.formatDate(WTCDateUtils.getEndDayOfYear(dateQuota))));
            paramBo.putDateValue("useenddate", Lists.newArrayList(this.formatDate(WTCDateUtils.getBeginDayOfYear(dateQuota)), this.formatDate(WTCDateUtils.getMaxEndDate())));
        }
        if (WTCCollections.isNotEmpty(qtTypes)) {
            // The quota types are sent as base-data ids through toUniversalBOs, which unwraps each
            // "fbasedataid".
            paramBo.putBaseDataValue("qttypes", null, this.toUniversalBOs(qtTypes));
        }
        return paramBo;
    }

    /**
     * 从父页面缓存恢复当前页面的查询字段（date、perioddate、datequota、qttypes、includesub）。
     *
     * @param view  当前子视图
     * @param model 当前视图数据模型
     */
    public void restoreFieldsFromParentCache(IFormView view, IDataModel model) {
        // Every field is restored only when its cache entry exists and is not empty, so fields
        // never synced keep their current model value.
        if (view == null) {
            return;
        }
        IFormView parentView = view.getParentViewNoPlugin();
        if (parentView == null) {
            return;
        }
        // 恢复 date：缓存值为时间戳字符串（毫秒）
        String cachedDate = parentView.getPageCache().get(parentCacheKey("date"));
        if (cachedDate != null && !cachedDate.isEmpty()) {
            Date dateValue = parseTimestampToDate(cachedDate);
            if (dateValue != null) {
                model.setValue("date", dateValue);
            }
        }
        // 恢复 perioddate
        String cachedPeriodDate = parentView.getPageCache().get(parentCacheKey("perioddate"));
        if (cachedPeriodDate != null && !cachedPeriodDate.isEmpty()) {
            Date periodDateValue = parseTimestampToDate(cachedPeriodDate);
            if (periodDateValue != null) {
                model.setValue("perioddate", periodDateValue);
            }
        }
        // 恢复 datequota
        String cachedDateQuota = parentView.getPageCache().get(parentCacheKey("datequota"));
        if (cachedDateQuota != null && !cachedDateQuota.isEmpty()) {
            Date dateQuotaValue = parseTimestampToDate(cachedDateQuota);
            if (dateQuotaValue != null) {
                model.setValue("datequota", dateQuotaValue);
            }
        }
        // 恢复 qttypes：缓存值为字符串ID用逗号分隔，转成 Long[] 写入
        String cachedQtTypes = parentView.getPageCache().get(parentCacheKey("qttypes"));
        if (cachedQtTypes != null && !cachedQtTypes.isEmpty()) {
            // Ids are split on commas and trimmed, e.g. "12, 34" becomes {12L, 34L}; unlike the
            // dates, a non-numeric id throws NumberFormatException, which is not caught here.
            String[] strArr = cachedQtTypes.split(",");
            Long[] idArr = new Long[strArr.length];
            for (int i = 0; i < strArr.length; i++) {
                idArr[i] = Long.parseLong(strArr[i].trim());
            }
            model.setValue("qttypes", idArr);
        }
        // 恢复 includesub
        String includeSub = parentView.getPageCache().get(parentCacheKey("includesub"));
        if (HRStringUtils.isNotBlank(includeSub)) {
            // Boolean.parseBoolean accepts only "true" in any letter case; any other non-blank
            // text gives false.
            model.setValue("includesub", Boolean.parseBoolean(includeSub));
        }
    }

    /**
     * 将时间戳字符串（毫秒）解析为 Date，解析失败时返回 null 并记录警告日志
     */
    private Date parseTimestampToDate(String cachedStr) {
        try {
            // A bad value such as "abc" does not break the restore; the field is skipped and a
            // warning is logged.
            return new Date(Long.parseLong(cachedStr));
        } catch (NumberFormatException e) {
            LOG.warn("restoreFieldsFromParentCache parse timestamp failed, value={}", cachedStr);
            return null;
        }
    }

    /**
     * 将当前页面字段值同步到父页面缓存，供其他子页面恢复时读取。
     * Date 存毫秒时间戳，其他类型存 toString 结果。
     *
     * @param view     当前子视图
     * @param fieldKey 字段名
     * @param value    字段值，null 时跳过
     */
    public void syncFieldToParentCache(IFormView view, String fieldKey, Object value) {
        // The parent must be present; a null view is not checked here, unlike
        // restoreFieldsFromParentCache.
        IFormView parentView = view.getParentViewNoPlugin();
        if (parentView == null) {
            return;
        }
        if (value == null) {
            // A null value leaves any older cached entry in place rather than clearing it.
            return;
        }
        String strValue;
        if (value instanceof Date) {
            // Dates are stored as epoch milliseconds, the form parseTimestampToDate reads back.
            strValue = String.valueOf(((Date) value).getTime());
        } else {
            // Other values are stored by toString, so the caller must pass a form the restore can
            // parse, such as comma-separated ids for qttypes or a Boolean for includesub.
            strValue = value.toString();
        }
        parentView.getPageCache().put(parentCacheKey(fieldKey), strValue);
    }

    /**
     * 从父页面缓存读取单个字段值，父页面不存在或无缓存时返回 null
     *
     * @param view     当前子视图
     * @param fieldKey 字段名
     * @return 缓存中存储的字符串值，不存在时返回 null
     */
    public String readFieldFromParentCache(IFormView view, String fieldKey) {
        IFormView parentView = view.getParentViewNoPlugin();
        if (parentView == null) {
            return null;
        }
        // Returns the raw cached string; date fields come back as millisecond text, not as Date.
        return parentView.getPageCache().get(parentCacheKey(fieldKey));
    }

    /**
     * 构造父页面缓存 key，带命名空间前缀避免与其他缓存 key 冲突
     */
    private String parentCacheKey(String fieldKey) {
        // For example "date" becomes "team_attend_parent.date".
        return "team_attend_parent." + fieldKey;
    }
}

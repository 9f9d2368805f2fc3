/*
 * Builds the data and permission answers for the mobile attendance home page: an employee's
 * attendance periods, the scheme map matched to their attendance file on a chosen day, whether the
 * user may apply on behalf of others, and a bill type name. Every method is static and stateless
 * apart from the shared logger. The form id prefix before the first underscore picks the
 * attendance app in both canApplyOther and getApplyName, and the two use the same prefix order.
 * Period and file lookups go through singleton query services that are keyed by a one-element
 * employee id set.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.mobile.MobileSchemeServiceHelper;
import kd.wtc.wtbs.business.web.attperiod.PerAttPeriodQueryServiceImpl;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.model.period.PerAttPeriodQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtss.common.dto.mobilebill.AuditBillModel;

public class MobileHomePageServiceHelper {

    private static final Log LOG = LogFactory.getLog(MobileHomePageServiceHelper.class);

    /**
     * Suffixes for a yyyy-MM-dd string, so that the start and end of one whole day can be written
     * as date-time text.
     */
    public static final String DAY_START_TIME = " 00:00:00";

    public static final String DAY_END_TIME = " 23:59:59";

    /**
     * Passing a null date leaves the query with no start or end bound, so every period of the
     * employee is returned.
     */
    public static List<PerAttPeriod> getUserAllPeriodsSimpleWithEmployeeId(Long employeeId) {
        return getUserAllPeriodsSimpleWithEmployeeId(employeeId, null);
    }

    public static List<PerAttPeriod> getUserAllPeriodsSimpleWithEmployeeId(Long employeeId,
                                                                              Date date) {

        //设置查询参数
        PerAttPeriodQueryParam queryParam = new PerAttPeriodQueryParam();
        queryParam.setEmployeeIdSet(Collections.singleton(employeeId));
        // The date is cut to midnight and used as both start and end, which limits the query to
        // the periods covering that one day.
        if (date != null) {
            date = WTCDateUtils.getZeroDate(date);
            queryParam.setStartDate(date);
            queryParam.setEndDate(date);
        }
        List<PerAttPeriod> perAttPeriodReportList = PerAttPeriodQueryServiceImpl.getInstance()
            .queryPerAttPeriodEntity(queryParam);
        // An empty result gives null, not an empty list, so callers must null-check.
        if (CollectionUtils.isEmpty(perAttPeriodReportList)) {
            LOG.info("employeeId : {} getUserAllPeriodsSimpleWithEmployeeId is null", employeeId);
            return null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("mobilehome MobileHomePageServiceHelper getUserAllPeriodsSimpleWithEmployeeId :{}",perAttPeriodReportList);
        }
        // Keeps only the first four characters of the ascription value, so a six-character value
        // shrinks to its leading four; the objects are changed in place.
        for (PerAttPeriod periodReport : perAttPeriodReportList) {
            periodReport.setAscriptionYearMonth(
                periodReport.getAscriptionYearMonth().substring(0, 4));
        }

        // Sorts the returned list in place, in ascending order of period begin date.
        perAttPeriodReportList.sort(Comparator.comparing(PerAttPeriod::getPerAttBeginDate));
        return perAttPeriodReportList;
    }

    /**
     * Returns an immutable empty map when the employee id is null or zero, or when chooseDate does
     * not parse as yyyy-MM-dd. When no file is found it returns an empty mutable map. Otherwise it
     * returns the map built by MobileSchemeServiceHelper, which replaces the preallocated one.
     */
    public static Map<String, String> getAttFileWithEmployeeId(Long employeeId, String chooseDate) {
        // 检查人员是否有效
        if (null == employeeId || employeeId == 0) {
            return Collections.emptyMap();
        }
        Date date = WTCDateUtils.str2Date(chooseDate, "yyyy-MM-dd");
        if (date == null) {
            return Collections.emptyMap();
        }
        // 获取考勤档案
        Map<String, String> resultMap = Maps.newHashMapWithExpectedSize(16);
        // 设置查询对象
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setQueryDate(date);
        attFileQueryParam.setEmployeeSetIds(Collections.singleton(employeeId));
        // The auth check flag is turned off for this lookup.
        attFileQueryParam.setAuthCheck(false);
        // Adds the id fields of the related organisations, employee group, workplace and
        // dependency to the base properties; the "," entries act as separators between the fields.
        attFileQueryParam.setProperties(WTCStringUtils.joinStr(new String[]{
                AttFileQueryParam.baseProperties, ",", "affiliateadminorg.id", ",", "empgroup.id",
                ",", "workplace.id", ",", "org.id", ",", "adminorg.id", ",", "dependency.id"}));
        DynamicObject fileDy = AttFileQueryServiceImpl.getInstance()
            .queryOneAttFiles(attFileQueryParam);
        if (fileDy == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("query null attFileQueryParam {}", JSON.toJSONString(attFileQueryParam));
            }
            return resultMap;
        }
        resultMap = MobileSchemeServiceHelper.getAttFileMatchSchemeMap(fileDy);
        if (LOG.isDebugEnabled()) {
            LOG.debug("getAttFile query result {}", JSON.toJSONString(resultMap));
        }
        return resultMap;
    }

    /**
     * The app id comes from the form view, while the page to check comes from the form id prefix.
     * For example "wtabm_x" gives prefix "wtabm" and page "wtabm_vaapply". An unknown prefix
     * leaves the page empty, and the check then allows the action.
     */
    public static boolean canApplyOther(IFormView formView, String formId) {
        String appId = BillCommonService.getInstance().getAuthAppIdForFormPlugin(formView);

        // 根据表单所属应用确定代他人申请的页面
        String appNumber = StringUtils.substring(formId, 0,StringUtils.indexOf(formId, "_"));
        String pageNumber = "";
        if (StringUtils.equals(appNumber, "wtam")) {
            pageNumber = "wtam_busitripbill";
        } else if (StringUtils.equals(appNumber, "wtabm")) {
            pageNumber = "wtabm_vaapply";
        } else if (StringUtils.equals(appNumber, "wtom")) {
            pageNumber = "wtom_overtimeapplybill";
        } else if (StringUtils.equals(appNumber, "wtpm")) {
            pageNumber = "wtpm_supsignpc";
        } else if (StringUtils.equals(appNumber, "wts")) {
            pageNumber = "wts_swshiftbill";
        }
        return hasApplyOtherPermission(appId, pageNumber);
    }

    /**
     * An empty page always returns true. Otherwise the current user is checked against the app,
     * the page and the fixed fourth argument.
     */
    public static boolean hasApplyOtherPermission(String authApp, String otherPage) {
        if (WTCStringUtils.isEmpty(otherPage)) {
            return true;
        }
        long currUserId = RequestContext.get().getCurrUserId();
        return PermissionServiceHelper.checkPermission(currUserId, authApp,
        		otherPage, "47156aff000000ac");
    }

    @SdkDeprecated
    public static String getApplyName(String formId) {
        String appNumber = StringUtils.substring(formId, 0,StringUtils.indexOf(formId, "_"));
        if (StringUtils.equals(appNumber, "wtam")) {
            return AuditBillModel.getBillTypeName(1);
        }
        if (StringUtils.equals(appNumber, "wtabm")) {
            return AuditBillModel.getBillTypeName(2);
        }
        if (StringUtils.equals(appNumber, "wtom")) {
            return AuditBillModel.getBillTypeName(3);
        }
        if (StringUtils.equals(appNumber, "wtpm")) {
            return AuditBillModel.getBillTypeName(4);
        }
        if (StringUtils.equals(appNumber, "wts")) {
            return AuditBillModel.getBillTypeName(5);
        }
        return null;
    }
}

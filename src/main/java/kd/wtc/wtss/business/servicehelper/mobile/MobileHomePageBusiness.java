/*
 * Supports the mobile attendance home page. It resolves an employee's attendance file to a mobile
 * scheme and a team rule and stores both ids in the page cache. It builds the attendance-period
 * picker data, pushes it into a custom control and returns the period that contains the query
 * date. It also fills the header labels and avatar, lists the admin orgs the employee is main
 * charge person of, and reads one configuration flag. The single shared instance comes from a
 * holder class, and setSchRuleCache and getRuleId reach their helpers through getInstance().
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import com.google.common.collect.Maps;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.sdk.wtc.wtbs.business.mobilescheme.ISchemeMatchExtPlugin;
import kd.wtc.wtbs.business.daterange.access.AccessDto;
import kd.wtc.wtbs.business.daterange.access.RuleMatchAdminOrgParam;
import kd.wtc.wtbs.business.daterange.access.RuleMatchContext;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxy;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxyFactory;
import kd.wtc.wtbs.business.mobile.MobileSchemeServiceHelper;
import kd.wtc.wtbs.business.org.ChargePersonDto;
import kd.wtc.wtbs.business.org.WTCOrgQuerySupport;
import kd.wtc.wtbs.business.rulecondition.RuleConditionAdminOrgService;
import kd.wtc.wtbs.business.util.WTCBrmSceneHelper;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfileauth.Assign;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuthBase;
import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;
import kd.wtc.wtbs.common.model.attfileauth.AttPerson;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.param.WTCProperties;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.ImmutableMap;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtss.business.servicehelper.common.SchemaServiceHelper;
import kd.wtc.wtss.common.dto.mobilehome.PeriodDetailModel;
import kd.wtc.wtss.common.dto.mobilehome.PeriodModel;
import kd.wtc.wtss.common.dto.mobilehome.PeriodYearModel;
import kd.wtc.wtss.common.utils.WTSSDateUtils;

/**
 * <h1>移动考勤首页</h1>
 */
public class MobileHomePageBusiness {

    private static final Log LOG = LogFactory.getLog(MobileHomePageBusiness.class);
    /**
     * Appended to a yyyy-MM-dd string in periodDataInit to make the start and end bounds of a
     * closed period interval.
     */
    public static final String DAY_START_TIME = " 00:00:00";
    public static final String DAY_END_TIME = " 23:59:59";

    /**
     * Private so that the only instance is the one created by the holder class.
     */
    private MobileHomePageBusiness() {
    }

    @SdkDeprecated
    public static MobileHomePageBusiness getInstance() {
        // The holder class is initialized only on the first call, and the JVM runs class
        // initialization once, so every caller gets the same instance.
        return Instance.INSTANCE;
    }

    /**
     * Lazy holder: INSTANCE is built when this nested class is first touched, which is from
     * getInstance().
     */
    private static class Instance {
        private static final MobileHomePageBusiness INSTANCE = new MobileHomePageBusiness();
    }

    @SdkDeprecated
    public String getEndDateValue(PeriodDetailModel periodDetailModel) {
        if (periodDetailModel == null) {
            return null;
        }
        try {
            if (StringUtils.isBlank(periodDetailModel.getEndDate()) || HRDateTimeUtils.parseDate(periodDetailModel.getEndDate()).getTime() > System.currentTimeMillis()) {
                return WTCDateUtils.date2Str(new Date(), "yyyy-MM-dd");
            }
        } catch (ParseException parseException) {
            // A parse failure is only logged, and the method then falls through to return the
            // stored end date unchanged.
            LOG.error("mobilehome getDateValue ParseException", parseException);
        }
        return periodDetailModel.getEndDate();
    }

    /**
     * 方案信息缓存
     */
    public void setSchRuleCache(IFormView view, long employeeId) {
        // Formatted to yyyy-MM-dd because the attendance file lookup takes the date as a string.
        Date nowDate = WTSSDateUtils.getLastDate();
        String nowDateStr = WTCDateUtils.date2Str(nowDate, "yyyy-MM-dd");
        Map<String, String> attFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(employeeId, nowDateStr);

        // 根据员工id的考勤档案获取移动考勤方案
        long schemeId = getInstance().getSchemeIdWithWorkspace(attFile, "A");
        // 获取规则
        long ruleId = getInstance().getRuleId(attFile);
        // Ids are cached as strings, and 0 is cached when no rule was found, because getRuleId
        // uses 0 as its no-rule value.
        view.getPageCache().put("cache_id_scheme", String.valueOf(schemeId));
        view.getPageCache().put("cache_id_rule", String.valueOf(ruleId));

    }

    /**
     * 获取规则(团队相关）
     *
     */
    public long getRuleId(Map<String, String> archives) {
        // A missing attendance file yields 0, the no-rule value that callers such as
        // setSchRuleCache store as is.
        if (archives == null) {
            LOG.info("teamhome archives is null");
            return 0L;
        }
        //根据人员id的考勤档案获取移动考勤方案
        long schemeId = getInstance().getSchemeIdWithWorkspace(archives, "B");
        LOG.info("teamhome schemeId is {}", schemeId);
        // The rule is looked up for the team scheme under workspace "B", the same workspace used
        // to match the scheme just above.
        DynamicObject ruleByScheme = SchemaServiceHelper.getInstance().queryRuleByScheme(schemeId, "B");
        if (ruleByScheme == null) {
            LOG.info("teamhome ruleByScheme is null");
            return 0L;
        }
        return ruleByScheme.getLong("id");
    }

    /**
     * 获取考勤档案匹配的移动考勤方案
     *
     * @param attFiles  考勤档案
     * @param workspace 工作空间
     * @return 移动考勤方案id
     */
    public long getSchemeIdWithWorkspace(Map<String, String> attFiles, String workspace) {
        // Maps each scheme id of the workspace to its serialized AccessDto condition JSON. The
        // insertion order is kept and the same map is handed to the matching helpers below.
        LinkedHashMap<Long, String> allMobileScheme = MobileSchemeServiceHelper.getAllMobileSchemeWithWorkspace(workspace);
        List<AccessDto> allAccessDto = new ArrayList<>(10);
        if (WTCCollections.isNotEmpty(allMobileScheme)) {
            allMobileScheme.forEach((id, accessDto) -> {
                // Schemes with blank condition text add no AccessDto but stay in allMobileScheme,
                // so the matchers still see them.
                if (HRStringUtils.isEmpty(accessDto)) {
                    return;
                }
                allAccessDto.add(SerializationUtils.fromJsonString(accessDto, AccessDto.class));
            });
        }
        RuleConditionAdminOrgService instance = RuleConditionAdminOrgService.getInstance();

        // The keys of the conditions that include sub-organizations. The admin-org hierarchy is
        // queried only when at least one such key exists.
        List<String> containsSubOrgKey = instance.getContainsSubOrgKey(allAccessDto);
        // 构造匹配的上下文
        RuleMatchContext ruleMatchContext = new RuleMatchContext();
        ruleMatchContext.setUseDate(LocalDate.now());

        if (containsSubOrgKey.size() > 0) {
            // 构造查询入参
            RuleMatchAdminOrgParam ruleMatchAdminOrgParam = new RuleMatchAdminOrgParam();
            // 结果有效时间
            ruleMatchAdminOrgParam.setEffectDate(LocalDate.now());
            // 存入本次计算所有的条件行信息
            ruleMatchAdminOrgParam.setAccessDtoList(allAccessDto);
            // 档案行政组织
            Set<Long> adminOrg = new HashSet<>(16);
            // The file's fields become a key/value map. Each condition key is converted from
            // number form to id form so that the file's admin-org ids can be read, and keys with
            // no value are skipped. A value that is not numeric makes Long.valueOf throw
            // NumberFormatException.
            Map<String, Object> keyAndVal = MobileSchemeServiceHelper.transAttFileDyToMatchMap(attFiles);
            // 所有行政组织id key
            Set<String> convertToIdKey = new HashSet<>(16);
            for (String numberKey : containsSubOrgKey) {
                convertToIdKey.add(instance.convertNumberToIdKey(numberKey));
            }
            for (String orgKey : convertToIdKey) {
                Object orgInfo = keyAndVal.get(orgKey);
                if (orgInfo != null) {
                    adminOrg.add(Long.valueOf(orgInfo.toString()));
                }
            }
            ruleMatchAdminOrgParam.setTargetAdminOrgBoIds(adminOrg);
            // 获取真实行政组织
            Map<LocalDate, Map<Long, String>> adminOrgInfo = instance.getAdminOrgInfo(Lists.newArrayList(ruleMatchAdminOrgParam));
            // The resolved admin-org data is keyed by effective date, here today, and lets the
            // matchers evaluate the sub-organization conditions.
            ruleMatchContext.setRuleMatchAdminOrgInfos(adminOrgInfo);
        }

        //获取移动方案扩展插件
        WTCPluginProxy<ISchemeMatchExtPlugin> pluginProxy = WTCPluginProxyFactory.create(ISchemeMatchExtPlugin.class, "kd.sdk.wtc.wtbs.business.mobilescheme.ISchemeMatchExtPlugin");
        // When an ISchemeMatchExtPlugin is registered, every scheme that matches the file is
        // collected and the extension picks one from the result keyed by the file id. The file map
        // must therefore carry a numeric "id", otherwise Long.valueOf throws.
        if (pluginProxy.hasPlugin()) {
            //开发了就走开发的
            String fileIdStr = attFiles.get("id");
            Long attFileId = Long.valueOf(fileIdStr);
            List<Long> allMatchScheme = MobileSchemeServiceHelper.getSchemeIdListWithWorkspace(attFiles, allMobileScheme, ruleMatchContext);

            return WTCBrmSceneHelper.matchSchemeExt(pluginProxy, ImmutableMap.of(attFileId, allMatchScheme),
                    "wtc_scene_mobilescheme", allMobileScheme).get(attFileId);
        }
        //没开发的走默认的;
        return MobileSchemeServiceHelper.getSchemeIdWithWorkspace(attFiles, allMobileScheme, ruleMatchContext);

    }

    /**
     * @param queryDate     查询日期
     * @param customcontrol 期间控件
     * @return 当前期间
     */
    public PeriodDetailModel periodDataInit(List<PerAttPeriod> perAttPeriodReportList, String queryDate, CustomControl customcontrol) {
        //返回信息
        Map<String, Object> data = new HashMap<>(16);

        // 所有考勤期间归属年月
        List<String> periodOldList = perAttPeriodReportList.stream().map(PerAttPeriod::getAscriptionYearMonth).distinct().collect(Collectors.toList());

        //查询日期
        long nowTime = Objects.requireNonNull(WTCDateUtils.str2Date(queryDate, "yyyy-MM-dd")).getTime();

        // Periods are grouped by their distinct ascription year-month, in order of first
        // appearance. Each group is sorted newest first by begin date, and the groups by year
        // value, newest first. The current period is the one whose closed day range contains
        // queryDate, or failing that the first period kept, in input order.
        PeriodModel periodModel = new PeriodModel();
        periodModel.setType(1);

        // Returned to the caller and filled in place by setCurrentPeriod. It stays empty when no
        // period is kept.
        PeriodDetailModel currentPeriod = new PeriodDetailModel();

        List<PeriodYearModel> periodList = new ArrayList<>(periodOldList.size());
        List<PeriodDetailModel> allYearPeriod = new ArrayList<>(16);
        // The future-period filter uses the real clock, not queryDate, so a queryDate in the past
        // still lists periods that have already begun.
        Date nowDate = new Date();
        for (String periodYear : periodOldList) {
            // The whole input list is scanned again for every year-month group, so the cost is the
            // number of groups times the number of periods.
            Iterator<PerAttPeriod> iteratorPeriod = perAttPeriodReportList.iterator();
            PeriodYearModel periodYearModel = new PeriodYearModel();
            periodYearModel.setYear(periodYear);
            List<PeriodDetailModel> yearPeriod = new ArrayList<>(16);
            while (iteratorPeriod.hasNext()) {
                /*
                因一个月可能跨多个考勤期间，所以period遍历所以月-考勤期间数据
                perattPeriod：每一条返回详情
                 */
                PerAttPeriod perattPeriod = iteratorPeriod.next();
                //过滤大于当前日期的月-考勤期间
                if (perattPeriod.getPerAttBeginDate().after(nowDate)) {
                    // Periods that begin after now are never shown.
                    continue;
                }
                if (!periodYear.equals(perattPeriod.getAscriptionYearMonth())) {
                    continue;
                }
                PeriodDetailModel periodDetailModel = new PeriodDetailModel();
                periodDetailModel.setAttFileBid(String.valueOf(perattPeriod.getFileBoId()));
                periodDetailModel.setId(perattPeriod.getId());
                periodDetailModel.setBeginDate(HRDateTimeUtils.format(perattPeriod.getPerAttBeginDate(), "yyyy-MM-dd"));
                periodDetailModel.setEndDate(HRDateTimeUtils.format(perattPeriod.getPerAttEndDate(), "yyyy-MM-dd"));
                String periodBegin = StringUtils.replace(periodDetailModel.getBeginDate(), "-", "");
                String periodEnd = StringUtils.replace(periodDetailModel.getEndDate(), "-", "");
                // The label strips the dashes from both dates, for example name "P" with begin
                // yyyy-MM-dd and end yyyy-MM-dd becomes "P(yyyyMMdd~yyyyMMdd)".
                String periodName = perattPeriod.getPerAttPeriodName() + "(" + periodBegin + "~" + periodEnd + ")";
                periodDetailModel.setPeriod(periodName);
                periodDetailModel.setOriginalPeriodId(String.valueOf(perattPeriod.getAttPeriodId()));
                yearPeriod.add(periodDetailModel);
                allYearPeriod.addAll(yearPeriod);

                // queryDate is parsed at midnight, and the bounds run from 00:00:00 of the begin
                // day to 23:59:59 of the end day, so any query day from begin to end inclusive
                // matches. If several periods match, the last one in iteration order wins.
                try {
                    // 日期为闭区间
                    if (nowTime <= HRDateTimeUtils.parseDate(periodDetailModel.getEndDate().concat(DAY_END_TIME)).getTime()
                            && nowTime >= HRDateTimeUtils.parseDate(periodDetailModel.getBeginDate().concat(DAY_START_TIME)).getTime()) {
                        setCurrentPeriod(periodModel, currentPeriod, periodDetailModel);
                    }
                } catch (ParseException e) {
                    LOG.error("getUserAllPeriods ParseException", e);
                }

            }
            // Comparing the yyyy-MM-dd strings gives date order, so this sorts newest first.
            yearPeriod.sort((p1, p2) -> p2.getBeginDate().compareTo(p1.getBeginDate()));
            periodYearModel.setAttList(yearPeriod);
            // A year-month whose periods were all filtered out is left out of the picker.
            if (yearPeriod.size() > 0) {
                periodList.add(periodYearModel);
            }
        }

        periodList.sort((p1, p2) -> p2.getYear().compareTo(p1.getYear()));
        // Falls back when no period contains queryDate, so the picker still has a selection
        // whenever at least one period was kept.
        if (HRStringUtils.isEmpty(periodModel.getCurPeriod()) && !CollectionUtils.isEmpty(allYearPeriod)) {
            setCurrentPeriod(periodModel, currentPeriod, allYearPeriod.get(0));
        }
        periodModel.setPeriodList(periodList);

        if (LOG.isDebugEnabled()) {
            LOG.debug("periodDataInit {}", SerializationUtils.toJsonString(periodModel));
        }
        // The control receives an "init" event carrying the model, and the timestamp differs on
        // each call.
        data.put("event", "init");
        data.put("args", periodModel);
        data.put("timestamp", System.currentTimeMillis());

        customcontrol.setData(data);
        return currentPeriod;
    }

    /**
     * Copies the chosen period into both the control model (label and file id) and the returned
     * object. Each call overwrites the values of the previous one.
     */
    private void setCurrentPeriod(PeriodModel periodModel, PeriodDetailModel currentPeriod, PeriodDetailModel periodDetailModel) {
        periodModel.setCurPeriod(periodDetailModel.getPeriod());
        periodModel.setAttFileBid(String.valueOf(periodDetailModel.getAttFileBid()));
        currentPeriod.setPeriod(periodDetailModel.getPeriod());
        currentPeriod.setId(periodDetailModel.getId());
        currentPeriod.setBeginDate(periodDetailModel.getBeginDate());
        currentPeriod.setEndDate(periodDetailModel.getEndDate());
        currentPeriod.setOriginalPeriodId(periodDetailModel.getOriginalPeriodId());
        currentPeriod.setAttFileBid(periodDetailModel.getAttFileBid());
    }

    /**
     * 移动页面显示参数
     */
    public MobileFormShowParameter getShowParameter(String formId, ShowType showType) {
        // 创建一个移动页面参数对象
        MobileFormShowParameter showParameter = new MobileFormShowParameter();
        // 设置要打开的移动页面标识
        showParameter.setFormId(formId);
        // The caller decides how the page opens, for example as a new mobile page or a modal.
        showParameter.getOpenStyle().setShowType(showType);
        return showParameter;
    }

    /**
     * 设置个人基础信息
     */
    public void setPersonLabInfo(Long attfileBoid,
                                 Label labName,
                                 Label labNumber,
                                 Label labPostAndOrg,
                                 Image imgHead) {
        // Looks up a single file by its business id. If nothing is found, all controls are left
        // untouched.
        List<AttFileInfo> attFileInfos = WTCAttFileService.queryAttFileInfoByIds(Collections.singletonList(attfileBoid));
        AttFileInfo attFileAuth = CollectionUtils.isEmpty(attFileInfos) ? null : attFileInfos.get(0);
        if (attFileAuth == null) {
            return;
        }
        AttPerson attPerson = attFileAuth.getAttPerson();
        Assign assign = attFileAuth.getAssign();
        String name = attPerson.getName();
        String number = attPerson.getNumber();
        // "-" placeholders remain when the file has no assignment.
        String adminOrg = "-";
        String post = "-";
        if (assign != null) {
            AttFileAuthBase position = assign.getPosition();
            LOG.info("mobilehome.headerInfoAssignment.position:{}", position);
            AttFileAuthBase job = assign.getJob();
            LOG.info("mobilehome.headerInfoAssignment.job:{}", job);
            adminOrg = assign.getAdminOrg().getName();
            // The position name is preferred, then the job name, then an empty string. An empty
            // post still renders as " · " followed by the org name below.
            post = position != null ? position.getName() : job != null ? job.getName() : "";
        }
        LOG.info("mobilehome.headerInfoAssignment.post:{}", post);
        Long boid = attPerson.getBoid();
        LOG.info("mobilehome.headerInfoAssignment.boid:{}", boid);
        String headsculpture = attPerson.getHeadsculpture();
        // The platform default avatar path is ignored so that the image control keeps its own
        // default picture.
        if (!(HRStringUtils.isEmpty(headsculpture)) && !"/images/pc/emotion/default_person_82_82.png".equals(headsculpture)) {
            imgHead.setUrl(HRImageUrlUtil.getImageFullUrl(headsculpture));
        }
        labName.setText(name);
        labNumber.setText(number);
        // post becomes null only when the chosen position or job has a null name, and then only
        // the org name is shown.
        if (post == null) {
            labPostAndOrg.setText(adminOrg);
        } else {
            labPostAndOrg.setText(post + " · " + adminOrg);
        }

    }


    /**
     * 获取所有的组织范围
     */
    public List<Map<String, Object>> getAllAdminOrgIdByPersonIdPlus(long employeeId) {
        // An id of 0 means no employee, so no query is made.
        if (employeeId == 0) {
            return Collections.emptyList();
        }
        List<Map<String, Object>> allAdminOrgIdListPlus = Lists.newArrayListWithExpectedSize(1);
        //负责人
        List<ChargePersonDto> adminOrgIdByOwnerPlus = getAdminOrgIdByOwnerPlus(employeeId, new Date());
        // Each charge record becomes a map with keys adminorg, effdt and leffdt, in the order the
        // query returned them.
        adminOrgIdByOwnerPlus.forEach(chargePersonDto -> {
            Map<String, Object> map = Maps.newHashMapWithExpectedSize(1);
            map.put("adminorg", chargePersonDto.getAdminOrgBoId());
            map.put("effdt", chargePersonDto.getEffectDate());
            map.put("leffdt", chargePersonDto.getExpirationDate());
            allAdminOrgIdListPlus.add(map);
        });
        return allAdminOrgIdListPlus;
    }



    public List<ChargePersonDto> getAdminOrgIdByOwnerPlus(long employeeId, Date queryDate) {
        if (employeeId == 0) {
            return Collections.emptyList();
        }
        // Only orgs where the employee is main charge person as of queryDate are returned.
        Map<Long, List<ChargePersonDto>> adminOrgOfMainCharge = WTCOrgQuerySupport.getInstance().getAdminOrgOfMainCharge(Sets.newHashSet(employeeId), queryDate);
        // A null or empty result map, or no entry for this employee, yields an empty list that may
        // be immutable, so callers should not add to it.
        if (!WTCCollections.isNotEmpty(adminOrgOfMainCharge)) {
            return Collections.emptyList();
        }
        List<ChargePersonDto> ownerAdminOrgIdList = adminOrgOfMainCharge.get(employeeId);
        ownerAdminOrgIdList = ownerAdminOrgIdList == null ? Collections.emptyList() : ownerAdminOrgIdList;
        return ownerAdminOrgIdList;
    }

    /**
     * 是否支持通用假勤申请单跳转，默认true：支持
     */
    public boolean canOpenBillListByCommonFunc() {
        WTCProperties wtcProperties = (WTCProperties) WTCAppContextHelper.getBean(WTCProperties.class);
        // Defaults to TRUE when the property is not set, and the null check below also maps a null
        // value to true.
        Boolean canOpenList = wtcProperties.getBoolean("kd.wtc.wtss.MobileHome.self.openBillList", Boolean.TRUE);
        if (canOpenList == null) {
            return true;
        }
        return canOpenList;
    }


}

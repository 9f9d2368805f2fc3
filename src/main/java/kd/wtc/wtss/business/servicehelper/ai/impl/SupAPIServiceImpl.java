/*
 * Supplies the supplementary sign-in bill settings and hooks for AbstractAiBillService. Both date
 * keys given to the base constructor are "signdate", so the start and end of the bill come from
 * the same field. queryRuleList collects the reason objects from the sign-in rule entries that
 * apply to one attendance file on one date. generateBillDyn then fills each entry's point tag and
 * the time zone scheduled for that entry's sign date. Dates are parsed at day precision.
 */
package kd.wtc.wtss.business.servicehelper.ai.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleQuery;
import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleResp;
import kd.sdk.wtc.wtpm.business.helper.WTPMServiceHelper;
import kd.wtc.wtbs.business.web.file.schedule.AttFileScheduleServiceImpl;
import kd.wtc.wtbs.business.web.file.schedule.IAttFileScheduleSrevice;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtss.business.servicehelper.ai.AbstractAiBillService;

/**
 * 补签申请单
 */
public class SupAPIServiceImpl extends AbstractAiBillService {

    public SupAPIServiceImpl() {
        // 补签单实体号/分录实体标识/开始方式字段key/开始时间字段key/结束时间字段key(补签单一天时间保持一致即可)
        super("wtpm_supsignself", "entryentity", null, Tuple.of("signdate", "signdate"));
    }

    @Override
    public List<DynamicObject> queryRuleList(Long attFileBoId, Date queryDate) {
        AdPlanRuleQuery param = new AdPlanRuleQuery();
        param.setAttFileBoId(attFileBoId);
        param.setAdDate(queryDate);
        // Only the first response is used, since one query is sent. An empty list gives an empty
        // result.
        List<AdPlanRuleResp> adPlanRuleResps = WTPMServiceHelper.getSignCODRespDemo(Collections.singletonList(param));
        if (adPlanRuleResps.isEmpty()) {
            return Collections.emptyList();
        }
        DynamicObject ruleDy = adPlanRuleResps.get(0).getRuleDy();
        // The reasons are read from the rule object's own entryentity collection, one per row, in
        // row order.
        DynamicObjectCollection calEntry = ruleDy.getDynamicObjectCollection("entryentity");
        List<DynamicObject> resultTypeList = new ArrayList<>(calEntry.size());
        for(DynamicObject ruleEntry : calEntry) {
            // 规则计算项
            DynamicObject type = ruleEntry.getDynamicObject("reason");
            resultTypeList.add(type);
        }
        return resultTypeList;
    }

    @Override
    public Set<String> getApplyBillMustInputFieldSet() {
        // Required inputs for a sign-in bill, namely the sign date, the work time and the apply
        // reason.
        return Sets.newHashSet("signdate","suppleworktime","applyreason");
    }

    @Override
    public DynamicObject generateBillDyn(Tuple<DynamicObject, DynamicObject> attFileDyn, JSONObject dataJSONObj) {
        DynamicObject billDy = super.generateBillDyn(attFileDyn, dataJSONObj);
        // The attfile reference must already be set by the base bill, because its id is read for
        // every entry below.
        DynamicObject attFileBoDyn = billDy.getDynamicObject("attfile");
        DynamicObjectCollection entryColl = billDy.getDynamicObjectCollection(ENTRY_KEY);
        for(DynamicObject entryDyn : entryColl) {
            // 默认补签点就是D类型
            entryDyn.set("pointtag","D");
            // 获取time_zone排班
            DynamicObject tzDyn = getTimeZoneHis(attFileBoDyn.getLong("id"), entryDyn.getDate("signdate"));
            // When no schedule exists for that day the timezone field is left as the base bill set
            // it.
            if(tzDyn != null) {
                entryDyn.set("timezone",tzDyn.getDynamicObject("tz"));
            }
        }
        return billDy;
    }

    /**
     * The method key is unused. The string is parsed with the day-only pattern yyyy-MM-dd, so no
     * time of day is kept.
     */
    @Override
    public Date convertDate(JSONObject dataJSONObj, String dateFieldKey, String dateMethodKey) {
        // 补签日期固定保留到日期
        return WTCDateUtils.str2Date(dataJSONObj.getString(dateFieldKey),"yyyy-MM-dd");
    }

    /**
     * 查询时区排班
     */
    private DynamicObject getTimeZoneHis(long attFileBoId, Date signDate) {
        // A new schedule service is created on every call, which happens once per bill entry.
        IAttFileScheduleSrevice scheduleService = new AttFileScheduleServiceImpl();
        AttFileScheduleQueryParam queryParam = new AttFileScheduleQueryParam();
        queryParam.setFileBoIdSet(Sets.newHashSet(attFileBoId));
        queryParam.setLoad(Boolean.TRUE);
        // Start and end are both signDate, so the query covers that single day for the single file
        // id.
        queryParam.setEndDate(signDate);
        queryParam.setStartDate(signDate);
        // The result is keyed by attendance file BO id. An empty map and a missing or empty list
        // for this id both return null.
        Map<Long, List<DynamicObject>> scheduleMap = scheduleService.queryAttFileSchedule(AttFileScheduleConfig.TZ, queryParam);
        if (CollectionUtils.isEmpty(scheduleMap)) {
            return null;
        }
        List<DynamicObject> list = scheduleMap.get(attFileBoId);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Only the first schedule row is returned, and the caller reads its tz field.
        return list.get(0);
    }
}

/*
 * Supplies the business-trip bill settings and hooks for AbstractAiBillService. The constructor
 * names "startmethod" as the start-method key, so the date precision depends on that field's
 * value. queryRuleList returns the trip type of each trip rule calculation entry for one
 * attendance file on one date. The required fields cover both dates, the trip type and both method
 * fields.
 */
package kd.wtc.wtss.business.servicehelper.ai.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtam.business.helper.WTAMServiceHelper;
import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyRuleCalEntryEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtss.business.servicehelper.ai.AbstractAiBillService;

/**
 * 外出单
 */
public class TripAPIServiceImpl extends AbstractAiBillService {

    public TripAPIServiceImpl() {
        // 外出单实体号/分录实体标识/开始方式字段key/开始时间字段key/结束时间字段key
        super("wtam_busitripselfbill", "entryentity", "startmethod", Tuple.of("startdate", "enddate"));
    }

    @Override
    public List<DynamicObject> queryRuleList(Long attFileBoId ,Date queryDate) {
        TripPlanRuleQuery param = new TripPlanRuleQuery();
        param.setAttFileBoId(attFileBoId);
        param.setQueryDate(queryDate);
        // One query is sent, so only the first response is read. An empty list gives an empty
        // result.
        List<TripPlanRuleResp> tripPlanAndRules = WTAMServiceHelper.getTripRuleInfo(Collections.singletonList(param));
        if (tripPlanAndRules.isEmpty()) {
            return Collections.emptyList();
        }
        List<TripRuleCalInfo> tripRuleCalInfos = tripPlanAndRules.get(0).getTripRuleCalInfoList();
        List<DynamicObject> resultTypeList = new ArrayList<>(tripRuleCalInfos.size());
        for(TripRuleCalInfo tripRuleCalInfo : tripRuleCalInfos) {
            // 规则计算项
            DynamicObject ruleEntryCalDy = tripRuleCalInfo.getRuleEntryCalDy();
            // Each trip rule calculation entry adds the object stored under the TP type key.
            DynamicObject type = ruleEntryCalDy.getDynamicObject(UnifyRuleCalEntryEnum.TP.getType());
            resultTypeList.add(type);
        }
        return resultTypeList;
    }

    @Override
    public Set<String> getApplyBillMustInputFieldSet() {
        // Both date fields, the trip type and the start and end method fields must be supplied.
        return Sets.newHashSet("startdate", "enddate", "busitriptype", "startmethod", "endmethod");
    }

    @Override
    public Date convertDate(JSONObject dataJSONObj, String dateFieldKey, String dateMethodKey) {
        // The raw value goes through fastjson's castToDate, so it may arrive as a Date, a number
        // or a date string.
        Date date = TypeUtils.castToDate(dataJSONObj.get(dateFieldKey));
        // With a null or empty method key, or no value under it, methodStr is null and the
        // day-only branch is taken.
        String methodStr = WTCStringUtils.isEmpty(dateMethodKey) ? null : dataJSONObj.getString(dateMethodKey);
        // Only the method value "3" keeps hours and minutes through the yyyy-MM-dd HH:mm pattern.
        // Any other value, or none, passes the date through the yyyy-MM-dd pattern instead.
        if("3".equals(methodStr)) {
            date =  WTCDateUtils.date2date(date,"yyyy-MM-dd HH:mm");
        } else {
            date =  WTCDateUtils.date2date(date,"yyyy-MM-dd");
        }
        return date;
    }

}

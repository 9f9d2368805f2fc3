/*
 * Supplies the leave-bill settings and hooks for AbstractAiBillService. The constructor gives
 * entrystartmethod as the start-method key and the entry start and end date keys. queryRuleList
 * asks the leave service for the plan and rules of one attendance file on a target date and
 * returns the leave type of each rule calculation entry. convertDate sets date precision from the
 * method field, the same way the trip bill does.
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
import kd.sdk.wtc.wtabm.business.helper.WTABMServiceHelper;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaRuleCalInfo;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyRuleCalEntryEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtss.business.servicehelper.ai.AbstractAiBillService;

/**
 * 请假单
 */
public class VaAPIServiceImpl extends AbstractAiBillService {

    public VaAPIServiceImpl() {
        // 请假实体号/分录实体标识/开始方式字段key/开始时间字段key/结束时间字段key
        super("wtabm_vaapplyself", "entryentity", "entrystartmethod", Tuple.of("entrystartdate", "entryenddate"));
    }

    @Override
    public List<DynamicObject> queryRuleList(Long attFileBoId, Date queryDate) {
        VaPlanRuleQuery param = new VaPlanRuleQuery();
        param.setAttFileBoId(attFileBoId);
        param.setTargetDate(queryDate);
        // The query is wrapped in a singleton Set. Both a null and an empty response give an empty
        // list, and otherwise only the first response is used.
        List<VaPlanRuleResp> vaPlanAndRules = WTABMServiceHelper.getVaPlanAndRule(Collections.singleton(param));
        if (vaPlanAndRules == null ||  vaPlanAndRules.isEmpty()) {
            return Collections.emptyList();
        }
        List<VaRuleCalInfo> vaRuleCalInfoList = vaPlanAndRules.get(0).getVaRuleCalInfos();
        List<DynamicObject> resultTypeList = new ArrayList<>(vaRuleCalInfoList.size());
        for(VaRuleCalInfo vaRuleCalInfo : vaRuleCalInfoList) {
            // 规则计算项
            DynamicObject ruleEntryCalDy = vaRuleCalInfo.getRuleEntryCalDy();
            // Each rule calculation entry contributes the object stored under the VP type key, in
            // entry order.
            DynamicObject vaType = ruleEntryCalDy.getDynamicObject(UnifyRuleCalEntryEnum.VP.getType());
            resultTypeList.add(vaType);
        }
        return resultTypeList;
    }

    @Override
    public Set<String> getApplyBillMustInputFieldSet() {
        // Both entry dates, the vacation type and the entry start and end methods are required.
        return Sets.newHashSet("entrystartdate", "entryenddate", "entryvacationtype", "entrystartmethod", "entryendmethod");
    }

    @Override
    public Date convertDate(JSONObject dataJSONObj, String dateFieldKey, String dateMethodKey) {
        // castToDate accepts a Date, a number or a parsable string from the JSON value.
        Date date = TypeUtils.castToDate(dataJSONObj.get(dateFieldKey));
        String methodStr = WTCStringUtils.isEmpty(dateMethodKey) ? null : dataJSONObj.getString(dateMethodKey);
        // A method value of "3" keeps the time at minute precision. A missing key, a missing value
        // or any other value reduces the date through the day-only pattern.
        if("3".equals(methodStr)) {
            date =  WTCDateUtils.date2date(date,"yyyy-MM-dd HH:mm");
        } else {
            date =  WTCDateUtils.date2date(date,"yyyy-MM-dd");
        }
        return date;
    }

}

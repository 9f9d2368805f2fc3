/*
 * Supplies the overtime-bill settings and hooks used by AbstractAiBillService. The constructor
 * gives the base class the entity number, the entry key, no start-method key and the start and end
 * date field keys. queryRuleList reads the overtime rules for one attendance file on one date and
 * returns the overtime type of each rule calculation entry. generateBillDyn adds a fixed apply
 * type on top of the base bill, and convertDate parses date strings to minute precision.
 */
package kd.wtc.wtss.business.servicehelper.ai.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtom.business.common.OtRuleCalInfo;
import kd.sdk.wtc.wtom.business.common.OtRuleQuery;
import kd.sdk.wtc.wtom.business.common.OtRuleResp;
import kd.sdk.wtc.wtom.business.helper.WTOMServiceHelper;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyRuleCalEntryEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtss.business.servicehelper.ai.AbstractAiBillService;

/**
 * 加班单
 */
public class OtAPIServiceImpl extends AbstractAiBillService {

    public OtAPIServiceImpl() {
        // 加班单实体号/分录实体标识/开始方式字段key/开始时间字段key/结束时间字段key
        super("wtom_otbillself", "sdentry", null, Tuple.of("otstartdate", "otenddate"));
    }

    @Override
    public List<DynamicObject> queryRuleList(Long attFileBoId, Date queryDate) {
        // A single query is sent, so at most the first response is read. An empty response list
        // gives an empty type list.
        OtRuleQuery param = new OtRuleQuery();
        param.setAttFileBoId(attFileBoId);
        param.setQueryDate(queryDate);
        List<OtRuleResp> otRuleResp = WTOMServiceHelper.getOTRuleInfo(Collections.singletonList(param));
        if (otRuleResp.isEmpty()) {
            return Collections.emptyList();
        }
        List<OtRuleCalInfo> otRuleCalInfoList = otRuleResp.get(0).getOtRuleCalInfos();
        List<DynamicObject> resultTypeList = new ArrayList<>(otRuleCalInfoList.size());
        for(OtRuleCalInfo otRuleCalInfo : otRuleCalInfoList) {
            // 规则计算项
            DynamicObject ruleEntryCalDy = otRuleCalInfo.getRuleEntryCalDy();
            // Each rule calculation entry contributes the object stored under the OT type key, one
            // per entry and in the same order.
            DynamicObject type = ruleEntryCalDy.getDynamicObject(UnifyRuleCalEntryEnum.OT.getType());
            resultTypeList.add(type);
        }
        return resultTypeList;
    }

    @Override
    public Set<String> getApplyBillMustInputFieldSet() {
        // Field keys that must be supplied for an overtime bill, namely the overtime type and both
        // date-time fields.
        return Sets.newHashSet("sdottype","otstartdate","otenddate");
    }

    @Override
    public DynamicObject generateBillDyn(Tuple<DynamicObject, DynamicObject> attFileDyn, JSONObject dataJSONObj) {
        DynamicObject billDy = super.generateBillDyn(attFileDyn, dataJSONObj);
        // The base bill is built first, then otapplytype is always overwritten with "1".
        billDy.set("otapplytype","1");
        return billDy;
    }

    /**
     * The method key is ignored because overtime passes no start-method key. The value is read as
     * a string and parsed with pattern yyyy-MM-dd HH:mm, so both the date and the hour and minute
     * are kept.
     */
    @Override
    protected Date convertDate(JSONObject dataJSONObj, String dateFieldKey, String dateMethodKey) {
        // 加班单开始结束固定保留到时间
        return WTCDateUtils.str2Date(dataJSONObj.getString(dateFieldKey),"yyyy-MM-dd HH:mm");
    }

}

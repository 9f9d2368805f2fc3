/*
 * Turns attendance data and bill-save results into the payloads an AI assistant returns. It lists
 * attendance files, flattens records into small maps, and builds a bizAction link that opens a
 * bill form. For the flattened maps, the apply-time-type enum codes are expanded into code strings
 * through codeMapping. After a bill save, handleApplyBillOpResult turns the OperationResult into
 * an AiActionResponse. On success it links to the saved bill by primary key. On failure it gathers
 * the error messages into one text and links to a new bill prefilled from dataJSONObj, both links
 * being built by dealBillApplyUrl.
 */
package kd.wtc.wtss.business.servicehelper.ai;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.guava.ImmutableMapUtil;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.ai.model.AiActionResponse;
import kd.wtc.wtbs.common.enums.ApplicationTypeEnum;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCConcurrentHashSet;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;
import kd.wtc.wtss.common.utils.WTSSKDStringHelper;

public class AiBillApplyHelper {

    private static final Log LOG = LogFactory.getLog(AiBillApplyHelper.class);

    /**
     * Immutable lookup from an ApplicationTypeEnum code to the strings written under
     * applytimetype. Code "A" expands to two strings, "B" and "C" to one each, and any other code
     * expands to nothing.
     */
    private static final Map<String,List<String>> codeMapping = ImmutableMapUtil.of(
            "B", Collections.singletonList("2"),
            "A", Arrays.asList("0", "1"),
            "C", Collections.singletonList("3")
    );


    /**
     * The rows (current and history) of the employee's attendance files, under the caller's
     * permissions, whose span [startdate, enddate] meets [startDate, endDate]; a missing date
     * leaves that side open.
     */
    public static List<DynamicObject> queryAttFileByEmpIdAndDate(Long employeeId, Date startDate, Date endDate) {
        AttFileQueryParam queryBoParam = new AttFileQueryParam();
        queryBoParam.setAuthCheck(true);
        queryBoParam.setBeCurrent(null);
        queryBoParam.setEmployeeId(employeeId);
        List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFiles(queryBoParam);
        Set<Long> boIds = attFiles.stream().filter(file -> file.getBoolean("iscurrentversion")
                        && (endDate == null || !file.getDate("startdate").after(endDate))
                        && (startDate == null || file.getDate("enddate") == null || !file.getDate("enddate").before(startDate)))
                .map(file -> file.getLong("boid")).collect(Collectors.toSet());
        return attFiles.stream().filter(file -> boIds.contains(file.getLong("boid"))).collect(Collectors.toList());
    }

    /**
     * Produces one map per record, in input order. Each map holds the record's id as a decimal
     * string plus its number and name. The input list must not be null because its size is read
     * first.
     */
    public static List<Map<String, Object>> transferListToJson(List<DynamicObject> list, String entityNumber) {
        List<Map<String, Object>> result = new ArrayList<>(list.size());
        for(DynamicObject dynamicObject : list) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("id", Long.toString(dynamicObject.getLong("id")));
            map.put("number", dynamicObject.getString("number"));
            map.put("name", dynamicObject.getString("name"));

            // 请假外出判断
            if ("wtabm_vaapplyself".equals(entityNumber) || "wtam_busitripselfbill".equals(entityNumber)) {
                // Parses the stored applytimetype string into enums, then flattens each enum's
                // code through codeMapping. For example, enums with codes A and C give the list
                // "0", "1", "3", while an unmapped code adds no entry.
                List<ApplicationTypeEnum> applicationTypeEnums = ApplicationTypeEnum.parseStrToEnum(dynamicObject.getString("applytimetype"));
                List<String> applyTimeTypeList = applicationTypeEnums.stream()
                        .map(ApplicationTypeEnum::getCode)
                        .flatMap(code -> codeMapping.getOrDefault(code, Collections.emptyList()).stream())
                        .collect(Collectors.toList());

                map.put("applytimetype", applyTimeTypeList);
            }
            result.add(map);
        }
        return result;
    }


    /***
     * 处理单据申请一般逻辑
     */
    public static AiActionResponse handleApplyBillOpResult(OperationResult operationResult, String entityNumber) {
        // Same as the three-argument form with no extra bill fields, so a failed save links to a
        // blank new bill.
        return handleApplyBillOpResult(operationResult, entityNumber, null);

    }
    /**
     * A null result gives a failure response with the generic apply-failed message and no link.
     */
    public static AiActionResponse handleApplyBillOpResult(OperationResult operationResult, String entityNumber, JSONObject dataJSONObj) {

        LOG.info("AiBillApplyHelper.handleApplyBillOpResult:{}",operationResult);
        if (operationResult == null) { // operationResult数据异常
            return new AiActionResponse(false, null, WTSSKDStringHelper.aiAgentApplyBillFail(entityNumber),null);
        }

        if (operationResult.isSuccess()) { // 创建单据成功
            // All bill numbers are joined with the common separator symbol to form the title
            // suffix. Only the first success primary key goes into the link, so at least one must
            // be present when isSuccess is true.
            String billNoStr = operationResult.getBillNos().values().stream().collect(Collectors.joining(WTCSymbolMultiLanguageUtil.getCommonSymbol()));
            String billApplyUrl = dealBillApplyUrl(entityNumber, operationResult.getSuccessPkIds().get(0), billNoStr, null);
            return new AiActionResponse(true, null, null, billApplyUrl);
        }

        // 1.如果校验失败则进行下面处理
        WTCConcurrentHashSet set = new WTCConcurrentHashSet();
        ValidateResultCollection validateResult = operationResult.getValidateResult();
        List<ValidateResult> validateErrors = validateResult.getValidateErrors();
        for(ValidateResult validateError : validateErrors) {
            List<OperateErrorInfo> allErrorInfo = validateError.getAllErrorInfo();
            for(OperateErrorInfo operateErrorInfo : allErrorInfo) {
                set.add(operateErrorInfo.getMessage());
            }
        }

        // 2.非校验异常
        List<IOperateInfo> errorInfo = operationResult.getAllErrorOrValidateInfo();
        if (WTCCollections.isNotEmpty(errorInfo)) {
            errorInfo.forEach(operateInfo -> {
                // 仅收集主键为Long的错误信息
                if(operateInfo.getPkValue() instanceof Long) {
                    set.add(operateInfo.getMessage());
                }
            });
        }
        // The messages are joined with ";" and the failure response still carries a new-bill link
        // built from dataJSONObj.
        return new AiActionResponse(false, null, String.join(";", set), dealBillApplyUrl(entityNumber, null, null, dataJSONObj));

    }

    /**
     * Builds the bizAction string by filling the template with the JSON of the form-open
     * parameters and a title. When successPkId is present the link opens that existing bill; when
     * it is null it opens a new bill.
     */
    public static String dealBillApplyUrl(String entityNumber, Object successPkId, String billNo, JSONObject dataJSONObj) {

        Map<String,Object> billOpenParams = new HashMap<>(16);
        // %1s and %2s are consumed in order by String.format. The digit is a minimum width, not a
        // position index, so the JSON parameters always land before the title.
        String urlTemplate = "bizAction://currentPage?gaiShow=0" +
                "&selectedProcessNumber=processNumber" +
                "&gaiAction=showBillForm" +
                "&gaiParams=%1s" +
                "&title=%2s" +
                "&iconType=web" +
                "&method=bizAction" +
                "&billtype=true";
        billOpenParams.put("billFormId",entityNumber);
        billOpenParams.put("appId","wtss");
        String title;
        // 走查看单据
        if(successPkId != null) {
            billOpenParams.put("billPkId",String.valueOf(successPkId));
            billOpenParams.put("AIBillStatus", true); //新建或编辑状态
            // When billNo is non-empty the title becomes the open-bill title, then the separator
            // symbol, then the formatted bill number. With an empty or null billNo the title is
            // the open-bill title alone.
            title = WTSSKDStringHelper.aiAgentOpenBillTitle(entityNumber) + (WTCStringUtils.isEmpty(billNo) ? "" : (WTCSymbolMultiLanguageUtil.getCommonSymbol()
                    + WTSSKDStringHelper.billNoStr(billNo)));
        } else {
            title = WTSSKDStringHelper.aiAgentNewBillTitle(entityNumber);
            billOpenParams.put("AIBillStatus", false); //新建或编辑状态
        }
        // 其他单据业务字段
        if(dataJSONObj != null) {
            // This runs after the fixed keys are put, so any same-named key in dataJSONObj, such
            // as billFormId or AIBillStatus, overrides the value set above.
            billOpenParams.putAll(dataJSONObj);
        }
        return String.format(urlTemplate,JSON.toJSONString(billOpenParams),title);
    }
    /**
     * Convenience overload that passes no extra bill fields.
     */
    public static String dealBillApplyUrl(String entityNumber, Object successPkId, String billNo) {
        return dealBillApplyUrl(entityNumber, successPkId, billNo, null);
    }


}

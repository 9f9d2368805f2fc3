/*
 * Serves two AI-driven actions for one kind of attendance application bill: listing the
 * application types available to the current user, and creating and submitting a bill from JSON
 * input. Both actions resolve the logged-in user's employee, load attendance files for the
 * requested dates, pick the current-version file and its latest non-current version, and reject
 * the request when more than one current-version file is found. Subclasses supply the entity,
 * entry and date keys through the constructor and implement the rule query, the mandatory field
 * set and date conversion. applyBill fills the bill header and one entry row from JSON keys that
 * match entry properties, runs the submit operation locally and passes the result to
 * AiBillApplyHelper.
 */
package kd.wtc.wtss.business.servicehelper.ai;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Objects;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.IBasedataField;
import kd.bos.entity.property.TimeProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.operation.OperationServiceImpl;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.person.WTCEmployeeQuerySupport;
import kd.wtc.wtbs.business.web.applybill.service.BillEntityCheckService;
import kd.wtc.wtbs.common.ai.model.AiActionResponse;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;
import kd.wtc.wtss.common.constants.ai.AiInterfaceKDString;
import kd.wtc.wtss.common.utils.WTSSKDStringHelper;

/**
 * @Description :AI申请单服务抽象类（查询申请类型，执行申请动作）
 */
public abstract class AbstractAiBillService {


    private final static Log LOG = LogFactory.getLog(AbstractAiBillService.class);

    /**
     * Entity number of the bill; it is also passed into response messages and helper calls.
     */
    protected final String ENTITY_NUMBER;

    /**
     * Bound to the bill entity and used to create the empty header and its entry collection.
     */
    private final HRBaseServiceHelper BILL_SERVICE_HELPER;

    /**
     * Key of the entry collection that receives the single entry row.
     */
    protected final String ENTRY_KEY;

    /**
     * Passed unchanged to convertDate for every date-time entry field.
     */
    protected final String DATE_METHOD_TYPE_KEY;

    /**
     * JSON keys of the start and end dates used by applyBill; getApplyType uses the fixed keys
     * startDate and endDate instead.
     */
    protected final Tuple<String, String> DATA_KEY_TUPLE;


    public AbstractAiBillService(String entityNumber, String entryKey, String dataMethodKey, Tuple<String, String> dataKeyTuple) {
        this.ENTITY_NUMBER = entityNumber;
        this.BILL_SERVICE_HELPER = new HRBaseServiceHelper(entityNumber);
        this.ENTRY_KEY = entryKey;
        this.DATE_METHOD_TYPE_KEY = dataMethodKey;
        this.DATA_KEY_TUPLE = dataKeyTuple;
    }

    /**
     * 01 申请类型
     */
    public AiActionResponse getApplyType(JSONObject paramJSONObj) {

        // 1 查询员工当前最新版本的考勤档案
        List<DynamicObject> attFileList = getAttFileList(paramJSONObj, "startDate", "endDate");
        // Returns null when no file is found, no row is the current version, any of the four dates
        // is missing, or the requested range lies outside the current file's start and end.
        Tuple<DynamicObject, DynamicObject> attFileDyn = this.getAttFileBoAndVersion(attFileList, paramJSONObj, "startDate", "endDate");
        if (attFileDyn == null) {
            return new AiActionResponse(false, null, AiInterfaceKDString.attFileNotExist(), null);
        }
        // 2 判断考勤档案数据是否合法
        if (this.checkAttFileCrossBo(attFileList)) {
            return new AiActionResponse(false, null, AiInterfaceKDString.crossBo(), null);
        }

        // 3 查询考勤申请类型
        boolean useStartDate = BillEntityCheckService.getCheckStartOrEnd();
        // A global setting decides whether the rules are looked up by the request's start date or
        // its end date.
        Date targetDate = useStartDate ? paramJSONObj.getDate("startDate") : paramJSONObj.getDate("endDate");
        // Rules are queried by the boid of the current-version file.
        List<DynamicObject> resultTypeList = this.queryRuleList(attFileDyn.getKey().getLong("boid"), targetDate);
        if (resultTypeList.isEmpty()) {
            return new AiActionResponse(false, null, AiInterfaceKDString.noApplyType(ENTITY_NUMBER), null);
        }


        // 4 返回查询结果
        return new AiActionResponse(true, AiBillApplyHelper.transferListToJson(resultTypeList, ENTITY_NUMBER), null, null);
    }

    /**
     * 查询规则
     */
    public abstract List<DynamicObject> queryRuleList(Long boId, Date targetDate);


    /**
     * 02 执行申请
     */
    public AiActionResponse applyBill(JSONObject dataJSONObj) {
        //0 校验必输字段
        Set<String> mustInput = this.checkMustInput(dataJSONObj);
        // Missing keys are joined with the locale's enumeration comma into one message; since they
        // come from a HashSet, their order is not fixed.
        if (WTCCollections.isNotEmpty(mustInput)) {
            String mustInputMsgStr = mustInput.stream().collect(Collectors.joining(WTCSymbolMultiLanguageUtil.getCaesuraSymbol()));
            return new AiActionResponse(false, null, AiInterfaceKDString.fieldMustInput(mustInputMsgStr), null);
        }
        // 1 查询员工当前时间的考勤档案
        List<DynamicObject> attFileList = getAttFileList(dataJSONObj, DATA_KEY_TUPLE.getKey(), DATA_KEY_TUPLE.getValue());
        Tuple<DynamicObject, DynamicObject> attFileDyn = this.getAttFileBoAndVersion(attFileList, dataJSONObj, DATA_KEY_TUPLE.getKey(), DATA_KEY_TUPLE.getValue());
        if (attFileDyn == null) {
            // Failures found after field validation also carry a value built by dealBillApplyUrl
            // from the input, which the missing-field response does not.
            return new AiActionResponse(false, null, AiInterfaceKDString.attFileNotExist(), AiBillApplyHelper.dealBillApplyUrl(ENTITY_NUMBER, null, null, dataJSONObj));
        }

        // 2 判断考勤档案数据是否合法
        if (this.checkAttFileCrossBo(attFileList)) {
            return new AiActionResponse(false, null, AiInterfaceKDString.crossBo(), AiBillApplyHelper.dealBillApplyUrl(ENTITY_NUMBER, null, null, dataJSONObj));
        }

        // 3 生成申请单
        DynamicObject billDy = generateBillDyn(attFileDyn, dataJSONObj);

        // 4 申请单：提交
        OperateOption operateOption = OperateOption.create();
        // An empty or absent appId makes the submit run under wtss as the current business app.
        String appId = dataJSONObj.getString("appId");
        // These option values are set as strings on the submit operation's option.
        operateOption.setVariableValue("PERM_IGNORE_CHECKAPP", Boolean.TRUE.toString());
        operateOption.setVariableValue("VERIFY_BILL_SOURCE_OP", "VERIFY_BILL_SOURCE_OP_FALSE");
        // 设置提交操作所属应用，未传入时默认wtss
        operateOption.setVariableValue("currbizappid", WTCStringUtils.isEmpty(appId) ? "wtss" : appId);

        // Runs the submit operation in-process on the one new bill; the result is logged and then
        // converted into the response.
        OperationResult operationResult = new OperationServiceImpl().localInvokeOperation("submit", new DynamicObject[]{billDy}, operateOption);
        LOG.info("AiBillApplyHelper.applyBill.opResult: {}", operationResult);


        // 5 合并提交结果信息
        return AiBillApplyHelper.handleApplyBillOpResult(operationResult, ENTITY_NUMBER, dataJSONObj);
    }

    /**
     * Keys that must be present in the JSON input; only presence is checked, so a key mapped to
     * null still passes.
     */
    public abstract Set<String> getApplyBillMustInputFieldSet();

    /**
     * 获取申请公共字段属性
     *
     * @param attFileDynTuple 考勤档案/考勤档案版本DY
     * @return 申请单对象
     */
    protected DynamicObject generateBillDyn(Tuple<DynamicObject, DynamicObject> attFileDynTuple, JSONObject dataJSONObj) {
        DynamicObject attFileDyn = attFileDynTuple.getKey();

        // 1 申请单头
        DynamicObject billDy = BILL_SERVICE_HELPER.generateEmptyDynamicObject();
        /**
         * 考勤档案
         * 组织
         * 员工
         * 申请单状态
         * 考勤档案版本
         * 申请人
         * 申请单来源
         */
        billDy.set("attfile", attFileDyn);
        billDy.set("org", attFileDyn.getDynamicObject("org"));
        billDy.set("employee", attFileDyn.getDynamicObject("employee"));
        billDy.set("billstatus", "A");
        // The version comes from the tuple's value and is null when the file has no non-current
        // rows.
        billDy.set("attfilebasef7", attFileDynTuple.getValue());
        billDy.set("applytyperadio", "0");
        HRBaseServiceHelper helper = new HRBaseServiceHelper("bos_user");
        // The creator is built from the current user id on the bos_user entity.
        DynamicObject creator = helper.generateDynamicObject(RequestContext.get().getCurrUserId(), "id");
        billDy.set("creator", creator);
        billDy.set("billstyle", "1");


        //2 申请单行
        DynamicObjectCollection entryEntity = BILL_SERVICE_HELPER.generateEmptyEntryCollection(billDy, ENTRY_KEY);
        // Exactly one entry row is created, and every matching JSON value goes into it.
        DynamicObject entryDyn = entryEntity.addNew();

        //遍历参数
        for (Map.Entry<String, Object> paramEntry : dataJSONObj.entrySet()) {
            String entryFieldKey = paramEntry.getKey();

            //单据体不存在相应字段属性
            if (!entryDyn.containsProperty(entryFieldKey)) {
                // JSON keys that are not properties of the entry row are skipped.
                continue;
            }

            //根据属性设置属性值
            DynamicProperty fieldProperty = entryDyn.getDynamicObjectType().getProperty(entryFieldKey);
            try {
                // Base-data fields expect an id string, and the referenced object is loaded from
                // the field's own entity; a non-numeric id throws and ends up as the failure
                // below.
                if (fieldProperty instanceof IBasedataField) {
                    DynamicObject baseDataDyn = HRBaseServiceHelper.create(((IBasedataField) fieldProperty).
                            getBaseEntityId()).loadOne(Long.parseLong(dataJSONObj.getString(entryFieldKey)));
                    entryDyn.set(entryFieldKey, baseDataDyn);
                } else if (fieldProperty instanceof DateTimeProp) {
                    // Date-time fields are converted by the subclass, which receives the date
                    // method key given at construction.
                    Date entryDate = this.convertDate(dataJSONObj, entryFieldKey, DATE_METHOD_TYPE_KEY);
                    entryDyn.set(entryFieldKey, entryDate);
                } else if (fieldProperty instanceof TimeProp) {
                    // Time fields take an HH:mm string and store seconds since midnight; for
                    // example, "08:30" becomes 8×3600+30×60 = 30600, and when parsing yields null,
                    // 0 is stored.
                    Date date = WTCDateUtils.str2Date(dataJSONObj.getString(entryFieldKey), "HH:mm");
                    entryDyn.set(entryFieldKey, date == null ? 0 : WTCDateUtils.getSecondsOfDay(date));
                } else {
                    // Any other property takes the raw JSON value unchanged.
                    entryDyn.set(entryFieldKey, dataJSONObj.get(entryFieldKey));
                }
            } catch (Exception exp) {
                // Any error while setting a field becomes one business exception with a fixed
                // message, which does not name the key that failed.
                throw new KDBizException(WTSSKDStringHelper.setEntryFieldValueFail());
            }
        }
        return billDy;
    }

    /**
     * Converts one date-time entry field from the JSON input; dateMethodKey is the
     * DATE_METHOD_TYPE_KEY given at construction.
     */
    protected abstract Date convertDate(JSONObject dataJSONObj, String entryFieldKey, String dateMethodKey);

    /**
     * 查询当前考勤档案记录
     *
     * @param dataJSONObj 参数
     * @param startDateKey 开始时间字段键
     * @param endDateKey 结束时间字段键
     * @return 考勤档案
     */
    private List<DynamicObject> getAttFileList(JSONObject dataJSONObj, String startDateKey, String endDateKey) {
        // The employee is resolved from the logged-in user, not from the JSON input; a null or
        // zero id returns an empty list.
        Long employeeId = WTCEmployeeQuerySupport.queryEmployeeBoIdByUserId(RequestContext.get().getCurrUserId());
        if (employeeId != null
                && !Objects.equal(0L, employeeId)) {
            // Both bounds are cut to the start of their day before querying.
            Date startDate = WTCDateUtils.getDayStart(dataJSONObj.getDate(startDateKey));
            Date endDate = WTCDateUtils.getDayStart(dataJSONObj.getDate(endDateKey));
            return AiBillApplyHelper.queryAttFileByEmpIdAndDate(employeeId, startDate, endDate);
        }
        return Collections.emptyList();
    }


    /**
     * 校验是否存在多条“iscurrentversion=true”的考勤档案记录（跨档案）
     */
    private boolean checkAttFileCrossBo(List<DynamicObject> attFileList) {
        // Counts the current-version rows; more than one means the requested dates touch more than
        // one file.
        long boSize = attFileList.stream().filter(dyn -> dyn.getBoolean("iscurrentversion")).count();
        return boSize > 1;
    }

    /**
     * 取当前档案，根据填写的时间与档案的开始时间与结束时间进行比较，如果不在区间内，则不生成申请对象
     */
    private Tuple<DynamicObject, DynamicObject> getAttFileBoAndVersion(List<DynamicObject> attFileList, JSONObject dataJSONObj, String startDateKey, String endDateKey) {
        //不存在考勤档案
        if (WTCCollections.isEmpty(attFileList)) {
            return null;
        }
        // The first current-version row is taken as the file, while checkAttFileCrossBo separately
        // rejects lists with several.
        DynamicObject attFileBoDyn = attFileList.stream().filter(dyn -> dyn.getBoolean("iscurrentversion")).findFirst().orElse(null);
        if (attFileBoDyn == null) {
            return null;
        }

        Date attFileStartDate = attFileBoDyn.getDate("startdate");
        Date attFileEndDate = attFileBoDyn.getDate("enddate");
        Date billStartDate = dataJSONObj.getDate(startDateKey);
        Date billEndDate = dataJSONObj.getDate(endDateKey);
        if (attFileStartDate == null
                || attFileEndDate == null
                || billStartDate == null
                || billEndDate == null) {
            return null;
        }

        // The bill's raw dates must lie within the file's start and end, with equal dates allowed;
        // for example, a file ending on the 30th rejects a bill ending on the 31st.
        if (billStartDate.before(attFileStartDate) || billEndDate.after(attFileEndDate)) {
            return null;
        }
        // Among non-current rows with the same boid, the one with the latest bsled is taken as the
        // version, or null when there is none.
        DynamicObject latestAttFileVersion = attFileList.stream()
                .filter(dyn -> !dyn.getBoolean("iscurrentversion")
                        && Objects.equal(dyn.getLong("boid"), attFileBoDyn.getLong("boid")))
                .max(Comparator.comparing(dyn -> dyn.getDate("bsled"))).orElse(null);

        return Tuple.of(attFileBoDyn, latestAttFileVersion);
    }


    /**
     * 校验必输字段
     *
     * @param dataJSONObj 参数
     */
    private Set<String> checkMustInput(JSONObject dataJSONObj) {
        // Collects every mandatory key that is absent from the input; an empty set means all are
        // present.
        Set<String> mustInputFieldKeys = new HashSet<>();
        for (String fieldKey : this.getApplyBillMustInputFieldSet()) {
            if (!dataJSONObj.containsKey(fieldKey)) {
                mustInputFieldKeys.add(fieldKey);
            }
        }
        return mustInputFieldKeys;
    }


}

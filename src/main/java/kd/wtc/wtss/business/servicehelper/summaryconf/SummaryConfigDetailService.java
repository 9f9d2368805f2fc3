/*
 * Stores and reads each employee's personal summary display choices in the wtp_sumconfdetail
 * entity. Each record keeps an ordered JSON list of source ids in sourcejsonstr and is keyed by
 * employee, scene, teamstatype and config id. queryInfo (attendance summary config) and queryQT
 * (quota config) load the config's entry rows and flag a row as displayed when its source id is in
 * the stored list. They then split the rows into a "show" list and leftover
 * "otherTimes"/"otherDuration" lists by datatype. update and updatePC look up an existing record
 * and call insert or insertPC when none is found. One shared instance is exposed through a holder
 * class.
 */
package kd.wtc.wtss.business.servicehelper.summaryconf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtss.business.servicehelper.common.SchemaServiceHelper;
import kd.wtc.wtss.common.dto.summaryconf.SummaryConfDetail;

/**
 * 汇总显示配置个人显示项业务服务
 */
public class SummaryConfigDetailService extends HRBaseServiceHelper {

    private final static Log LOG = LogFactory.getLog(SummaryConfigDetailService.class);
    /**
     * Reloads the full summary config by id in queryInfo so that its entryentity rows with
     * persumsource can be read.
     */
    HRBaseServiceHelper perSumConfigServiceHelper = new HRBaseServiceHelper("wtp_persumconfig");

    private final HRBaseServiceHelper QUOTASOURCE_HELPER = new HRBaseServiceHelper("wtp_quotasource");
    /**
     * Loads a quota config by id in queryQT; its entryentity rows point to quota sources through
     * the quotasource field.
     */
    private final HRBaseServiceHelper QUOTACONFIG_HELPER = new HRBaseServiceHelper("wtp_quotaconfig");

    /**
     * 新增个人显示配置
     *
     * @param employeeId
     * @param showList
     */
    @SuppressWarnings("all")
    public void insert(long schemeId, long ruleId, long perSumConfigId, long employeeId, List<SummaryConfDetail> showList, int scene, String teamstatype) {
        // Creates a new record for the mobile path; update calls it when queryOne finds no
        // matching record for the same key.
        if (LOG.isDebugEnabled()) {
            LOG.debug("insert param perSumConfigId:{},employeeId:{},showList:{}",
                    perSumConfigId, employeeId, SerializationUtils.toJsonString(showList));
        }
        // 保存 汇总显示配置个人显示项 表我的显示
        DynamicObject dynamicObject = generateEmptyDynamicObject();
        // Only the source ids are stored, in list order, and queryInfo/queryQT later use that
        // order as the display order; sources with ids 5 then 3 are stored as "[5,3]".
        dynamicObject.set("sourcejsonstr", getSourceListToString(showList));
        dynamicObject.set("employee", employeeId);
        dynamicObject.set("persumconfig", perSumConfigId);
        dynamicObject.set("mobilescheme", schemeId);
        dynamicObject.set("mobilerule", ruleId);
        // homepagetype is always "1" on insert; queryOne does not filter on it, but queryOnePC and
        // queryDay do.
        dynamicObject.set("homepagetype", "1");
        dynamicObject.set("teamstatype", teamstatype);
        // Scene is stored as a string because every lookup filters with scene + "".
        dynamicObject.set("scene", scene + "");
        // The primary key is assigned here before saveOne; createtime and modifytime both start at
        // the current time.
        dynamicObject.set("id", ID.genLongId());
        dynamicObject.set("createtime", WTCDateUtils.toDate(LocalDateTime.now()));
        dynamicObject.set("modifytime", WTCDateUtils.toDate(LocalDateTime.now()));
        saveOne(dynamicObject);
    }

    /**
     * PC个人显示
     *
     * @param schemeId
     * @param ruleId
     * @param perSumConfigId
     * @param employeeId
     * @param showList
     * @param teamstatype
     */
    public void insertPC(long schemeId, long ruleId, long perSumConfigId, long employeeId, String showList, String teamstatype) {
        // PC variant: showList arrives as a JSON string that is already serialized and is stored
        // as is, with no conversion through SummaryConfDetail.
        if (LOG.isDebugEnabled()) {
            LOG.debug("insert param perSumConfigId:{},employeeId:{},showList:{}",
                    perSumConfigId, employeeId, SerializationUtils.toJsonString(showList));
        }
        // 保存 汇总显示配置个人显示项 表我的显示
        DynamicObject dynamicObject = generateEmptyDynamicObject();
        dynamicObject.set("sourcejsonstr", showList);
        dynamicObject.set("employee", employeeId);
        dynamicObject.set("persumconfig", perSumConfigId);
        dynamicObject.set("mobilescheme", schemeId);
        dynamicObject.set("mobilerule", ruleId);
        dynamicObject.set("homepagetype", "1");
        dynamicObject.set("teamstatype", teamstatype);
        // Scene is fixed to "2", the same value queryOnePC filters on, so updatePC can find this
        // record again.
        dynamicObject.set("scene", "2");
        dynamicObject.set("id", ID.genLongId());
        dynamicObject.set("createtime", WTCDateUtils.toDate(LocalDateTime.now()));
        dynamicObject.set("modifytime", WTCDateUtils.toDate(LocalDateTime.now()));
        saveOne(dynamicObject);
    }

    /**
     * 查询
     *
     * @param employeeId
     * @return
     */
    public Map<String, Object> queryInfo(long employeeId, String type, String personAttPeriodId, long mobileSchemeId, int scene, Long attFileBid) {
        LOG.info("query param employeeId:{},type:{},personAttPeriodId:{},mobileSchemeId:{},attFileBid{}",
                employeeId, type, personAttPeriodId, mobileSchemeId, attFileBid);
        // Resolves the summary config for the mobile scheme and type; without one, the result
        // holds three empty lists and no "sourceId" key.
        DynamicObject perSumConfig = SchemaServiceHelper.getInstance().getPerSumConfigByUser(mobileSchemeId, type);
        if (perSumConfig == null) {
            Map<String, Object> map = new HashMap<>(6);
            map.put("show", new ArrayList<>(1));
            map.put("otherTimes", new ArrayList<>(1));
            map.put("otherDuration", new ArrayList<>(1));
            return map;
        }
        long perSumConfigId = perSumConfig.getLong("id");
        // 根据移动考勤方案获取 统计显示配置
        DynamicObject perSumConfigDyn = perSumConfigServiceHelper.queryOne(perSumConfigId);
        // 获取用户个人配置
        DynamicObject query = queryOne(employeeId, scene, "2", perSumConfigId);
        // 获取 统计显示配置 分录集合
        DynamicObjectCollection perSumConfigSourceDyn = perSumConfigDyn.getDynamicObjectCollection("entryentity");
        // 是否有个人配置
        boolean isUserConfigCanWork = query != null;
        if (isUserConfigCanWork) {
            // Stored ids are read back and deduplicated with distinct(), which keeps the first
            // occurrence, so [4,7,4] becomes [4,7] and the order is kept.
            List<Long> userSourceIds = SerializationUtils.fromJsonStringToList(query.getString("sourcejsonstr"), Long.class);
            if (CollectionUtils.isNotEmpty(userSourceIds)) {
                userSourceIds = userSourceIds.stream().distinct().collect(Collectors.toList());
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("query userSourceIds：{}", SerializationUtils.toJsonString(userSourceIds));
            }
            // Each row's display flag is reset to false at every inner step and set true on the
            // first id match. After the loop a row is true only if its source id is in the stored
            // list. With an empty list the inner loop never runs, so the config's own flags stay.
            for (DynamicObject entity : perSumConfigSourceDyn) {
                for (Long userSourceId : userSourceIds) {
                    entity.set("display", Boolean.FALSE);
                    // Compares the primitive row id with the unboxed stored id.
                    if (entity.getDynamicObject("persumsource").getLong("id") == userSourceId) {
                        entity.set("display", Boolean.TRUE);
                        break;
                    }
                }
            }
            // Builds the lists from the flagged rows; only displayed rows get a computed value.
            Map<String, Object> map = assemblyReturnValue(attFileBid, personAttPeriodId, perSumConfigId, perSumConfigSourceDyn, scene);
            List<SummaryConfDetail> showSummary = (List<SummaryConfDetail>) map.get("show");
            // Reorders "show" to follow the stored id order. Stored [7,4] with rows built as [4,7]
            // gives [7,4]. Stored ids with no shown row, such as rows skipped by the terminal
            // filter, add nothing.
            List<SummaryConfDetail> showSummarySort = new ArrayList<>(showSummary.size());
            for (long userSourceId : userSourceIds) {
                for (SummaryConfDetail confDetail : showSummary) {
                    if (confDetail.getSourceId() == userSourceId) {
                        showSummarySort.add(confDetail);
                    }
                }
            }
            map.put("show", showSummarySort);
            // If nothing is left after reordering, the map is built again from the same rows as
            // they are flagged above, instead of returning an empty "show".
            return showSummarySort.isEmpty() ? assemblyReturnValue(attFileBid, personAttPeriodId, perSumConfigId, perSumConfigSourceDyn, scene) : map;
        } else {
            return assemblyReturnValue(attFileBid, personAttPeriodId, perSumConfigId, perSumConfigSourceDyn, scene);
        }
    }


    /**
     * 查询 配额
     *
     * @param employeeId
     * @return
     */
    public Map<String, Object> queryQT(long employeeId, String type, Long quotaConfigId, int scene) {
        LOG.info("queryQT param employeeId:{},type:{},personAttPeriodId:{}",
                employeeId, type, quotaConfigId);
        // Looks up the quota config directly by id; a missing config gives the same empty
        // three-list result as queryInfo.
        DynamicObject quotaConfig = QUOTACONFIG_HELPER.queryOne(quotaConfigId);
        if (quotaConfig == null) {
            Map<String, Object> map = new HashMap<>(6);
            map.put("show", new ArrayList<>(1));
            map.put("otherTimes", new ArrayList<>(1));
            map.put("otherDuration", new ArrayList<>(1));
            return map;
        }
        // 获取用户个人配置
        DynamicObject query = queryOne(employeeId, scene, "3", quotaConfigId);
        // 获取 统计显示配置 分录集合
        DynamicObjectCollection quotaSourceDyn = quotaConfig.getDynamicObjectCollection("entryentity");
        // 是否有个人配置
        boolean isUserConfigCanWork = query != null;
        if (isUserConfigCanWork) {
            List<Long> userSourceIds = SerializationUtils.fromJsonStringToList(query.getString("sourcejsonstr"), Long.class);
            if (CollectionUtils.isNotEmpty(userSourceIds)) {
                userSourceIds = userSourceIds.stream().distinct().collect(Collectors.toList());
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("query userSourceIds：{}", SerializationUtils.toJsonString(userSourceIds));
            }
            // Same flagging rule as queryInfo, but the source id is read as the base-data id of
            // the quotasource field.
            for (DynamicObject dy : quotaSourceDyn) {
                for (Long userSourceId : userSourceIds) {
                    dy.set("display", Boolean.FALSE);
                    if (WTCDynamicObjectUtils.getBaseDataId(dy, "quotasource") == userSourceId) {
                        dy.set("display", Boolean.TRUE);
                        break;
                    }
                }
            }
            // Quota rows get no computed value; only the reorder and the fallback below apply.
            Map<String, Object> map = assemblyReturnValueForQT(quotaConfigId, quotaSourceDyn, scene);
            List<SummaryConfDetail> showSummary = (List<SummaryConfDetail>) map.get("show");
            List<SummaryConfDetail> showSummarySort = new ArrayList<>(showSummary.size());
            for (long userSourceId : userSourceIds) {
                for (SummaryConfDetail confDetail : showSummary) {
                    if (confDetail.getSourceId() == userSourceId) {
                        showSummarySort.add(confDetail);
                    }
                }
            }
            map.put("show", showSummarySort);
            return showSummarySort.isEmpty() ? assemblyReturnValueForQT(quotaConfigId, quotaSourceDyn, scene) : map;
        } else {
            return assemblyReturnValueForQT(quotaConfigId, quotaSourceDyn, scene);
        }
    }

    /**
     * @param attFileBid
     * @param perSumConfigSourceDyn
     * @return
     */
    private Map<String, Object> assemblyReturnValue(Long attFileBid, String personAttPeriodId, long perSumConfigId, DynamicObjectCollection perSumConfigSourceDyn, int scene) {
        List<SummaryConfDetail> showList = new ArrayList<>(perSumConfigSourceDyn.size());
        List<SummaryConfDetail> frequencyList = new ArrayList<>(perSumConfigSourceDyn.size());
        List<SummaryConfDetail> durationList = new ArrayList<>(perSumConfigSourceDyn.size());

        // sceneStr is "21" for scene 1 and "20" for any other scene. A row is kept only when its
        // terminal string is contained in it, so for scene 1 the terminals "2" and "1" pass and
        // "0" is skipped; a row without a terminal is kept.
        String sceneStr = "2";
        if (scene == 1) {
            sceneStr += "1";
        } else {
            sceneStr += "0";
        }
        for (DynamicObject entity : perSumConfigSourceDyn) {
            if (entity.getString("terminal") != null && !sceneStr.contains(entity.getString("terminal"))) {
                continue;
            }
            SummaryConfDetail scd = new SummaryConfDetail();
            // 源头
            DynamicObject source = entity.getDynamicObject("persumsource");
            // Id, name, datatype and unit come from the referenced source; display and adjustment
            // come from the config row itself.
            scd.setSourceId(source.getLong("id"));
            scd.setName(source.getString("name"));
            scd.setDisplay(entity.getBoolean("display"));
            scd.setAdjustment(entity.getBoolean("adjustment"));
            scd.setDatatype(source.getString("datatype"));
            scd.setUnit(source.getString("unit"));
            // Displayed rows get their statistic and go to "show". Hidden rows go to "otherTimes"
            // when datatype is "0" and to "otherDuration" when it is "1"; any other datatype is
            // left out of every list.
            if (scd.isDisplay()) {
                calculateAttItemStatistics(source, scd, personAttPeriodId, attFileBid);
                showList.add(scd);
            } else {
                if (HRStringUtils.equals(scd.getDatatype(), "0")) {
                    frequencyList.add(scd);
                } else if (HRStringUtils.equals(scd.getDatatype(), "1")) {
                    durationList.add(scd);
                }
            }
        }
        Map<String, Object> map = new HashMap<>(8);
        // "sourceId" carries the config id and is present only on maps built here, not on the
        // early empty result.
        map.put("sourceId", perSumConfigId);
        map.put("show", showList);
        map.put("otherTimes", frequencyList);
        map.put("otherDuration", durationList);
        if (LOG.isDebugEnabled()) {
            LOG.debug("query return map:{}", SerializationUtils.toJsonString(map));
        }
        return map;
    }

    /**
     * 拼装返回值-配额
     *
     * @param quotaConfigId
     * @param quotaSourceDyn
     * @param scene
     * @return
     */
    private Map<String, Object> assemblyReturnValueForQT(Long quotaConfigId, DynamicObjectCollection quotaSourceDyn, int scene) {
        List<SummaryConfDetail> showList = new ArrayList<>(quotaSourceDyn.size());
        List<SummaryConfDetail> frequencyList = new ArrayList<>(quotaSourceDyn.size());
        List<SummaryConfDetail> durationList = new ArrayList<>(quotaSourceDyn.size());

        // Gives the same "21"/"20" result as assemblyReturnValue, here by comparing scene as a
        // string.
        String sceneStr = "2" + ("1".equals(String.valueOf(scene)) ? "1" : "0");
        for (DynamicObject entity : quotaSourceDyn) {
            if (entity.getString("terminal") != null && !sceneStr.contains(entity.getString("terminal"))) {
                continue;
            }
            SummaryConfDetail scd = new SummaryConfDetail();
            // 源头
            DynamicObject source = entity.getDynamicObject("quotasource");
            DynamicObjectCollection attItemCollection = source.getDynamicObjectCollection("entryentity");
            // Collects the attendance item ids linked to the quota source; the set merges
            // duplicates and loses their order.
            Set<Long> attItemIdSet = attItemCollection.stream().map(attitem -> WTCDynamicObjectUtils.getBaseDataId(attitem, "attitem")).collect(Collectors.toSet());
            scd.setSourceId(source.getLong("id"));
            scd.setName(source.getString("name"));
            scd.setDisplay(entity.getBoolean("display"));
            scd.setAdjustment(entity.getBoolean("adjustment"));
            scd.setDatatype(source.getString("datatype"));
            scd.setUnit(source.getString("unit"));
            scd.setAttItems(attItemIdSet);
            // Unlike assemblyReturnValue, no value is calculated; only the attItems set is passed
            // on.
            if (scd.isDisplay()) {
                showList.add(scd);
            } else {
                if (HRStringUtils.equals(scd.getDatatype(), "0")) {
                    frequencyList.add(scd);
                } else if (HRStringUtils.equals(scd.getDatatype(), "1")) {
                    durationList.add(scd);
                }
            }
        }
        Map<String, Object> map = new HashMap<>(8);
        map.put("sourceId", quotaConfigId);
        map.put("show", showList);
        map.put("otherTimes", frequencyList);
        map.put("otherDuration", durationList);
        if (LOG.isDebugEnabled()) {
            LOG.debug("quota query return map:{}", SerializationUtils.toJsonString(map));
        }
        return map;
    }

    /**
     * 修改
     *
     * @param employeeId
     * @param showList
     */
    public void update(long employeeId, long schemeId, long ruleId, long perSumConfigId, List<SummaryConfDetail> showList, int scene, String teamStaType) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("update param perSumConfigId:{},employeeId:{},showList:{}",
                    perSumConfigId, employeeId, SerializationUtils.toJsonString(showList));
        }
        // The lookup key includes teamStaType and the config id, so each combination has its own
        // record; when there is none, insert creates it with the same key.
        DynamicObject query = queryOne(employeeId, scene, teamStaType, perSumConfigId);
        if (query == null) {
            // 保存
            insert(schemeId, ruleId, perSumConfigId, employeeId, showList, scene, teamStaType);
        } else {
            // Updates the existing record in place; persumconfig and employee are part of the
            // lookup and stay as they are, and homepagetype is not touched.
            query.set("scene", scene + "");
            query.set("mobilescheme", schemeId);
            query.set("mobilerule", ruleId);
            query.set("modifytime", WTCDateUtils.toDate(LocalDateTime.now()));
            // Rewrites the stored order from showList, which replaces the previous id list
            // completely.
            query.set("sourcejsonstr", getSourceListToString(showList));
            query.set("teamstatype", teamStaType);
            updateOne(query);
        }
    }

    /**
     * 修改 PC端
     *
     * @param schemeId
     * @param ruleId
     * @param perSumConfigId
     * @param employeeId
     * @param showList
     * @param teamstatype
     */
    public void updatePC(long employeeId, long schemeId, long ruleId, long perSumConfigId, String showList, String teamstatype) {
        LOG.info("update param perSumConfigId:{},employeeId:{},showList:{}", perSumConfigId, employeeId, showList);
        // The lookup uses employee, teamstatype, scene "2" and homepagetype "1" but no config id,
        // so the found record gets its persumconfig replaced below.
        DynamicObject query = queryOnePC(employeeId, teamstatype, "1");
        if (query == null) {
            // 保存
            insertPC(schemeId, ruleId, perSumConfigId, employeeId, showList, teamstatype);
        } else {
            query.set("scene", "2");
            query.set("mobilescheme", schemeId);
            query.set("mobilerule", ruleId);
            query.set("modifytime", WTCDateUtils.toDate(LocalDateTime.now()));
            query.set("sourcejsonstr", showList);
            query.set("persumconfig", perSumConfigId);
            updateOne(query);
        }
    }

    /**
     * PC端查询
     *
     * @param employeeId
     * @param teamstatype
     * @param homePageType
     * @return
     */
    public DynamicObject queryOnePC(long employeeId, String teamstatype, String homePageType) {
        // Selected fields are the ones the callers read or rewrite; teamstatype and homepagetype
        // are used only as filters here.
        final String query = String.join(",",
                "sourcejsonstr",
                "employee",
                "persumconfig",
                "modifytime",
                "mobilescheme",
                "mobilerule",
                "scene");
        final QFilter qFilterEmployee = new QFilter("employee", "=", employeeId);
        // Scene is fixed to "2" to match what insertPC and updatePC write.
        final QFilter qFilterScene = new QFilter("scene", "=", "2");
        final QFilter qFilterTeamstatype = new QFilter("teamstatype", "=", teamstatype);
        final QFilter qFilterHomePageType = new QFilter("homepagetype", "=", homePageType);
        return queryOne(query, new QFilter[]{qFilterEmployee, qFilterScene, qFilterTeamstatype, qFilterHomePageType});
    }

    private String getSourceListToString(List<SummaryConfDetail> showList) {
        // Keeps only source ids in list order; other fields of SummaryConfDetail are not stored.
        return SerializationUtils.toJsonString(showList.stream().map(SummaryConfDetail::getSourceId).collect(Collectors.toList()));
    }

    private Set<Long> getAttItemSet(DynamicObject source) {
        DynamicObjectCollection entityCollection = source.getDynamicObjectCollection("entryentity");
        // Each entry row must reference an attitem, because its id is read without a null check;
        // duplicate items merge in the set.
        return entityCollection.stream().map(entity -> entity.getDynamicObject("attitem").getLong("id")).collect(Collectors.toSet());
    }

    private void calculateAttItemStatistics(DynamicObject source, SummaryConfDetail scd, String personAttPeriodId, Long attFileBid) {
        // With an empty period id nothing is queried and attItemValue stays unset on the detail.
        if (HRStringUtils.isNotEmpty(personAttPeriodId)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("query source idList:{}", SerializationUtils.toJsonString(getAttItemSet(source)));
            }
            // The item set is built again for the call; the set logged above is a separate copy.
            List<Map<String, String>> valueList = queryAttItemValueByAttFileBid(personAttPeriodId, getAttItemSet(source), attFileBid);
            if (LOG.isDebugEnabled()) {
                LOG.debug("query source valueList:{}", SerializationUtils.toJsonString(valueList));
            }
            BigDecimal value = BigDecimal.ZERO;
            // Treatment "1" sums every returned value and rounds to two places with HALF_UP;
            // values "1.25" and "2.5" give 3.75. A missing or non-numeric "value" makes
            // Double.parseDouble throw.
            if (HRStringUtils.equals(source.getString("treatmentmeth"), "1")) {
                double sumValue = valueList.stream().mapToDouble(map -> Double.parseDouble(map.get("value"))).sum();
                value = BigDecimal.valueOf(sumValue).setScale(2, RoundingMode.HALF_UP);
            } else if (HRStringUtils.equals(source.getString("treatmentmeth"), "2")) {
                // Treatment "2" first sums values per attitemid and then averages those sums; item
                // A with 2 and 3 and item B with 4 gives (5 + 4) / 2 = 4.50.
                Map<String, Double> sumByAttItem = valueList.stream().collect(Collectors.groupingBy(
                        (map -> map.get("attitemid")),
                        Collectors.summingDouble(map -> Double.parseDouble(map.get("value")))));
                OptionalDouble optionalDouble = sumByAttItem.entrySet().stream().mapToDouble(Map.Entry::getValue).average();
                // With no rows the average is empty and the value stays zero; any other treatment
                // also leaves zero.
                if (optionalDouble.isPresent()) {
                    value = BigDecimal.valueOf(optionalDouble.getAsDouble()).setScale(2, RoundingMode.HALF_UP);
                }
            }
            // Zero is written as "0". Other values drop trailing zeros in plain notation, so 4.50
            // becomes "4.5" and 10.00 becomes "10" rather than "1E+1".
            scd.setAttItemValue(BigDecimal.ZERO.compareTo(value) == 0 ? "0" : value.stripTrailingZeros().toPlainString());
        }
    }

    private List<Map<String, String>> queryAttItemValueByAttFileBid(String personAttPeriodId, Set<Long> attItemSet, Long attFileBid) {
        // Calls listSummaryAttItemsByAttFileBo on IAttRecordService of the wtc/wtte app with
        // arguments in the order file bid, period id, item set. The result is cast unchecked, and
        // callers expect each map to hold "value" and "attitemid".
        return (List<Map<String, String>>) DispatchServiceHelper.invokeBizService(
                "wtc",
                "wtte",
                "IAttRecordService",
                "listSummaryAttItemsByAttFileBo",
                new Object[]{attFileBid, personAttPeriodId, attItemSet});
    }


    /**
     * @param employeeId
     * @return DynamicObject
     */
    public DynamicObject queryOne(long employeeId, int scene, String statisticType, Long configId) {
        // General lookup used by the read and update paths; homepagetype is not filtered, and
        // teamstatype is returned so the record can be rewritten.
        final String query = String.join(",",
                "sourcejsonstr",
                "employee",
                "persumconfig",
                "modifytime",
                "mobilescheme",
                "mobilerule",
                "scene", "teamstatype");
        final QFilter qFilterEmployee = new QFilter("employee", "=", employeeId);
        // Scene is compared as a string, matching how insert and update store it.
        final QFilter qFilterScene = new QFilter("scene", "=", scene + "");
        final QFilter qFilterTeamstatype = new QFilter("teamstatype", "=", statisticType);
        final QFilter qFilterConfigId = new QFilter("persumconfig", "=", configId);
        return queryOne(query, new QFilter[]{qFilterEmployee, qFilterScene, qFilterTeamstatype, qFilterConfigId});
    }


    /**
     * @param employeeId
     * @return DynamicObject
     */
    public DynamicObject queryDay(long employeeId, int scene, int homePageType) {
        final String query = String.join(",",
                "sourcejsonstr",
                "employee",
                "persumconfig",
                "modifytime",
                "mobilescheme",
                "mobilerule");
        final QFilter qFilterEmployee = new QFilter("employee", "=", employeeId);
        // teamstatype is fixed to "1" here, and homePageType is converted to a string to match the
        // stored "1".
        final QFilter qFilterTeamstatype = new QFilter("teamstatype", "=", "1");
        final QFilter qFilterScene = new QFilter("scene", "=", scene + "");
        final QFilter qFilterHomePageType = new QFilter("homepagetype", "=", homePageType + "");
        return queryOne(query, new QFilter[]{qFilterEmployee, qFilterTeamstatype, qFilterScene, qFilterHomePageType});
    }

    /**
     * The JVM creates the shared instance only when getInstance first touches this holder, and
     * class initialization guarantees that happens once.
     */
    private static class SummaryConfigDetailServiceHelper {
        private static final SummaryConfigDetailService SUM_CONF_DETAIL = new SummaryConfigDetailService();
    }


    private SummaryConfigDetailService() {
        // Binds the inherited saveOne, queryOne and updateOne calls to the wtp_sumconfdetail
        // entity.
        super("wtp_sumconfdetail");
    }

    /**
     * Returns the one shared instance from the holder; the private constructor keeps other code
     * from creating its own.
     */
    @SdkDeprecated
   public static SummaryConfigDetailService getInstance() {
       return SummaryConfigDetailServiceHelper.SUM_CONF_DETAIL;
    }
}

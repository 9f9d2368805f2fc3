/*
 * Loads quota index totals for one employee over the calendar year that contains the given date,
 * and refills the form entry "qtentryentitycount" with one row per quota source the scheme marks
 * for display. setQuotaDetail first collects the employee's attendance file ids for that year and
 * the scheme's quota sources. It then builds a QuotaIndexQueryDto keyed by source id and hands it
 * to QTLineDetailOuterService, and reads the value and detail-id maps back from that same dto.
 * Each row gets a rounded value, a name with a unit suffix and its source id. The detail ids go
 * into the page cache under the source id, so later handlers can find them.
 */
package kd.wtc.wtss.business.servicehelper.common;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntryType;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCMaps;
import kd.wtc.wtbs.common.util.third.collect.ImmutableMap;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtp.business.cumulate.trading.QTLineDetailOuterService;
import kd.wtc.wtp.common.model.personhome.QuotaIndexQueryDto;
import kd.wtc.wtss.common.dto.DailySource;
import kd.wtc.wtss.common.enums.UnitDataEnum;

/**
 * @Description 查询额度指标统计数据
 */
public class QuotaStatisticIndexService  {
    private final static Log LOG = LogFactory.getLog(QuotaStatisticIndexService.class);
    /**
     * Resolved once from the application context when the class loads; getInstance always returns
     * this same bean.
     */
    private static final QuotaStatisticIndexService INS = (QuotaStatisticIndexService) WTCAppContextHelper.getBean(QuotaStatisticIndexService.class);
    public static final Map<String, Object> CUSTOM_MAP = ImmutableMap.of("w",
            ImmutableMap.of(Lang.zh_CN.toString(), "170px"));
    public static QuotaStatisticIndexService getInstance() {
        return INS;
    }

    public void setQuotaDetail(long schemeId, Date date, IFormView view, String scene, Long employeeId) {
        LOG.info("QuotaStatisticIndexService.setQuotaDetail schemeId={}, date={}, scene={}, employeeId={}", schemeId, date, scene, employeeId);
        // A zero scheme, a missing date, or a null or zero employee clears the entry and stops, so
        // rows from an earlier query do not stay on screen.
        if (schemeId == 0 || date == null || employeeId == null || employeeId == 0) {
            view.getModel().deleteEntryData("qtentryentitycount");
            return;
        }
        // Keys are attendance file ids, searched over the first to last day of the date's year; a
        // date anywhere in a year gives that whole year.
        Map<Long, Tuple<Date, Date>> attFileMap = HomePageServiceHelper.getInstance().getAttFileMapWithEmployeeId(employeeId,
                WTCDateUtils.getBeginDayOfYear(date), WTCDateUtils.getEndDayOfYear(date));
        // Only a notification: the method carries on, and an empty map leads to an empty file id
        // list in the query dto below.
        if (WTCMaps.isEmpty(attFileMap)) {
            view.showErrorNotification(ResManager.loadKDString("已选日期范围内无正常考勤的考勤档案。", "SchemaServiceHelper_0", "wtc-wtss-business"));
        }
        Map<String, Object> quotaSourcesMap = SchemaServiceHelper.getInstance().getQTDataSourceByScheme(schemeId, "A", employeeId, scene);
        List<DailySource> showQuotaSources = (List<DailySource>) quotaSourcesMap.get("showList");
        // The tab is hidden only when both the display list and the whole source map are empty.
        if (CollectionUtils.isEmpty(showQuotaSources) && WTCMaps.isEmpty(quotaSourcesMap)) {
            view.setVisible(Boolean.FALSE, "qttabpage");

            return;
        } else {
            view.setVisible(Boolean.TRUE, "qttabpage");
        }
        // Maps each source id to its attendance item ids; if two sources share an id, the first
        // one's items are kept.
        Map<Long, List<Long>> indexIdAndAttItemIdList = showQuotaSources
                .stream().collect(Collectors.toMap(DailySource::getDatasoureId, source -> source.getAttItems()
                        .stream().map(DailySource.AttItem::getAttItemId).collect(Collectors.toList()), (oldValue, newValue) -> oldValue));
        // 初始化QuotaIndexQueryDto对象
        QuotaIndexQueryDto dto = new QuotaIndexQueryDto();
        // The query runs by file id, over the same whole-year range used to find the files.
        dto.setQueryByFileBoId(true);
        dto.setEmployeeFileBoIdList(new ArrayList<>(attFileMap.keySet()));
        dto.setEndDate(WTCDateUtils.getEndDayOfYear(date));
        dto.setStartDate(WTCDateUtils.getBeginDayOfYear(date));
        dto.setIndexIdAndAttItemIdListMap(indexIdAndAttItemIdList);
        QTLineDetailOuterService.queryByQuotaIndexQueryDto(dto);
        if(LOG.isDebugEnabled()){
            LOG.debug("QTLineDetailOuterService.queryByQuotaIndexQueryDto end dto:{}", SerializationUtils.toJsonString(dto));
        }
        DynamicObjectCollection dynamicObjects =
                view.getModel().getDataEntity(true).getDynamicObjectCollection("qtentryentitycount");
        // The entry type is taken before the rows are cleared, because the new rows below are
        // built from it.
        EntryType entryType = (EntryType) dynamicObjects.getDynamicObjectType();

        // Existing rows are removed so that the loop refills the entry from scratch on every call.
        view.getModel().deleteEntryData("qtentryentitycount");
        // 取额度值
        Map<Long, BigDecimal> indexIdAndValueMap = dto.getIndexIdAndValueMap();
        // 取额度明细id
        Map<Long, Set<Long>> indexIdAndQuotaDetailIdListMap = dto.getIndexIdAndQuotaDetailIdListMap();
        IPageCache pageCache = view.getPageCache();
        for (DailySource dailySource : showQuotaSources) {
            long quotaSourceId = dailySource.getDatasoureId();
            BigDecimal value = indexIdAndValueMap.get(quotaSourceId);
            DynamicObject dynamicObject = new DynamicObject(entryType);
            // A source with no result from the query is shown as 0.
            value = value == null? BigDecimal.ZERO : value;
            // Example: 12.345 rounds to 12.35 and shows "12.35"; 8.000 becomes 8.00 and then "8";
            // 100 strips to 1E+2, and toPlainString turns it back into "100".
            String attDataSourceValueStr = value.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();// 科学计数法变文本
            dynamicObject.set("datasouvalueqt", attDataSourceValueStr);
            // 名称后面加单位描述
            String unitStr = UnitDataEnum.getRetDesc(dailySource.getDatasoureUnit());
            // With an empty unit description the bare name is used; otherwise the result looks
            // like "name(unit)".
            if (unitStr==null || unitStr.equals("")){
                dynamicObject.set("datasounameqt", dailySource.getDatasoureName());
            }else {
                dynamicObject.set("datasounameqt", dailySource.getDatasoureName()+"(" + unitStr + ")");
            }
            Set<Long> quotaDetailIdSet = indexIdAndQuotaDetailIdListMap.get(quotaSourceId);
            // The cache key is the source id as a string, and the value is the JSON of that
            // source's detail id set.
            pageCache.put(quotaSourceId + "", JSON.toJSONString(quotaDetailIdSet));
            dynamicObject.set("quotasourceid", quotaSourceId);
            dynamicObjects.add(dynamicObject);
        }
        // Refreshes only this entry control so the rebuilt rows appear.
        view.updateView("qtentryentitycount");
    }
}

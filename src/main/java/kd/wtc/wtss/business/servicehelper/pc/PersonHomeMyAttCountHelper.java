/*
 * Builds the attendance statistics shown on an employee's PC home page: one day's detail figures,
 * a period summary and a yearly quota summary, each returned as a list of MyAttStatsResult rows.
 * Each public query first resolves the employee's attendance archive, then the self-service scheme
 * matched to that archive under workspace "A", and stops with an empty list when either is
 * missing. The scheme then selects which data sources to show, and each source becomes one result
 * row carrying its source id, name, unit text, unit code and a numeric value. getSchemeId is
 * shared by all three paths. No state is kept between calls.
 */
package kd.wtc.wtss.business.servicehelper.pc;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.mobile.MobileSchemeServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCMaps;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.util.MapUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtp.business.cumulate.trading.QTLineDetailOuterService;
import kd.wtc.wtp.common.model.personhome.QuotaIndexQueryDto;
import kd.wtc.wtss.business.servicehelper.common.HomePageServiceHelper;
import kd.wtc.wtss.business.servicehelper.common.SchemaServiceHelper;
import kd.wtc.wtss.business.servicehelper.mobile.MobileHomePageBusiness;
import kd.wtc.wtss.business.servicehelper.mobile.MobileHomePageServiceHelper;
import kd.wtc.wtss.business.servicehelper.summaryconf.SummaryConfigDetailService;
import kd.wtc.wtss.common.constants.PersonHomePCConstants;
import kd.wtc.wtss.common.dto.DailySource;
import kd.wtc.wtss.common.dto.myatt.MyAttStatsResult;
import kd.wtc.wtss.common.dto.summaryconf.SummaryConfDetail;
import kd.wtc.wtss.common.enums.UnitDataEnum;

/**
 * 员工首页考勤统计查询服务：日明细、期间汇总、定额统计
 */
@SuppressWarnings(value = "all")
public class PersonHomeMyAttCountHelper implements PersonHomePCConstants {
	private static final Log LOG = LogFactory.getLog(PersonHomeMyAttCountHelper.class);

	/**
	 * Query type codes for queryTimeTrackingElement; any other value, null included, selects the
	 * quota source entity.
	 */
	private static final String QUERY_TYPE_DETAIL = "1";
	private static final String QUERY_TYPE_SUMMARY = "2";

	/**
	 * 按查询类型查询考勤数据源（日明细/期间汇总/定额）
	 */
	public List<DynamicObject> queryTimeTrackingElement(String queryType){
		// Calling equals on the constant keeps a null queryType from throwing, so null also falls
		// through to wtp_quotasource.
		String entityId;
		if (QUERY_TYPE_DETAIL.equals(queryType)){
			entityId = "wtp_dailydetsource";
		}else if (QUERY_TYPE_SUMMARY.equals(queryType)){
			entityId = "wtp_persumsource";
		}else {
			entityId = "wtp_quotasource";
		}
		// Only enabled records in status C are returned, each carrying just the five listed
		// properties.
		QFilter qFilter = new QFilter("enable", "=", "1");
		qFilter.and("status","=","C");
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entityId);
		String props = "id,name,number,datatype,unit";
		return helper.queryOriginalCollection(props, qFilter.toArray());
	}

	/**
	 * 当日统计查询
	 * @param employeeId 员工id
	 * @param queryDate 查询日期
	 */
	public List<MyAttStatsResult> getDateDetail(long employeeId, Date queryDate) {
		// 返回数据
		List<MyAttStatsResult> retData = Lists.newArrayList();
		// This string is used both to look up the archive and as the key into the per-date map
		// built further down, so both must use the same format.
		String nowDateStr = HRDateTimeUtils.formatDate(queryDate);
		// Scene 2 is passed to both getDataSourcesByScheme and setAttItemForHome so the two calls
		// work on the same scene.
		int scene = 2;
		// 员工档案数据
		Map<String, String> attFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(employeeId, nowDateStr);
		if (MapUtils.isEmpty(attFile)) {
			LOG.info("根据employeeId， queryDate获取档案为空");
			return retData;
		}

		// 查询匹配方案
		long schemeId = getSchemeId(attFile);
		// 0 is the value getSchemeId gives when no scheme was found, so it ends the query with an
		// empty list.
		if (schemeId == 0L) {
			LOG.info("根据employeeId， queryDate获取假勤自助方案为空");
			return retData;
		}
		// The archive map must hold a numeric boid, or Long.parseLong throws
		// NumberFormatException; here the value is only logged.
		Long attfileBoid = Long.parseLong(attFile.get("boid"));
		LOG.info("pcpersonhome archives schemeId:{} attfileBoid:{}", schemeId, attfileBoid);

		// The returned map supplies three keys read below: querySourceIds for loading sources,
		// plus showList and unshowList for building the rows.
		Map<String, Object> dataSourcesMap = SchemaServiceHelper. getInstance().getDataSourcesByScheme(null, schemeId, "A", employeeId, scene);
		if (null == dataSourcesMap){
			return retData;
		}
		List<Long> dailySourceIds = (List<Long>) dataSourcesMap.get("querySourceIds");
		List<DailySource> showDailySources = (List<DailySource>) dataSourcesMap.get("showList");
		List<DailySource> unShowDailySources = (List<DailySource>) dataSourcesMap.get("unshowList");
		HRBaseServiceHelper dailySourceHelper = new HRBaseServiceHelper("wtp_dailydetsource");
		// The entry attitem field is loaded so getAllAttItemIds can collect the attendance item
		// ids of all selected sources.
		DynamicObject[] dailySources = dailySourceHelper.query("id,name,entryentity.attitem,busclassify,datatype,unit",
				new QFilter("id", "in", dailySourceIds).toArray());
		// 考勤项目属性
		Set<Long> attItemIds = SchemaServiceHelper.getInstance().getAllAttItemIds(dailySources);
		LOG.info("获取的考勤项目属性入参:attItemIds={}", attItemIds);
		// Start and end are both queryDate, so only archives valid on that single day are
		// returned; an empty map ends the query.
		Map<Long, Tuple<Date, Date>> tupleMap =HomePageServiceHelper.getInstance().getAttFileMapWithEmployeeId(employeeId, queryDate, queryDate);
		if (MapUtils.isEmpty(tupleMap)){
			LOG.warn("已选日期范围内无正常考勤的考勤档案。");
			return retData;
		}
		// A remote business-service call that takes the archive date ranges and item ids; its
		// result feeds setAttItemForHome.
		Map<String, List<Map<String, String>>> attItemMapping = (Map<String, List<Map<String, String>>>) DispatchServiceHelper
				.invokeBizService("wtc", "wtte", "IAttRecordService", "listDetailAttItemsByMutilBo", new Object[]{tupleMap, attItemIds});
		if (LOG.isDebugEnabled()){
			LOG.debug("获取的考勤项目属性:{}", JSONArray.toJSONString(attItemMapping));
		}

		// 编制 明细项目 展示。
		Map<String, List<DailySource>> dailySourceData = SchemaServiceHelper.getInstance().setAttItemForHome(dailySources, attItemMapping, scene);
		// Only the entry for the queried date is used; if it is missing, every source below falls
		// to the zero-value branch.
		List<DailySource> dailySourcefathers = dailySourceData.getOrDefault(nowDateStr, Lists.newArrayList());
		// Groups the day's entries by data source id and skips null entries, so a source with
		// several entries yields one result row per entry.
		Map<Long, List<DailySource>> fathersMap = new HashMap<>(dailySourcefathers.size());
		for(DailySource dailySourceFather : dailySourcefathers) {
			if(dailySourceFather == null) {
				continue;
			}
			fathersMap.computeIfAbsent(dailySourceFather.getDatasoureId(), k -> new ArrayList<>()).add(dailySourceFather);
		}

		// Shown sources are emitted first and unshown ones after, so the list order follows
		// showList and then unshowList.
		for (DailySource showDaily : showDailySources) {
			List<DailySource> dailySourcesFathers = fathersMap.get(showDaily.getDatasoureId());
			if (WTCCollections.isNotEmpty(dailySourcesFathers)) {
				for (DailySource dailySource : dailySourcesFathers) {
					MyAttStatsResult dailyDetailResult = new MyAttStatsResult();
					if (showDaily.getDatasoureId() == dailySource.getDatasoureId()) {
						setValue(dailySource, dailyDetailResult);
						retData.add(dailyDetailResult);
					}
				}
			} else {
				// A source with no data for the day still gets a row with value zero and its own
				// name and unit, so it stays visible.
				MyAttStatsResult dailyDetailResult = new MyAttStatsResult();
				dailyDetailResult.setStats(BigDecimal.ZERO);
				String unitStr = UnitDataEnum.getRetDesc(showDaily.getDatasoureUnit());
				dailyDetailResult.setSourceId(showDaily.getDatasoureId());
				dailyDetailResult.setStats(BigDecimal.ZERO);
				dailyDetailResult.setUnit(unitStr);
				dailyDetailResult.setUnitCode(showDaily.getDatasoureUnit());
				dailyDetailResult.setName(showDaily.getDatasoureName());
				retData.add(dailyDetailResult);
			}
		}
		// Same handling as the shown loop, so unshown sources are also part of the returned list.
		for (DailySource unShowDaily : unShowDailySources) {
			List<DailySource> dailySourcesFathers = fathersMap.get(unShowDaily.getDatasoureId());
			if (WTCCollections.isNotEmpty(dailySourcesFathers)) {
				for (DailySource dailySource : dailySourcesFathers) {
					if (unShowDaily.getDatasoureId() == dailySource.getDatasoureId()) {
						MyAttStatsResult dailyDetailResult = new MyAttStatsResult();
						setValue(dailySource, dailyDetailResult);
						retData.add(dailyDetailResult);
					}
				}
			} else {
				MyAttStatsResult dailyDetailResult = new MyAttStatsResult();
				dailyDetailResult.setStats(BigDecimal.ZERO);
				String unitStr = UnitDataEnum.getRetDesc(unShowDaily.getDatasoureUnit());
				dailyDetailResult.setSourceId(unShowDaily.getDatasoureId());
				dailyDetailResult.setStats(BigDecimal.ZERO);
				dailyDetailResult.setUnit(unitStr);
				dailyDetailResult.setUnitCode(unShowDaily.getDatasoureUnit());
				dailyDetailResult.setName(unShowDaily.getDatasoureName());
				retData.add(dailyDetailResult);
			}
		}
		if(LOG.isDebugEnabled()){
			LOG.info("【假勤首页数据-日明细统计】, retData:{}", retData);
		}
		return retData;
	}

	/**
	 * Sums the values of all the source's attendance items, rounds to two decimals half-up and
	 * strips trailing zeros; for example 1.255 + 0.5 = 1.755 becomes 1.76, and 2.50 becomes 2.5.
	 * An empty item list gives 0.
	 */
	private void setValue(DailySource dailySource, MyAttStatsResult dailyDetailResult) {
		List<DailySource.AttItem> attItems = dailySource.getAttItems();
		BigDecimal dataSource = BigDecimal.ZERO;
		for (DailySource.AttItem attItem : attItems) {
			dataSource = dataSource.add(attItem.getAttItemValue());
		}
		dataSource = dataSource.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		String unitStr = UnitDataEnum.getRetDesc(dailySource.getDatasoureUnit());
		// 赋值
		dailyDetailResult.setSourceId(dailySource.getDatasoureId());
		dailyDetailResult.setStats(dataSource);
		dailyDetailResult.setUnit(unitStr);
		dailyDetailResult.setUnitCode(dailySource.getDatasoureUnit());
		dailyDetailResult.setName(dailySource.getDatasoureName());
	}

	/**
	 * Returns 0 for a null or empty archive map; otherwise it returns whatever the workspace
	 * lookup gives for workspace "A".
	 */
	private long getSchemeId(Map<String, String> attFile) {
		if (MapUtils.isNotEmpty(attFile)) {
			return MobileHomePageBusiness.getInstance().getSchemeIdWithWorkspace(attFile, "A");
		}
		return 0L;
	}

	/**
	 * 考勤期间汇总数据查询
	 * @param employeeId 员工id
	 * @param periodId 期间id
	 */
	public List<MyAttStatsResult> getPeriodSummary(long employeeId, String periodId){
		// 前一日的开始时间
		Date nowDate = WTCDateUtils.getDayStart(WTCDateUtils.addDays(new Date(), -1));
		// The archive and scheme are resolved as of midnight of the day before the current date,
		// not from periodId, which is used only in the summary query.
		String nowDateStr = HRDateTimeUtils.formatDate(nowDate);
		// 员工档案数据
		Map<String, String> attFile = MobileHomePageServiceHelper.getAttFileWithEmployeeId(employeeId, nowDateStr);
		if (MapUtils.isEmpty(attFile)) {
			LOG.info("根据employeeId：{}， queryDate:{}获取档案为空", employeeId, nowDateStr);
			return Lists.newArrayList();
		}
		// 假勤自助方案
		long schemeId = getSchemeId(attFile);
		if (schemeId == 0L) {
			LOG.info("根据employeeId：{}， queryDate:{}获取假勤自助方案为空", employeeId, nowDateStr);
			return Lists.newArrayList();
		}
		// As in getDateDetail, a missing or non-numeric boid throws here; this value is also
		// passed to the summary query.
		Long attfileBoid = Long.parseLong(attFile.get("boid"));
		LOG.info("【假勤首页数据-期间汇总统计】schemeId:{} attfileBoid:{}", schemeId, attfileBoid);
		// 获取汇总项目明细集合
		Map<String, Object> summaryConfig = SummaryConfigDetailService.getInstance().queryInfo(employeeId, "A", periodId, schemeId, 2, attfileBoid);
		if(LOG.isDebugEnabled()){
			LOG.debug("【假勤首页数据-期间汇总统计】initStatistic query end,summaryConfig:{}", SerializationUtils.toJsonString(summaryConfig));
		}
		// Only the "show" entries become result rows; the code reads summaryConfig directly, so it
		// must not be null.
		List<SummaryConfDetail> showSummary = (List<SummaryConfDetail>) summaryConfig.get("show");
		// 转换为统计结果
		return setDatePreDetail(showSummary);
	}

	/**
	 * A null or empty list gives an empty result. A blank value becomes zero; any other value is
	 * parsed as it stands, without the rounding used for daily values, so "8.50" keeps its scale.
	 */
	private List<MyAttStatsResult> setDatePreDetail(List<SummaryConfDetail> showSummary) {
		List<MyAttStatsResult> result = Lists.newArrayList();
		if (CollectionUtils.isNotEmpty(showSummary)){
			for (SummaryConfDetail summaryConfDetail : showSummary) {
				MyAttStatsResult myAttStatsResult = new MyAttStatsResult();
				myAttStatsResult.setSourceId(summaryConfDetail.getSourceId());
				myAttStatsResult.setName(summaryConfDetail.getName());
				myAttStatsResult.setUnit(UnitDataEnum.getRetDesc(summaryConfDetail.getUnit()));
				myAttStatsResult.setUnitCode(summaryConfDetail.getUnit());
				String attItemValue = summaryConfDetail.getAttItemValue();
				BigDecimal stats = StringUtils.isAllEmpty(attItemValue)? BigDecimal.ZERO: new BigDecimal(attItemValue);
				myAttStatsResult.setStats(stats);
				result.add(myAttStatsResult);
			}
		}
		return result;
	}

	/**
	 * 定额统计
	 * @param employeeId 员工id
	 * @param year 年份
	 */
	public List<MyAttStatsResult> getQuotaDetails(long employeeId, int year){
		List<MyAttStatsResult> quotaDetails = Lists.newArrayList();
		LOG.info("【假勤首页数据-定额统计】, employeeId:{}, year:{}", employeeId, year);
		// The first of January of the given year serves only to derive the year's begin and end
		// days used for the archive lookup and the quota query.
		LocalDate localDate = LocalDate.of(year, 1, 1);
		Date date = WTCDateUtils.toDate(localDate);
		Map<Long, List<DynamicObject>> attFileMap = HomePageServiceHelper.getInstance().getAttFileDyMapWithEmployeeId(employeeId,  WTCDateUtils.getBeginDayOfYear(date), WTCDateUtils.getEndDayOfYear(date));
		if(WTCMaps.isEmpty(attFileMap)){
			LOG.warn("已选日期范围内无正常考勤的考勤档案。");
			return quotaDetails;
		}
		// 档案当天有效档案
		String todayStr = WTCDateUtils.date2Str(new Date(), "yyyy-MM-dd");
		long schemeId = 0L;
		// The scheme comes from the archive version valid at the start of today, even when year is
		// a past year. The first archive list that has such a version wins, in the map's iteration
		// order.
		Optional<DynamicObject> currentAttFileOpt = attFileMap.entrySet().stream()
				.map(entry -> WTCHisServiceHelper.getHisVersionDy(WTCDateUtils.getDayStart(new Date()), entry.getValue()))
				.filter(Objects::nonNull).findFirst();
		if(currentAttFileOpt.isPresent()){
			DynamicObject attFile = currentAttFileOpt.get();
			Map<String, String> matchSchemeMap = MobileSchemeServiceHelper.getAttFileMatchSchemeMap(attFile);
			schemeId = getSchemeId(matchSchemeMap);
		}
		if (schemeId == 0L) {
			LOG.info("根据employeeId：{}， queryDate:{} 获取假勤自助方案为空", employeeId, todayStr);
			return quotaDetails;
		}

		// The scene is given here as the string "2", unlike the int scene used by the daily path.
		Map<String, Object> quotaSourcesMap = SchemaServiceHelper.getInstance().getQTDataSourceByScheme(schemeId, "A", employeeId, "2");
		List<DailySource> showQuotaSources = (List<DailySource>) quotaSourcesMap.get("showList");
		// The code does not check quotaSourcesMap for null before reading it; no shown quota
		// sources means an empty list.
		if (CollectionUtils.isEmpty(showQuotaSources)){
			return quotaDetails;
		}

		// 定额数据源id -> 考勤项目id列表
		Map<Long, List<Long>> indexIdAndAttItemIdList = showQuotaSources.stream().collect(Collectors.toMap(DailySource::getDatasoureId, source -> source.getAttItems().stream().map(DailySource.AttItem::getAttItemId).collect(Collectors.toList()), (oldValue, value) -> oldValue));
		QuotaIndexQueryDto dto = new QuotaIndexQueryDto();
		// The query covers every archive boid found for the year, over the whole year.
		dto.setQueryByFileBoId(true);
		dto.setEmployeeFileBoIdList(new ArrayList<>(attFileMap.keySet()));
		dto.setEndDate(WTCDateUtils.getEndDayOfYear(date));
		dto.setStartDate(WTCDateUtils.getBeginDayOfYear(date));
		dto.setIndexIdAndAttItemIdListMap(indexIdAndAttItemIdList);
		// 额度计算
		QTLineDetailOuterService.queryByQuotaIndexQueryDto(dto);
		Map<Long, BigDecimal> indexIdAndValueMap = dto.getIndexIdAndValueMap();

		for (DailySource dailySource : showQuotaSources) {
			MyAttStatsResult quotaDetail = new MyAttStatsResult();
			long quotaSourceId = dailySource.getDatasoureId();
			// A quota source with no computed value is shown as zero rather than being dropped.
			BigDecimal stats = indexIdAndValueMap.getOrDefault(quotaSourceId, BigDecimal.ZERO);
			quotaDetail.setName(dailySource.getDatasoureName());
			quotaDetail.setSourceId(quotaSourceId);
			quotaDetail.setUnit(UnitDataEnum.getRetDesc(dailySource.getDatasoureUnit()));
			quotaDetail.setUnitCode(dailySource.getDatasoureUnit());
			quotaDetail.setStats(stats);
			quotaDetails.add(quotaDetail);
		}
		return quotaDetails;
	}
}

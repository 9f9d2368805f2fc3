/*
 * Builds the mobile home-page bill lists for bill types 1 to 5, plus the permission, date-range
 * and parameter helpers those pages use. queryBills and countBills go through doQuery, which first
 * offers the query to BillReplaceExtPlugin extensions. If no extension answers, getBillDynamicData
 * builds QFilters from the static QUERY_PARAMS table, counts and pages the self-service entity,
 * and getBoList flattens each DynamicObject into a MobileBillListModelBo. getBillData,
 * getWtpmBillData or getWtsBillData then turn those objects into AuditBillModel rows with
 * formatted dates and a localized title. The team-home path follows the same steps without the
 * extension step and limits rows with a permission filter chosen from form rights; the only shared
 * state is the read-only QUERY_PARAMS table and the singleton held by Instance.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.ORMHint;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.guava.ImmutableMapUtil;
import kd.sdk.annotation.SdkDeprecated;
import kd.sdk.wtc.wtbs.common.enums.WTCBillType;
import kd.sdk.wtc.wtss.business.homepage.BillReplaceExtPlugin;
import kd.sdk.wtc.wtss.business.homepage.MobileBillListDto;
import kd.sdk.wtc.wtss.business.homepage.OnFilterMobileBillListEventArgs;
import kd.sdk.wtc.wtss.business.homepage.OnQueryMobileBillListEventArgs;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;
import kd.wtc.wtbs.business.bill.BillCommonFilterService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyService;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillUnifyService;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxy;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxyFactory;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.enums.BillSystemParamConfigEnum;
import kd.wtc.wtbs.common.enums.WTCBillChangeEnum;
import kd.wtc.wtbs.common.enums.bill.BillApplyTypeEnum;
import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;
import kd.wtc.wtbs.common.util.SystemParamQueryUtil;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.ImmutableMap;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.util.MapUtils;
import kd.wtc.wtbs.common.util.third.util.NumberUtils;
import kd.wtc.wtss.common.dto.mobilebill.AuditBillModel;
import kd.wtc.wtss.common.dto.mobilebill.MobileBillQueryParam;

/**
 * 移动端首页单据相关
 */
public class MobileBillPageBusiness {

	/**
	 * 日志
	 */
	private static final Log LOG = LogFactory.getLog(MobileBillPageBusiness.class);
	/**
	 * 查询参数集合-基础数据
	 */
	private static final Map<Integer, Map<String, Object>> QUERY_PARAMS = getQueryParams();
	/**
	 * 参数key-本家单据实体
	 */
	private static final String SELF_BILL_KEY = "selfBillKey";
	/**
	 * 参数key-他家单据实体
	 */
	private static final String OTHER_BILL_KEY = "otherBillKey";
	/**
	 * 参数key-查询字段
	 */
	private static final String SELECT_PROPERTIES = "selectProperties";
	/**
	 * 单据状态：全部单据
	 */
	private static final String ALL_STATUS = "H";
	
	
	/**
	 * Header date field names: bill type 1 reads sdate, edate and applydate, and every other type
	 * reads startdate, enddate and submitdate; getBoList picks the set by bill type.
	 */
	private static final String STARTDATE = "startdate";
	private static final String ENDDATE = "enddate";
	private static final String SDATE = "sdate";
	private static final String EDATE = "edate";
	private static final String SUBMITDATE = "submitdate";
	private static final String APPLYDATE = "applydate";

	/**
	 * 构造方法
	 */
	private MobileBillPageBusiness() {
	}

	/**
	 * 实例化方法
	 */
	@SdkDeprecated
	public static MobileBillPageBusiness getInstance() {
		// Returns the single instance held by the Instance holder class; the JVM initializes that
		// class once, on the first call, so creation needs no locking.
		return Instance.INSTANCE;
	}

	/**
	 * 单据列表查询
	 *
	 * @param queryParam 查询参数
	 * @return 查询结果
	 */
	public Map<String, Object> queryBills(MobileBillQueryParam queryParam) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("mobilehome querybills userId:{} employeeBoId:{}", queryParam.getUserId(), queryParam.getEmployeeBoId());
		}
		// The key is the total number of matching bills and the value holds only the current page,
		// as a plugin or the database query returned it.
		Tuple<Integer, List<MobileBillListModelBo>> res = doQuery(queryParam);
		int rowCount = res.getKey();
		List<AuditBillModel> auditBillModels = new ArrayList<>(16);
		int billType = queryParam.getBillType();
		// Types 1 to 3 keep start and end dates on the bill header, while 4 and 5 take them from
		// entry rows, so those two use their own builders. Any other type leaves data empty but
		// still returns the total.
		if (billType == 3 || billType == 2 || billType == 1) {
			auditBillModels = getBillData(res.getValue(), billType);
		} else if (billType == 4) {
			auditBillModels = getWtpmBillData(res.getValue());
		} else if (billType == 5) {
			auditBillModels = getWtsBillData(res.getValue());
		}
		// Callers read the result under the keys total and data.
		Map<String, Object> returnMap = new HashMap<>(2);
		returnMap.put("total", rowCount);
		returnMap.put("data", auditBillModels);
		return returnMap;
	}

	/**
	 * 单据数量查询
	 *
	 * @param queryParam 查询参数
	 * @return 查询结果
	 */
	public Integer countBills(MobileBillQueryParam queryParam) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("mobilehome.countBills:userId:{} employeeBoId:{}", queryParam.getUserId(), queryParam.getEmployeeBoId());
		}
		// Sets onlyCount on the caller's own parameter object, so doQuery skips loading and
		// converting rows; the flag stays set on queryParam after this call returns.
		queryParam.setOnlyCount(true);
		Tuple<Integer, List<MobileBillListModelBo>> res = doQuery(queryParam);
		return res.getKey();
	}

	/**
	 * 单据列表查询
	 *
	 * @param queryParam 查询参数
	 * @return 查询结果
	 */
	private Tuple<Integer, List<MobileBillListModelBo>> doQuery(MobileBillQueryParam queryParam) {
		//构造事件参数传入，通过事件对象获取事件处理结果
        OnQueryMobileBillListEventArgs.Builder builder = new OnQueryMobileBillListEventArgs.Builder()
                .setAppId(queryParam.getAppId())
                .setEmployeeBoId(queryParam.getEmployeeBoId())
                .setBillType(BillCommonService.getInstance().BILL_TYPE_MAP_WTSS.get(queryParam.getBillType()))
                .setSearchBillStatus(CollectionUtils.isEmpty(queryParam.getBillStatus()) ? new ArrayList<>() : new ArrayList<>(queryParam.getBillStatus()))
                .setOrgId(queryParam.getOrgId())
                .setPageSize(queryParam.getPageSize())
                .setPageStart(queryParam.getPageStart())
                .setUserId(queryParam.getUserId())
                .setSearchPersonName(queryParam.getSearchContent())
                .setOnlyCount(queryParam.isOnlyCount());
		// The dates are cloned into the event, so changes a plugin makes to them do not reach
		// queryParam. Element 0 is the start and element 1 the end; a one-element array sets only
		// the start.
		Date[] searchDate = queryParam.getSearchDate();
		if (searchDate != null && searchDate.length > 0) {
			if (searchDate[0] != null) {
				builder.setSearchStartDate((Date) searchDate[0].clone());
			}
			if (searchDate.length > 1) {
				builder.setSearchEndDate((Date) searchDate[1].clone());
			}
		}
        OnQueryMobileBillListEventArgs event = builder.build();
        //扩展点触发
        WTCPluginProxy<BillReplaceExtPlugin> pluginProxy = WTCPluginProxyFactory.create(BillReplaceExtPlugin.class, "kd.sdk.wtc.wtss.business.homepage.BillReplaceExtPlugin");
        // invokeReplace runs the registered BillReplaceExtPlugin extensions, which may fill the
        // row count and bill data on the event.
        pluginProxy.invokeReplace(extPlugin -> extPlugin.onQueryMobileBillList(event));
        boolean onlyCount = queryParam.isOnlyCount();
        Integer rowCount;
        List<MobileBillListModelBo> boList;
        // A row count of 0 or more is taken as the plugin's answer, so 0 means an empty list from
        // the plugin; a count of -1 or lower sends the query down the dynamic path.
        if (event.getRowCount() > -1) {
            //走单据集成流程
            rowCount = event.getRowCount();
            // In count-only mode no rows are converted and an empty list is returned with the
            // count.
            boList = onlyCount ? new ArrayList<>() : getBoList(event.getBillData());
        }else{
            //不走单据集成则走动态获取单据数据流程
            Map<String, Object> billMap = getBillDynamicData(queryParam);
            rowCount = (Integer) billMap.getOrDefault("total", 0);
            // The data entry is a DynamicObject array; in count-only mode getBillDynamicData
            // leaves it empty and no list is built. A type without query params has neither
            // entry and gives 0 bills.
            boList = onlyCount ? new ArrayList<>() : getBoList((DynamicObject[]) billMap.getOrDefault("data", new DynamicObject[0]), queryParam.getBillType());
        }
        return new Tuple<>(rowCount, boList);
	}

	/**
	 * Starts from the self-list filters that BillCommonFilterService builds for the employee, app,
	 * entity and bill type. It then limits rows to one org when orgId is set and to the chosen
	 * statuses when the list is not empty; a null or empty status list leaves every status in. The
	 * caller appends more filters to the returned list.
	 */
	private List<QFilter> getBillFilterList(MobileBillQueryParam queryParam, String selfBillEntityNumber) {
		List<QFilter> filterList = new BillCommonFilterService().getSelfListFilter(queryParam.getEmployeeBoId(),
				queryParam.getAppId(), selfBillEntityNumber, queryParam.getBillType(), true);
		Long orgId = queryParam.getOrgId();
		if (orgId != null) {
			QFilter orgFilter = new QFilter("org", "=", orgId);
			filterList.add(orgFilter);
		}
		List<String> billStatus = queryParam.getBillStatus();
		if (!CollectionUtils.isEmpty(billStatus)) {
			QFilter auditStatusFilter = new QFilter("billstatus", "in", billStatus);
			filterList.add(auditStatusFilter);
		}
		return filterList;
	}
	/**
	 * 查询添加 管理员可查看哪些数据
	 * @param entityNumber :另家单据标识
	 * @return
	 */
	private QFilter andDataRuleFilter(MobileBillQueryParam queryParam, String entityNumber, QFilter qFilter) {
		// Combines the current user's data rule for entityNumber with the given filter and uses
		// the rule alone when qFilter is null. When the user lacks all-org permission but has a
		// non-empty org list, it also limits org to that list.
		QFilter otherAuthFilter = PermissionServiceHelper.getDataRule(RequestContext.get().getCurrUserId(),
				queryParam.getAppId(), entityNumber, "47150e89000000ac");
		QFilter andFilter = null;
		if (qFilter == null) {
			andFilter = otherAuthFilter;
		} else {
			andFilter = qFilter.and(otherAuthFilter);
		}
		HasPermOrgResult permOrgResult = WTCBizDataPermissionServiceImpl.getInstance().getAllPermOrgs(queryParam.getAppId(), entityNumber);
		// The org condition applies only to partial permission: with all-org permission, no result
		// or an empty org list, no org limit is added.
		if (permOrgResult != null && !permOrgResult.hasAllOrgPerm() && CollectionUtils.isNotEmpty(permOrgResult.getHasPermOrgs())) {
			if (andFilter == null) {
				andFilter = new QFilter("org", "in", permOrgResult.getHasPermOrgs());
			} else {
				andFilter = andFilter.and(new QFilter("org", "in", permOrgResult.getHasPermOrgs()));
			}
		}
		return andFilter;
	}

	/**
	 * 获取单据展示数据
	 *
	 * @param bills       单据列表
	 * @return 单据展示对象
	 */
	private List<AuditBillModel> getBillData(List<MobileBillListModelBo> bills, int billType) {
		List<AuditBillModel> auditBillModels = new ArrayList<>(16);
		if (CollectionUtils.isNotEmpty(bills)) {
			// One user-format SimpleDateFormat is fetched once and reused for every row's start
			// and end; submit date is formatted separately with the user's time zone and format.
			SimpleDateFormat dateFormat = WTCInteDateUtil.getUserSimpleDateFormat();
			for (MobileBillListModelBo bill : bills) {
				AuditBillModel auditBillModel = new AuditBillModel();
				auditBillModel.setId(bill.getId());
				auditBillModel.setBillType(billType);
				auditBillModel.setBillStatus(bill.getBillStatus());
				auditBillModel.setSubmitDate(WTCInteDateUtil.formatByUserTzAndFmt(bill.getSubmitDate()));
				auditBillModel.setStartTime(dateFormat.format(bill.getStartDate()));
				auditBillModel.setEndTime(dateFormat.format(bill.getEndDate()));
				auditBillModel.setModifytime(bill.getModifyTime());
				auditBillModel.setApplyType(getApplyType(bill));
				auditBillModel.setEmployeeBoId(bill.getEmployeeBoId());
				// A missing employee name shows as *** in the row and therefore in the title too.
				auditBillModel.setEmployeeName(bill.getEmployeeName() == null ? "***" : bill.getEmployeeName());
				auditBillModel.setCreatorid(bill.getCreatorId());
				auditBillModel.setChange(bill.isChange());
				// getTitleString reads the change flag, employee name and bill type name from the
				// model, so it must run after setChange, setEmployeeName and setBillType above.
				auditBillModel.setBillTitle(getTitleString(auditBillModel));
				auditBillModel.setBillApplyBusTypeName(bill.getBillApplyBusTypeName());
				auditBillModels.add(auditBillModel);
			}
		}
		return auditBillModels;
	}

	/**
	 * 获取补签单据数据
	 *
	 * @param bills
	 * @return
	 */
	private List<AuditBillModel> getWtpmBillData(List<MobileBillListModelBo> bills) {
		List<AuditBillModel> auditBillModels = new ArrayList<>(16);
		if (CollectionUtils.isNotEmpty(bills)) {
			SimpleDateFormat simpleDateFormat = WTCInteDateUtil.getUserSimpleDateFormat();
			for (MobileBillListModelBo bill : bills) {
				AuditBillModel auditBillModel = new AuditBillModel();
				auditBillModel.setId(bill.getId());
				// The type is fixed to 4 because queryBills and queryBillsForTeamHome route only
				// bill type 4 here.
				auditBillModel.setBillType(4);
				auditBillModel.setBillStatus(bill.getBillStatus());
				auditBillModel.setSubmitDate(WTCInteDateUtil.formatByUserTzAndFmt(bill.getSubmitDate()));
				auditBillModel.setModifytime(bill.getModifyTime());
				auditBillModel.setApplyType(getApplyType(bill));
				auditBillModel.setEmployeeBoId(bill.getEmployeeBoId());
				auditBillModel.setEmployeeName(bill.getEmployeeName() == null ? "***" : bill.getEmployeeName());
				auditBillModel.setCreatorid(bill.getCreatorId());
				auditBillModel.setChange(bill.isChange());
				auditBillModel.setBillTitle(getTitleString(auditBillModel));
				auditBillModel.setBillApplyBusTypeName(bill.getBillApplyBusTypeName());

				// getBoList copies entryentity only for types 4 and 5, and this is where those
				// rows are read back.
				DynamicObjectCollection dynamicObjectCollection = bill.getEntryEntity();
				// Store rows of this type have no header dates (getBoList leaves them unset), while
				// plugin rows carry their own dates and no entry rows.
				Date startDate = bill.getStartDate();
				Date endDate = bill.getEndDate();
				// Scans the sign dates for the earliest and the latest. For rows on days 5, 3 and
				// 9, the first row sets both ends to 5, then 3 lowers the start and 9 raises the
				// end; a date between the two ends changes neither.
				for (DynamicObject signEntity : dynamicObjectCollection == null ? new ArrayList<DynamicObject>() : dynamicObjectCollection) {
					Date signDate = signEntity.getDate("signdate");
					if (startDate == null) {
						startDate = signDate;
						endDate = signDate;
						continue;
					}
					if (signDate.before(startDate)) {
						startDate = signDate;
						continue;
					}
					if (signDate.after(endDate)) {
						endDate = signDate;
						continue;
					}
				}
				// With a single entry row, start and end show the same date.
				auditBillModel.setStartTime(simpleDateFormat.format(startDate));
				auditBillModel.setEndTime(simpleDateFormat.format(endDate));
				auditBillModels.add(auditBillModel);
			}
		}
		return auditBillModels;
	}

	/**
	 * 获取换班单据数据
	 *
	 * @param bills
	 * @return
	 */
	private List<AuditBillModel> getWtsBillData(List<MobileBillListModelBo> bills) {
		List<AuditBillModel> auditBillModels = new ArrayList<>(16);
		if (CollectionUtils.isNotEmpty(bills)) {
			SimpleDateFormat dateFormat = WTCInteDateUtil.getUserSimpleDateFormat();
			for (MobileBillListModelBo bill : bills) {
				AuditBillModel auditBillModel = new AuditBillModel();
				auditBillModel.setId(bill.getId());
				auditBillModel.setBillType(5);
				auditBillModel.setBillStatus(bill.getBillStatus());
				auditBillModel.setSubmitDate(WTCInteDateUtil.formatByUserTzAndFmt(bill.getSubmitDate()));
				auditBillModel.setModifytime(bill.getModifyTime());
				auditBillModel.setApplyType(getApplyType(bill));
				auditBillModel.setEmployeeBoId(bill.getEmployeeBoId());
				auditBillModel.setEmployeeName(bill.getEmployeeName() == null ? "***" : bill.getEmployeeName());
				auditBillModel.setCreatorid(bill.getCreatorId());
				// Unlike the other two builders, this one does not set the change flag, so the
				// title always uses the non-change template.
				auditBillModel.setBillTitle(getTitleString(auditBillModel));
				auditBillModel.setBillApplyBusTypeName(bill.getBillApplyBusTypeName());

				DynamicObjectCollection dynamicObjectCollection = bill.getEntryEntity();
				// Store rows of this type have no header dates (getBoList leaves them unset), while
				// plugin rows carry their own dates and no entry rows.
				Date startDate = bill.getStartDate();
				Date endDate = bill.getEndDate();
				for (DynamicObject signEntity : dynamicObjectCollection == null ? new ArrayList<DynamicObject>() : dynamicObjectCollection) {
					// Same earliest and latest scan as the supplementary-sign builder, over
					// swdate.
					Date signDate = signEntity.getDate("swdate");
					if (startDate == null) {
						startDate = signDate;
						endDate = signDate;
						continue;
					}
					if (signDate.before(startDate)) {
						startDate = signDate;
						continue;
					}
					if (signDate.after(endDate)) {
						endDate = signDate;
						continue;
					}
				}
				auditBillModel.setStartTime(dateFormat.format(startDate));
				auditBillModel.setEndTime(dateFormat.format(endDate));
				auditBillModels.add(auditBillModel);
			}
		}
		return auditBillModels;
	}

	/**
	 * 动态获取单据数据
	 *
	 * @param queryParam
	 * @return
	 */
	private Map<String, Object> getBillDynamicData(MobileBillQueryParam queryParam) {
		int billType = queryParam.getBillType();
		// Looks up the self entity and the select fields for this bill type. A type with no entry
		// in QUERY_PARAMS gets an empty map, with neither total nor data.
		Map<String, Object> params = QUERY_PARAMS.get(billType);
		if (MapUtils.isEmpty(params)) {
			return Maps.newHashMap();
		}
		String selfBill = (String) params.get(SELF_BILL_KEY);
		String properties = (String) params.get(SELECT_PROPERTIES);
		Date[] searchDate = queryParam.getSearchDate();
		// The date condition depends on the bill type; see getDateFilter for the overlap rule of
		// each type.
		QFilter dateFilter = getDateFilter(billType, searchDate);

		// Rows whose employee reference is 0 are left out.
		QFilter employeeFilter = new QFilter("employee", "!=", 0);
		List<QFilter> billFilterList = getBillFilterList(queryParam, selfBill);
		billFilterList.add(dateFilter);
		billFilterList.add(employeeFilter);
		// 首次单据，根据现有单据字段过滤非首次单据：isChange
		if (billType == 1) {
			// Types 1, 3 and 4 require their enum filter field to be true and type 2 requires its
			// field to be false; type 5 adds no such condition.
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.BUSTRIP.getFILTER(), "=", Boolean.TRUE);
			billFilterList.add(newBillFilter);
		} else if (billType == 2) {
			QFilter haveChangeFilter = new QFilter(WTCBillChangeEnum.VACATION.getFILTER(), "=", Boolean.FALSE);
			billFilterList.add(haveChangeFilter);
		}else if(billType == 3){
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.OTAPPLY.getFILTER(), "=", Boolean.TRUE);
			billFilterList.add(newBillFilter);
		}else if(billType == 4){
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.SUP.getFILTER(), "=", Boolean.TRUE);
			billFilterList.add(newBillFilter);
		}
		String searchContent = queryParam.getSearchContent();
		// The name search matches anywhere in attfile.textname: a search for Li becomes the like
		// pattern %Li%.
		if (!StringUtils.isEmpty(searchContent)) {
			QFilter employeeNameFilter = new QFilter(WTCStringUtils.joinOnDot(
					"attfile", "textname"),
					"like", "%" + searchContent + "%");
			billFilterList.add(employeeNameFilter);
		}

		Map<String, Object> returnMap = new HashMap<>(2);
		int dataCount;
		// The supplementary-sign self entity is counted through ORM.count; every other entity is
		// counted over a DataSet of ids. Both counts use the same filters as the page load, so
		// total matches the unpaged list.
		if ("wtpm_supsignself".equals(selfBill)) {
			dataCount = countSupSignBill(selfBill, billFilterList);
		} else {
			dataCount = new HRBaseServiceHelper(selfBill).queryDataSet("queryCount", "id",
					billFilterList.toArray(new QFilter[0])).count("id", true);
		}
		int pageStart = queryParam.getPageStart();
		int pageSize = queryParam.getPageSize();
		// Rows load only when not in count-only mode, newest modifytime first, skipping pageStart
		// rows and taking pageSize, with only the fields listed for the type.
		DynamicObject[] dynamicObjects = queryParam.isOnlyCount() ? new DynamicObject[0] : BusinessDataServiceHelper.load(selfBill, properties, billFilterList.toArray(new QFilter[0]),
				"modifytime DESC", pageStart, pageSize);
		returnMap.put("total", dataCount);
		returnMap.put("data", dynamicObjects);
		return returnMap;
	}

	/**
	 * 单据数量查询
	 *
	 * @param entityNumber 单据实体编码
	 * @param filters 过滤条件
	 * @return 单据数量
	 */
	private int countSupSignBill(String entityNumber, List<QFilter> filters) {
		ORM orm = ORM.create();
		// Creates a new ORM and counts entityNumber ids under a query name built from the entity
		// number, with a callback that returns true in every case.
		return orm.count("QueryServiceHelper." + entityNumber, entityNumber, "id", filters.toArray(new QFilter[0]), (iDataEntityType, map, qContext) -> true);
	}

	/**
	 * 将单据状态转换为list
	 *
	 * @param auditStatus 单据状态
	 * @return 单据状态list：如输入是"H"，则输出null，表示无过滤
	 */
	@SdkDeprecated
	public List<String> getAuditStatusChoose(String auditStatus) {
		// Returns null, meaning no status filter, for an empty input or any input that contains H
		// anywhere. Otherwise it splits on commas and drops empty parts, so A,,B gives [A, B].
		if (StringUtils.isEmpty(auditStatus) || StringUtils.contains(auditStatus, ALL_STATUS)) {
			return null;
		} else {
			String[] splitStrs = StringUtils.split(auditStatus, ",");
			return Arrays.stream(splitStrs).filter(strTemp -> !StringUtils.isEmpty(strTemp)).collect(Collectors.toList());
		}
	}


	public static Date[] getStartAndEndDate(String timeRange) {
		// An empty range gives null instead of an array.
		if (StringUtils.isEmpty(timeRange)) {
			return null;
		}
		//获取用户时区下的日历时间
		Calendar userCalendar = Calendar.getInstance(WTCInteDateUtil.getUserTimeZone().getTimeZone());
		Date[] billDates = new Date[2];
		Calendar calendar = Calendar.getInstance();
		// The end starts as today at 23:59:59.999; only case 3 and the explicit-range form replace
		// it.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		calendar.set(Calendar.DATE, userCalendar.get(Calendar.DATE));
		calendar.set(Calendar.MONTH, userCalendar.get(Calendar.MONTH));
		billDates[1] = calendar.getTime();
		boolean realDateFlag = false;
		// The relative ranges include today, so 1 goes back 2 days for three days in all and 2
		// goes back 6 days for seven; the start is set to midnight after the switch.
		switch (timeRange) {
		case "1":// 近三天
			calendar.add(Calendar.DATE, -2);
			break;
		case "2":// 近七天
			calendar.add(Calendar.DATE, -6);
			break;
		case "3":// 当月
			// Month mode sets both ends here. The start is day 1 at midnight. The end moves today
			// forward one month and sets day 0, which Calendar reads as the last day of the month
			// before; on the 15th of a 31-day month the end is the 31st at 23:59:59.999.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			billDates[0] = calendar.getTime();
			int size = billDates.length;
			// billDates[size - 1] is the end computed before the switch, so the new end keeps the
			// time 23:59:59.999.
			calendar.setTime(billDates[size - 1]);
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DATE, 0);
			billDates[1] = calendar.getTime();
			break;
		case "4":// 近三月
			// Months and years are subtracted from today, and the start is set to midnight below;
			// Calendar clamps the day when the earlier month is shorter than today's day number.
			calendar.add(Calendar.MONTH, -3);
			break;
		case "5":// 近半年
			calendar.add(Calendar.MONTH, -6);
			break;
		case "6":// 近一年
			calendar.add(Calendar.YEAR, -1);
			break;
		default:
			// Any other value is read as an explicit start and end.
			realDateFlag = true;
			break;
		}
		if (realDateFlag) {
			// Expects exactly two yyyy-MM-dd HH:mm:ss parts separated by a semicolon; any other
			// number of parts gives null.
			String[] splitDate = WTCStringUtils.split(timeRange, ";");
			if (ArrayUtils.isEmpty(splitDate) || splitDate.length != 2) {
				return null;
			}
			billDates[0] = WTCDateUtils.str2Date(splitDate[0], "yyyy-MM-dd HH:mm:ss");
			billDates[1] = WTCDateUtils.str2Date(splitDate[1], "yyyy-MM-dd HH:mm:ss");
			return billDates;
		} else {
			// Case 3 has already set its start, so only the relative ranges get a midnight start
			// here.
			if (!StringUtils.equals("3", timeRange)) {
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				billDates[0] = calendar.getTime();
			}
		}
		return billDates;
	}

	/**
	 * 组装标题字符串
	 *
	 * @param auditBillModel 单据
	 * @return 标题字符串
	 */
	private String getTitleString(AuditBillModel auditBillModel) {
        // Both templates put the employee name first and the bill type name second; the change
        // template is chosen when isChange is true. The template text comes from ResManager, and
        // Locale.ROOT is used for formatting the arguments.
        if(auditBillModel.isChange()){
            return String.format(Locale.ROOT,
                    ResManager.loadKDString("%1$s的%2$s变更申请单",
                            "MobileBillFormPlugin_1", "wtc-wtss-formplugin",
                            new Object[0]),
                    auditBillModel.getEmployeeName(), auditBillModel.getBillTypeName());
        }
        return String.format(Locale.ROOT,
                ResManager.loadKDString("%1$s的%2$s申请单",
                        "MobileBillFormPlugin_0", "wtc-wtss-formplugin",
                        new Object[0]),
                auditBillModel.getEmployeeName(), auditBillModel.getBillTypeName());
	}

	/**
	 * 获取动态对象数组
	 *
	 * @param entityType       实体类型
	 * @param auditBillModels  单据对象
	 * @return
	 */
	@SdkDeprecated
	public DynamicObject[] getRowDynamicObjects(EntityType entityType, List<AuditBillModel> auditBillModels) {
		// Same as the three-argument form with fromTeam false, so rows also get the apply type
		// names and the bill type.
		return getRowDynamicObjects(entityType, auditBillModels, false);
	}


	/**
	 * 获取参数设定
	 *
	 * @param billType
	 * @return
	 */
	public BillSystemParamRange getBillSystemParamRange(int billType) {
		// Types 2, 4, 3 and 5 each have their own parameter set; 1 and any other value fall
		// through to the business-trip set.
		if (billType == 2) {
			return SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.ABS);
		} else if (billType == 4) {
			return SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.SUPPLE);
		} else if (billType == 3) {
			return SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.OT);
		} else if (billType == 5) {
			return SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.SHIFT);
		}
		return SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.BUSITRIP);
	}

	/**
	 * 判断入参日期范围是否在系统参数限制范围内
	 *
	 * @param dateRange 开始日期，结束日期
	 * @return true:在范围内 false:范围外
	 */
	public boolean dateCheckSuccess(BillSystemParamRange range, List<Object> dateRange) {
		// No range, no list, or a list that does not have exactly two items counts as passing.
		if (range == null || CollectionUtils.isEmpty(dateRange) || dateRange.size() != 2) {
			return true;
		}
		// Both items must be Strings that begin with yyyy-MM-dd; only those first ten characters
		// are parsed, so a time part after them is ignored.
		String startDateStr = (String) dateRange.get(0);
		String endDateStr = (String) dateRange.get(1);
		DateTimeFormatter ft = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		startDateStr = StringUtils.substring(startDateStr, 0, "yyyy-MM-dd".length());
		endDateStr = StringUtils.substring(endDateStr, 0, "yyyy-MM-dd".length());
		LocalDate startDate = LocalDate.parse(startDateStr, ft);
		LocalDate endDate = LocalDate.parse(endDateStr, ft);
		LocalDate goalDate = startDate;
		//根据系统参数单位设置加减不同的日期
		switch (range.getUnit()) {
			case "year":
				goalDate = startDate.plusYears(range.getRange().intValue());
				break;
			case "month":
				goalDate = startDate.plusMonths(range.getRange().intValue());
				break;
			case "day":
				goalDate = startDate.plusDays(range.getRange().intValue());
				break;
			default:
				break;
		}
		// The end must fall strictly before start plus range. With a 30-day range, an end 29 days
		// after the start passes and an end 30 days after fails.
		if (endDate.isAfter(goalDate) || endDate.isEqual(goalDate)) {
			return false;
		}
		return true;
	}

	/**
	 * 拼出单位前端展示的字符串
	 *
	 * @param range
	 * @return
	 */
	public String genUnitStr(BillSystemParamRange range) {
		String unitStr;
		// range must not be null. year and month get their own labels; every other unit, day
		// included, gets the day label.
		if (StringUtils.equals(range.getUnit(), "year")) {
			unitStr = ResManager.loadKDString("年", "MobileBillPageBusiness_0",
					"wtc-wtss-business", new Object[0]);
		} else if (StringUtils.equals(range.getUnit(), "month")) {
			unitStr = ResManager.loadKDString("个月", "MobileBillPageBusiness_1",
					"wtc-wtss-business", new Object[0]);
		} else {
			unitStr = ResManager.loadKDString("日", "MobileBillPageBusiness_2",
					"wtc-wtss-business", new Object[0]);
		}
		return unitStr;
	}

	/**
	 * 判断是否有查看权限
	 *
	 * @param appId 应用ID
	 * @return 是否有查看权限
	 */
	public boolean hasViewRight(String appId) {
		Map<String, Boolean> formRights = getFormRights(appId);
		Map<String, Boolean> billTypeRights = getBillTypeRights(formRights);
		// True when at least one bill type is viewable through its self form or its other form,
		// after the plugins have adjusted the types in getBillTypeRights.
		return billTypeRights.entrySet().stream().anyMatch(entry -> Boolean.TRUE.equals(entry.getValue()));
	}

	/**
	 * 判断是否有查看权限for团队首页
	 *
	 * @param appId 应用ID
	 * @return 是否有查看权限
	 */
	public boolean hasViewRightForOther(String appId) {
		Map<String, Boolean> formRights = getFormRightsForOther(appId);
		Map<String, Boolean> billTypeRights = getBillTypeRightsForOther(formRights);
		// Only the other-family forms count here, and no plugin step runs.
		return billTypeRights.entrySet().stream().anyMatch(entry -> Boolean.TRUE.equals(entry.getValue()));
	}

	/**
	 * 获取表单权限
	 *
	 * @param appId 应用ID
	 * @return 表单权限
	 */
	@SdkDeprecated
	public Map<String, Boolean> getFormRights(String appId) {
		// A blank appId falls back to wtss, both for the checks and for the form rights.
		if (StringUtils.isBlank(appId)) {
			appId = "wtss";
		}
		String appIdKey = "appId";
		String formIdKey = "formId";
		List<Map<String, String>> forms = Lists.newArrayList(
				// 本家
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtom_otbillself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtabm_vaapplyself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtam_busitripselfbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtpm_supsignself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wts_swshiftselfbill"),
				// 他家
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtom_overtimeapplybill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtabm_vaapply"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtam_busitripbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wts_swshiftbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtpm_supsignpc")
		);
		Map<String, Boolean> formRights = Maps.newHashMapWithExpectedSize(forms.size());
		for (Map<String, String> form : forms) {
			// Each form is checked on its own through BillCommonService, so the map holds one
			// entry per form id, ten in all.
			boolean hasRight = BillCommonService.getInstance().hasViewRight(form.get(appIdKey), form.get(formIdKey));
			formRights.put(form.get(formIdKey), hasRight);
		}
		return formRights;
	}


	/**
	 * 获取表单权限for团队首页
	 *
	 * @param appId 应用ID
	 * @return 表单权限
	 */
	public Map<String, Boolean> getFormRightsForOther(String appId) {
		if (StringUtils.isBlank(appId)) {
			appId = "wtss";
		}
		String appIdKey = "appId";
		String formIdKey = "formId";
		List<Map<String, String>> forms = Lists.newArrayList(
				// 本家
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtom_otbillself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtabm_vaapplyself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtam_busitripselfbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtpm_supsignself"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wts_swshiftselfbill"),
				// 他家
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtom_overtimeapplybill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtabm_vaapply"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtam_busitripbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wts_swshiftbill"),
				ImmutableMap.of(appIdKey, appId, formIdKey, "wtpm_supsignpc")
		);
		Map<String, Boolean> formRights = Maps.newHashMapWithExpectedSize(forms.size());
		for (Map<String, String> form : forms) {
			// Same form list and checks as getFormRights; getBillTypeRightsForOther then reads
			// only the other-family entries.
			boolean hasRight = BillCommonService.getInstance().hasViewRight(form.get(appIdKey), form.get(formIdKey));
			formRights.put(form.get(formIdKey), hasRight);
		}
		return formRights;
	}

	/**
	 * 获取默认的第一个有权限的单据类型，无权限返回null
	 *
	 * @param billTypeRights 单据类型有无权限Map，true表示有权限
	 * @return 默认的单据类型，"1"出差单；"2"假期单；"3"加班单；"4"补签单；"5" 换班单
	 */
	@SdkDeprecated
	public String getDefaultBillType(Map<String, Boolean> billTypeRights) {
		// Relies on the map's insertion order. With the map from getBillTypeRights the order is 3,
		// 2, 1, 4, 5, so when types 2 and 1 are both allowed the result is 2. Returns null when no
		// entry is true.
		return billTypeRights.entrySet().stream().filter(entry -> Boolean.TRUE.equals(entry.getValue())).findFirst().map(Map.Entry::getKey).orElse(null);
	}

	/**
	 * 获取单据类型权限
	 *
	 * @param formRights 表单权限
	 * @return 单据类型有无权限Map，true表示有权限
	 */
	@SdkDeprecated
	public Map<String, Boolean> getBillTypeRights(Map<String, Boolean> formRights) {
		// A LinkedHashMap keeps the order 3, 2, 1, 4, 5, which getDefaultBillType depends on.
		Map<String, Boolean> billTypeRights = Maps.newLinkedHashMap();
		// A type is allowed when either its self form or its other form is viewable; a form
		// missing from formRights counts as false.
		billTypeRights.put(String.valueOf(3), Boolean.TRUE.equals(formRights.get("wtom_otbillself")) || Boolean.TRUE.equals(formRights.get("wtom_overtimeapplybill")));
		billTypeRights.put(String.valueOf(2), Boolean.TRUE.equals(formRights.get("wtabm_vaapplyself")) || Boolean.TRUE.equals(formRights.get("wtabm_vaapply")));
		billTypeRights.put(String.valueOf(1), Boolean.TRUE.equals(formRights.get("wtam_busitripselfbill")) || Boolean.TRUE.equals(formRights.get("wtam_busitripbill")));
		billTypeRights.put(String.valueOf(4), Boolean.TRUE.equals(formRights.get("wtpm_supsignself")) || Boolean.TRUE.equals(formRights.get("wtpm_supsignpc")));
		billTypeRights.put(String.valueOf(5), Boolean.TRUE.equals(formRights.get("wts_swshiftselfbill")) || Boolean.TRUE.equals(formRights.get("wts_swshiftbill")));

		// Plugins may then change or add bill types through the event's map.
		OnFilterMobileBillListEventArgs event = new OnFilterMobileBillListEventArgs();
		// 进行插件调用处理
		WTCPluginProxy<BillReplaceExtPlugin> proxy = WTCPluginProxyFactory.create(BillReplaceExtPlugin.class, "kd.sdk.wtc.wtss.business.homepage.BillReplaceExtPlugin");
		proxy.invokeReplace(extPlugin -> extPlugin.onFilterMobileBillList(event));
		// 将插件返回信息进行转换
		Map<WTCBillType, Boolean> billTypeRightsExt = event.getBillTypeRights();
        if(MapUtils.isNotEmpty(billTypeRightsExt)) {
            billTypeRightsExt.forEach((type, hasRight) -> {
                // The plugin's WTCBillType becomes the number key through BILL_TYPE_MAP_WTC. An
                // existing key keeps its place and takes the plugin's value, a new key is added at
                // the end, and a type missing from that map becomes the text key null.
                String key = String.valueOf(BillCommonService.getInstance().BILL_TYPE_MAP_WTC.get(type));
                billTypeRights.put(key, hasRight);
            });
        }
		return billTypeRights;
	}

	/**
	 * 获取单据类型权限for团队首页
	 *
	 * @param formRights 表单权限
	 * @return 单据类型有无权限Map，true表示有权限
	 */
	public Map<String, Boolean> getBillTypeRightsForOther(Map<String, Boolean> formRights) {
		// Same order as getBillTypeRights, but each type depends only on its other form and no
		// plugin runs.
		Map<String, Boolean> billTypeRights = Maps.newLinkedHashMap();
		billTypeRights.put(String.valueOf(3), Boolean.TRUE.equals(formRights.get("wtom_overtimeapplybill")));
		billTypeRights.put(String.valueOf(2), Boolean.TRUE.equals(formRights.get("wtabm_vaapply")));
		billTypeRights.put(String.valueOf(1), Boolean.TRUE.equals(formRights.get("wtam_busitripbill")));
		billTypeRights.put(String.valueOf(4), Boolean.TRUE.equals(formRights.get("wtpm_supsignpc")));
		billTypeRights.put(String.valueOf(5), Boolean.TRUE.equals(formRights.get("wts_swshiftbill")));
		return billTypeRights;
	}


	/**
	 * 根据单据类型获取表单列表
	 *
	 * @param billType 单据类型
	 * @return 表单
	 */
	public String[] getBillTypeFormKeys(String billType) {
		// Keys are the type numbers as strings, and each value lists the self form first, then the
		// other form. An unknown key gives null.
		Map<String, String[]> forms = Maps.newLinkedHashMap();
		forms.put(String.valueOf(3), new String[]{"wtom_otbillself", "wtom_overtimeapplybill"});
		forms.put(String.valueOf(2), new String[]{"wtabm_vaapplyself", "wtabm_vaapply"});
		forms.put(String.valueOf(1), new String[]{"wtam_busitripselfbill", "wtam_busitripbill"});
		forms.put(String.valueOf(4), new String[]{"wtpm_supsignself", "wtpm_supsignpc"});
		forms.put(String.valueOf(5), new String[]{"wts_swshiftselfbill", "wts_swshiftbill"});
		return forms.get(billType);
	}

	/**
	 * 获取申请类型
	 * @param bill 单据
	 * @return 申请类型
	 */
	private int getApplyType(MobileBillListModelBo bill) {
		String applyTypeRadio = bill.getApplyType();
		// A digits-only value is parsed, so 0 gives 0, and any other value gives 1.
		return NumberUtils.isDigits(applyTypeRadio) ? Integer.parseInt(applyTypeRadio) : 1;
	}

	/**
	 * 获取单据的简单信息
	 * @param bills 单据
	 * @return 单据的简单信息
	 */
	private List<MobileBillListModelBo> getBoList(DynamicObject[] bills, int billType) {
		String startDateKey;
		String endDateKey;
		String submitDateKey;
		// Bill type 1 keeps its dates in sdate, edate and applydate, and the other types use
		// startdate, enddate and submitdate, as the select lists in getQueryParams load them.
		if(billType == 1){
			startDateKey = SDATE;
			endDateKey = EDATE;
			submitDateKey = APPLYDATE;
		}else{
			startDateKey = STARTDATE;
			endDateKey = ENDDATE;
			submitDateKey = SUBMITDATE;
		}
		return Arrays.stream(bills).map(bill -> {
					MobileBillListModelBo bo = new MobileBillListModelBo();
					bo.setId(bill.getLong("id"));
					bo.setBillStatus(bill.getString("billstatus"));
					// Types 4 and 5 have no header dates; their range comes later from
					// entryentity, which is copied for those two types only.
					if (billType != 4 && billType != 5) {
						bo.setStartDate(bill.getDate(startDateKey));
						bo.setEndDate(bill.getDate(endDateKey));
					}
					bo.setSubmitDate(bill.getDate(submitDateKey));
					bo.setModifyTime(bill.getDate("modifytime"));
					bo.setApplyType(bill.getString("applytyperadio"));
					// The employee id is read from the employee base-data reference through
					// WTCDynamicObjectUtils.
					bo.setEmployeeBoId(WTCDynamicObjectUtils.getBaseDataId(bill, "employee"));
					bo.setEmployeeName(bill.getString("attfile.textname"));
					bo.setCreatorId(bill.getLong("creator.id"));
                    bo.setCreatorName(bill.getString("creator.name"));
                    String billApplyTypeNames = getBillApplyTypeNames(bill, billType);
                    bo.setBillApplyBusTypeName(billApplyTypeNames);
                    // The change flag is read only when the loaded object's type declares
                    // isChange; otherwise the model keeps its default.
                    if(bill.getDataEntityType().getProperties().containsKey("isChange")) {
                        bo.setChange(bill.getBoolean("isChange"));
                    }
					if (billType == 4 || billType == 5) {
						bo.setEntryEntity(bill.getDynamicObjectCollection("entryentity"));
					}
					return bo;
				})
				.collect(Collectors.toList());
	}

    /**
     * Collects the distinct names of a bill's type or reason rows and joins them with commas, so
     * rows named A, A and B give A,B. Returns an empty string when the type has no mapping or the
     * loaded object lacks the collection.
     */
    private String getBillApplyTypeNames(DynamicObject bill, int billType) {
        Tuple<String, String> billApplyTypeKey = getBillApplyTypeKey(billType);
        if (billApplyTypeKey == null) {
            return "";
        }
        String collPropKey = billApplyTypeKey.getKey();
        String fieldPropKey = billApplyTypeKey.getValue();
        boolean containsProperty = bill.containsProperty(collPropKey);
        if(!containsProperty){
            return "";
        }
        DynamicObjectCollection billApplyTypeColl = bill.getDynamicObjectCollection(collPropKey);
        DynamicProperty property = billApplyTypeColl.getDynamicObjectType().getProperty(fieldPropKey);
        List<String> billApplyTypeNameList;
        // 换班单单独处理
        if(billType == 5 && property instanceof ComboProp){
            List<String> swTypeValueList = billApplyTypeColl.stream().map(item -> item.getString(fieldPropKey)).distinct().collect(Collectors.toList());
            ComboProp comboProp = (ComboProp) billApplyTypeColl.getDynamicObjectType().getProperty(fieldPropKey);
            List<ValueMapItem> comboItems = comboProp.getComboItems();
            billApplyTypeNameList = comboItems.stream().filter(item -> swTypeValueList.contains(item.getValue()))
                    .map(item -> item.getName().getLocaleValue()).distinct().collect(Collectors.toList());
        }else{
            // .name is added to the field key to read the name of the base data each row
            // references.
            billApplyTypeNameList = billApplyTypeColl.stream().map(item -> item.getString(fieldPropKey + ".name")).distinct().collect(Collectors.toList());
        }
        return String.join(",", billApplyTypeNameList);
    }

    /**
     * Gives the collection and the field that hold each bill's types or reasons: fbasedataid in a
     * type collection for 1 to 3, entryentity fields for 4 and 5, and null for any other type.
     */
    private Tuple<String, String> getBillApplyTypeKey(int billType) {
        if(billType == 1){
            return new Tuple<>("busitriptypes", "fbasedataid");
        }
        else if(billType == 2){
            return new Tuple<>("vacationtypelist", "fbasedataid");
        }
        else if(billType == 3){
            return new Tuple<>("overworktypes", "fbasedataid");
        }
        else if(billType == 4){
            return new Tuple<>("entryentity", "applyreason");
        }
        else if(billType == 5){
            return new Tuple<>("entryentity", "swtype");
        }
        return null;
    }

    /**
     * 获取单据的简单信息
     * @param bills 单据
     * @return 单据的简单信息
     */
    private List<MobileBillListModelBo> getBoList(MobileBillListDto[] bills) {
        // Copies plugin-supplied rows field by field. Entry rows, apply type names and the change
        // flag are not carried over from the DTO.
        return Arrays.stream(bills).map(bill -> {
                    MobileBillListModelBo bo = new MobileBillListModelBo();
                    bo.setId(bill.getId());
                    bo.setBillStatus(bill.getBillStatus());
                    bo.setStartDate(bill.getStartDate());
                    bo.setEndDate(bill.getEndDate());
                    bo.setSubmitDate(bill.getSubmitDate());
                    bo.setModifyTime(bill.getModifyTime());
                    bo.setApplyType(bill.getApplyType());
                    bo.setEmployeeBoId(bill.getEmployeeBoId());
                    bo.setEmployeeName(bill.getEmployeeName());
                    bo.setCreatorId(bill.getCreatorId());
                    bo.setCreatorName(bill.getCreatorName());
                    return bo;
                })
                .collect(Collectors.toList());
    }

	/**
	 * 获取时间范围过滤器
	 *
	 * @param billType   单据类型"1"出差单；"2"假期单；"3"加班单；"4"补签单；"5" 换班单
	 * @param searchDate 查询时间范围
	 * @return 时间范围过滤器
	 */
	private QFilter getDateFilter(int billType, Date[] searchDate) {
		// Returns null for a null or empty array and for any type other than 1 to 5. The last item
		// is the range end and the first the start, so a one-item array uses the same date for
		// both.
		if (ArrayUtils.isEmpty(searchDate)) {
			return null;
		}
		QFilter dateFilter = null;
		int length = searchDate.length;
		// Vacation keeps bills whose header and entry dates overlap the range: start on or before
		// the range end and end on or after the range start. A bill from day 3 to day 8 matches a
		// search for days 5 to 10.
		if (billType == 2) {
			QFilter entryDateFilter = new QFilter("entryentity.entrystartdate", "<=", searchDate[length - 1]).and
					(new QFilter("entryentity.entryenddate", ">=", searchDate[0]));
			QFilter headerDateFilter = new QFilter("startdate", "<=", searchDate[length - 1]).and
					("enddate", ">=", searchDate[0]);
			dateFilter = entryDateFilter.and(headerDateFilter);
		} else if (billType == 3) {
			// Overtime combines header overlap, an otdate or otdutydate inside the range, left
			// joins on the scentry and sdentry tables, and a condition that at least one of the
			// two entry ids is not 0.
			QFilter otDateFilter = new QFilter("scentry.otdate", "<=", searchDate[length - 1]).and("scentry.otdate", ">=", searchDate[0]);
			QFilter otDutyDateFilter = new QFilter("sdentry.otdutydate", "<=", searchDate[length - 1]).and("sdentry.otdutydate", ">=", searchDate[0]);
			QFilter entryDateFilter = otDateFilter.or(otDutyDateFilter);
			//拆分QFilter的LeftJoin查询
			QFilter dateFilterSc = new QFilter("scentry.otdate", "<=",
					searchDate[length - 1]).and("scentry.otdate", ">=", searchDate[0]);
			QFilter scentryLeftJoin = QFilter.join("id", "scentry.id", dateFilterSc, ORMHint.JoinHint.LEFT,
					true);
			QFilter dateFilterSd = new QFilter("sdentry.otdutydate", "<=",
					searchDate[length - 1]).and("sdentry.otdutydate",
					">=", searchDate[0]);
			QFilter sdentryLeftJoin = QFilter.join("id", "sdentry.id", dateFilterSd,
					ORMHint.JoinHint.LEFT, true);
			QFilter headerDateFilter = new QFilter("startdate", "<=", searchDate[length - 1])
					.and("enddate", ">=", searchDate[0]);
			QFilter leftJoinQFilter = scentryLeftJoin.and(sdentryLeftJoin);
			QFilter notnullQFilter = new QFilter("scentry.id", "!=", 0)
					.or(new QFilter("sdentry.id", "!=", 0));
			dateFilter = headerDateFilter.and(entryDateFilter).and(leftJoinQFilter).and(notnullQFilter);
		} else if (billType == 1) {
			// Business trip applies the same overlap rule to sdate and edate on the header and to
			// startdate and enddate on its entries.
			QFilter entryDateFilter = new QFilter("entryentity.startdate", "<=", searchDate[length - 1]).and("entryentity.enddate", ">=", searchDate[0]);
			QFilter headerDateFilter = new QFilter("sdate", "<=", searchDate[length - 1]).and("edate", ">=", searchDate[0]);
			dateFilter = entryDateFilter.and(headerDateFilter);
		} else if (billType == 4) {
			// Types 4 and 5 match when an entry date lies inside the range, with both ends
			// included.
			dateFilter = new QFilter("entryentity.signdate", "<=", searchDate[length - 1])
					.and("entryentity.signdate", ">=", searchDate[0]);
		} else if (billType == 5) {
			dateFilter = new QFilter("entryentity.swdate", "<=", searchDate[length - 1])
					.and("entryentity.swdate", ">=", searchDate[0]);
		}
		return dateFilter;
	}

	/**
	 * Runs during class initialization to fill QUERY_PARAMS, which is declared before the key
	 * constants. This works because SELF_BILL_KEY and the other keys are compile-time String
	 * constants. Each select list holds the fields that getBoList and getBillApplyTypeNames read
	 * for that type.
	 */
	private static Map<Integer, Map<String, Object>> getQueryParams() {
		// 加班单查询字段
		String otProperties = "id,creator,employee,billstatus,submitdate,startdate,enddate,isChange,modifytime,applytyperadio,attfile.textname,overworktypes";
		// 出差单
		String buProperties = "id,creator,employee,billstatus,applydate,sdate,edate,isChange,modifytime,applytyperadio,attfile.textname,busitriptypes";
		// 假期单查询字段
		String vaProperties = "id,creator,employee,billstatus,submitdate,startdate,enddate,isChange,modifytime,applytyperadio,attfile.textname,vacationtypelist";
		// 补签单查询字段
		String suProperties = "id,creator,employee,billstatus,createtime,entryentity.signdate,modifytime,applytyperadio,submitdate,isChange,attfile.textname,entryentity.applyreason";
		// 换班单查询字段
		String swProperties = "id,creator,employee,billstatus,createtime,entryentity.swdate,modifytime,applytyperadio,submitdate,attfile.textname,entryentity.swtype";

		return ImmutableMapUtil.ofEntries(
				new AbstractMap.SimpleEntry<>(1, ImmutableMapUtil.of(
						SELF_BILL_KEY, "wtam_busitripselfbill",
						SELECT_PROPERTIES, buProperties,
						OTHER_BILL_KEY, "wtam_busitripbill"
				)),
				new AbstractMap.SimpleEntry<>(2, ImmutableMapUtil.of(
						SELF_BILL_KEY, "wtabm_vaapplyself",
						SELECT_PROPERTIES, vaProperties,
						OTHER_BILL_KEY, "wtabm_vaapply"
				)),
				new AbstractMap.SimpleEntry<>(3, ImmutableMapUtil.of(
						SELF_BILL_KEY, "wtom_otbillself",
						SELECT_PROPERTIES, otProperties,
						OTHER_BILL_KEY, "wtom_overtimeapplybill"
				)),
				new AbstractMap.SimpleEntry<>(4, ImmutableMapUtil.of(
						SELF_BILL_KEY, "wtpm_supsignself",
						SELECT_PROPERTIES, suProperties,
						OTHER_BILL_KEY, "wtpm_supsignpc"
				)),
				new AbstractMap.SimpleEntry<>(5, ImmutableMapUtil.of(
						SELF_BILL_KEY, "wts_swshiftselfbill",
						SELECT_PROPERTIES, swProperties,
						OTHER_BILL_KEY, "wts_swshiftbill"
				))
		);
	}

	/**
	 * 团队首页单据列表查询
	 *
	 * @param queryParam 查询参数
	 * @return 查询结果
	 */
	public Map<String, Object> queryBillsForTeamHome(MobileBillQueryParam queryParam) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("queryBillsForTeamHome.billStatus:{} searchDate:{}", queryParam.getBillStatus(),
					SerializationUtils.toJsonString(queryParam.getSearchDate()));
		}
		// Uses the same row builders as queryBills, but rows come from doQueryForTeamHome, which
		// has no plugin step.
		Tuple<Integer, List<MobileBillListModelBo>> res = doQueryForTeamHome(queryParam);
		int rowCount = res.getKey();
		int billType = queryParam.getBillType();
		List<AuditBillModel> auditBillModels = new ArrayList<>(16);
		if (billType == 3 || billType == 2 || billType == 1) {
			auditBillModels = getBillData(res.getValue(), billType);
		} else if (billType == 4) {
			auditBillModels = getWtpmBillData(res.getValue());
		} else if (billType == 5) {
			auditBillModels = getWtsBillData(res.getValue());
		}
		Map<String, Object> returnMap = new HashMap<>(2);
		returnMap.put("total", rowCount);
		returnMap.put("data", auditBillModels);
		return returnMap;
	}

	/**
	 * 团队首页单据查询
	 *
	 * @param queryParam 查询参数
	 * @return 查询结果
	 */
	private Tuple<Integer, List<MobileBillListModelBo>> doQueryForTeamHome(MobileBillQueryParam queryParam) {
		QFilter auditStatusFilter = null;
		// A status filter is built only for a non-empty status list.
		if (!CollectionUtils.isEmpty(queryParam.getBillStatus())) {
			auditStatusFilter = new QFilter("billstatus", "in", queryParam.getBillStatus());
		}
		Map<String, Object> billMap = getBillDynamicDataForTeamHome(auditStatusFilter, queryParam);
		Integer rowCount = (Integer) billMap.getOrDefault("total", 0);
		// Rows are always converted here; this path has no count-only mode.
		List<MobileBillListModelBo> boList = getBoList((DynamicObject[]) billMap.getOrDefault("data", new DynamicObject[0]), queryParam.getBillType());
		return new Tuple<>(rowCount, boList);
	}

	/**
	 * 团队首页动态获取单据数据
	 *
	 * @param auditStatusFilter 单据状态过滤条件
	 * @param queryParam 查询参数
	 * @return 单据总数及单据数据
	 */
	private Map<String, Object> getBillDynamicDataForTeamHome(QFilter auditStatusFilter, MobileBillQueryParam queryParam) {
		int billType = queryParam.getBillType();
		// An unknown bill type gets an empty map, as in the self-service path.
		Map<String, Object> params = QUERY_PARAMS.get(billType);
		if (MapUtils.isEmpty(params)) {
			return new HashMap<>(2);
		}
		String selfBill = (String) params.get(SELF_BILL_KEY);
		String otherBill = (String) params.get(OTHER_BILL_KEY);
		String properties = (String) params.get(SELECT_PROPERTIES);
		QFilter dateFilter = getDateFilter(billType, queryParam.getSearchDate());
		QFilter filter = new QFilter("employee", "!=", 0);
		// The exclusion filter on attfile is built for the current user's own employee from
		// BillUnifyService, not from queryParam.
		Long employeeBoId = BillUnifyService.getEmployeeBoId();
		QFilter excludeDepartFileFilter = BillCommonService.getInstance()
				.getExcludeAttFileLevelFilter(null, employeeBoId, "attfile");
		if (null != excludeDepartFileFilter) {
			filter.and(excludeDepartFileFilter);
		}
		LOG.info("excludeDepartFileFilter:{}", excludeDepartFileFilter);
		List<QFilter> filters = new ArrayList<>(16);
		filters.add(auditStatusFilter);
		filters.add(dateFilter);
		filters.add(filter);
		// 首次单据，根据现有单据字段过滤非首次单据：isChange
		if (billType == 1) {
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.BUSTRIP.getFILTER(), "=", Boolean.TRUE);
			filters.add(newBillFilter);
		} else if (billType == 2) {
			QFilter haveChangeFilter = new QFilter(WTCBillChangeEnum.VACATION.getFILTER(), "=", Boolean.FALSE);
			filters.add(haveChangeFilter);
			// 批量休假单的展示过滤
			Tuple<QFilter, Boolean> batchBillFilterTuple = BatchBillUnifyService.getInstance()
					.addBatchVaShowFilter(BatchBillUnifyService::batchVaIsShowInList,
							BatchBillUnifyService::batchVaShowBillStatus);
			// For vacation, the batch helper returns a filter and a flag. When the flag is true,
			// self and other applications stay visible alongside bills matching the batch filter;
			// when it is false, only the batch filter applies; a null tuple adds nothing.
			if (batchBillFilterTuple != null) {
				if (batchBillFilterTuple.getValue()) {
					QFilter batchBillFilter = new QFilter("applytyperadio", "in",
							Lists.newArrayList(BillApplyTypeEnum.SELF.getCode(), BillApplyTypeEnum.OTHER.getCode()));
					filters.add(batchBillFilter.or(batchBillFilterTuple.getKey()));
				} else {
					filters.add(batchBillFilterTuple.getKey());
				}
			}
		} else if (billType == 3) {
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.OTAPPLY.getFILTER(), "=", Boolean.TRUE);
			filters.add(newBillFilter);
		} else if (billType == 4) {
			QFilter newBillFilter = new QFilter(WTCBillChangeEnum.SUP.getFILTER(), "=", Boolean.TRUE);
			filters.add(newBillFilter);
		}
		if (!StringUtils.isEmpty(queryParam.getSearchContent())) {
			QFilter employeeNameFilter = new QFilter("attfile.textname", "like",
					"%" + queryParam.getSearchContent() + "%");
			filters.add(employeeNameFilter);
		}
		// Unlike the self-service path, rows are limited by this permission filter instead of the
		// employee-based filters from getBillFilterList.
		QFilter authFilter = getAuthFilterForTeamHome(queryParam.getAppId(), selfBill, otherBill);
		filters.add(authFilter);
		LOG.info("authFilter:{}", authFilter);
		LOG.info("filters:{}", filters);
		// Elapsed times for the count and for the page load are logged separately at info level.
		long time = System.currentTimeMillis();
		Map<String, Object> returnMap = new HashMap<>(2);
		int dataCount;
		if ("wtpm_supsignself".equals(selfBill)) {
			dataCount = countSupSignBill(selfBill, filters);
		} else {
			dataCount = new HRBaseServiceHelper(selfBill).queryDataSet("queryCount", "id",
					filters.toArray(new QFilter[0])).count("id", true);
		}
		LOG.info("dataCount take time :{}", System.currentTimeMillis() - time);
		time = System.currentTimeMillis();
		// Always loads the page, newest modifytime first, with the same filters used for the
		// count.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(selfBill, properties,
				filters.toArray(new QFilter[0]), "modifytime DESC", queryParam.getPageStart(), queryParam.getPageSize());
		LOG.info("BusinessDataServiceHelper.load take time :{}", System.currentTimeMillis() - time);
		returnMap.put("total", dataCount);
		returnMap.put("data", dynamicObjects);
		return returnMap;
	}

	/**
	 * 团队首页权限过滤条件：有他家单据权限时按他家单据过滤，否则按本家单据过滤
	 *
	 * @param appId 应用ID
	 * @param selfBill 本家单据实体
	 * @param otherBill 他家单据实体
	 * @return 权限过滤条件
	 */
	private QFilter getAuthFilterForTeamHome(String appId, String selfBill, String otherBill) {
		// The self filter is the data rule joined with the org limit, or whichever of the two is
		// not null; both may be null, leaving selfApplyQFilter null.
		QFilter selfDataRuleFilter = PermissionServiceHelper.getDataRule(RequestContext.get().getCurrUserId(), appId,
				selfBill, "47150e89000000ac");
		HasPermOrgResult selfPermOrgResult = WTCBizDataPermissionServiceImpl.getInstance().getAllPermOrgs(appId, selfBill);
		QFilter selfApplyOrgQFilter = null;
		if (selfPermOrgResult != null && !selfPermOrgResult.hasAllOrgPerm() && CollectionUtils.isNotEmpty(selfPermOrgResult.getHasPermOrgs())) {
			selfApplyOrgQFilter = new QFilter("org", "in", selfPermOrgResult.getHasPermOrgs());
		}
		QFilter selfApplyQFilter;
		if (selfDataRuleFilter != null && selfApplyOrgQFilter != null) {
			selfApplyQFilter = selfDataRuleFilter.and(selfApplyOrgQFilter);
		} else if (selfDataRuleFilter != null) {
			selfApplyQFilter = selfDataRuleFilter;
		} else {
			selfApplyQFilter = selfApplyOrgQFilter;
		}
		QFilter otherApplyDataRuleFilter = PermissionServiceHelper.getDataRule(RequestContext.get().getCurrUserId(),
				appId, otherBill, "47150e89000000ac");
		// The other filter is built the same way from otherBill's data rule and permitted orgs.
		HasPermOrgResult otherPermOrgResult = WTCBizDataPermissionServiceImpl.getInstance().getAllPermOrgs(appId, otherBill);
		QFilter otherApplyOrgQFilter = null;
		if (otherPermOrgResult != null && !otherPermOrgResult.hasAllOrgPerm() && CollectionUtils.isNotEmpty(otherPermOrgResult.getHasPermOrgs())) {
			otherApplyOrgQFilter = new QFilter("org", "in", otherPermOrgResult.getHasPermOrgs());
		}
		QFilter otherApplyQFilter;
		if (otherApplyDataRuleFilter != null && otherApplyOrgQFilter != null) {
			otherApplyQFilter = otherApplyDataRuleFilter.and(otherApplyOrgQFilter);
		} else if (otherApplyDataRuleFilter != null) {
			otherApplyQFilter = otherApplyDataRuleFilter;
		} else {
			otherApplyQFilter = otherApplyOrgQFilter;
		}
		// Form rights come from the singleton, and the other form is checked before the self form.
		// With neither right, the filter drops rows whose applytyperadio is 0 or 1.
		Map<String, Boolean> formRights = getInstance().getFormRightsForOther(appId);
		QFilter authFilter;
		if (Boolean.TRUE.equals(formRights.get(otherBill))) {
			authFilter = otherApplyQFilter;
		} else if (Boolean.TRUE.equals(formRights.get(selfBill))) {
			authFilter = selfApplyQFilter;
		} else {
			authFilter = new QFilter("applytyperadio", "!=", "0").and(new QFilter("applytyperadio", "!=", "1"));
		}
		return authFilter;
	}

	/**
	 * 获取动态对象数组
	 *
	 * @param entityType       实体类型
	 * @param auditBillModels  单据对象
	 * @param fromTeam         是否来自团队首页
	 * @return
	 */
	@SdkDeprecated
	public DynamicObject[] getRowDynamicObjects(EntityType entityType, List<AuditBillModel> auditBillModels, boolean fromTeam) {
		// Builds one new row on entityType per model, in list order, copying the title, status,
		// text dates, submit date and apply type.
		DynamicObject[] dataEntitys = new DynamicObject[auditBillModels.size()];
		for (int index = 0; index < auditBillModels.size(); index++) {
			DynamicObject rowObj = new DynamicObject(entityType);
			rowObj.set("billtitle", auditBillModels.get(index).getBillTitle());
			rowObj.set("billstatus", auditBillModels.get(index).getBillStatus());
			rowObj.set("textstarttime", auditBillModels.get(index).getStartTime());
			rowObj.set("textendtime", auditBillModels.get(index).getEndTime());
			rowObj.set("submitdate", auditBillModels.get(index).getSubmitDate());
			rowObj.set("billapplytype", auditBillModels.get(index).getApplyType());
			// Team-home rows leave out the apply type names and the bill type.
			if (!fromTeam) {
				rowObj.set("billApplyBusTypeName", auditBillModels.get(index).getBillApplyBusTypeName());
				rowObj.set("billtype", auditBillModels.get(index).getBillType());
			}
			dataEntitys[index] = rowObj;
		}
		return dataEntitys;
	}

	// 静态内部类实现单例
	private static class Instance {
		/**
		 * Created when Instance is first loaded, which happens on the first getInstance call.
		 */
		private static final MobileBillPageBusiness INSTANCE = new MobileBillPageBusiness();
	}
}

/*
 * Looks up attendance confirmation records through the confirmation query service and uses the
 * result to drive a confirmation button on a form view. Each lookup builds an
 * AttConfirmRecordQueryParam, either by attendance period, by attendance file set and a single
 * date, or by record id, and returns null on empty input or when nothing matches.
 * updateBtnAttConfirmVisible reads the period id from the page cache, calls the period lookup,
 * sets the button's visibility and caption from the record status, and writes the record id back
 * to the page cache under attConfirmId. Callers reach the methods through the shared instance
 * returned by instance().
 */
package kd.wtc.wtss.business.attstatistics;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtp.business.attconfirm.AttConfirmHelper;
import kd.wtc.wtp.business.attconfirm.impl.AttConfirmQueryServiceImpl;
import kd.wtc.wtp.common.enums.attconfirm.AttConRecordStatusEnum;
import kd.wtc.wtp.common.enums.attconfirm.AttConRecordTypeEnum;
import kd.wtc.wtp.common.enums.attconfirm.AttConfirmDataStatusEnum;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordModel;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordQueryParam;

/**
 * @Description：考勤确认服务单服类
 */
public class AttConfirmServiceHelper {

    private final static Log LOG = LogFactory.getLog(AttConfirmServiceHelper.class);
    //考勤确认状态
    private final static Set<AttConRecordStatusEnum> statusEnums = ImmutableSetUtil.of(
            AttConRecordStatusEnum.SEND, AttConRecordStatusEnum.CONFIRM, AttConRecordStatusEnum.NOT_CONFIRM);

    /**
     * Private so that callers go through the shared instance from instance().
     */
    private AttConfirmServiceHelper() {
    }

    private static AttConfirmServiceHelper INSTANCE = new AttConfirmServiceHelper();

    public static AttConfirmServiceHelper instance() {
        return INSTANCE;
    }


    /**
     * 按考勤期间id获取考勤确认记录
     *
     * @param perAttPeriodId 考勤期间id
     */
    public AttConfirmRecordModel getAttConfirmWithPeriodId(Long perAttPeriodId) {
        // A null or zero period id counts as absent and returns null without running a query.
        if (perAttPeriodId == null || perAttPeriodId == 0) {
            return null;
        }
        AttConfirmRecordQueryParam queryParam = new AttConfirmRecordQueryParam();
        // The query is narrowed to this one period, to period-based records, and to the status set
        // in statusEnums, which lists sent, confirmed and not-confirmed.
        queryParam.setPerAttPeriodIdSet(Collections.singleton(perAttPeriodId));
        queryParam.setType(AttConRecordTypeEnum.BY_PERIOD);
        queryParam.setStatus(statusEnums);
        List<AttConfirmRecordModel> queryAttConfirmRecords =
                AttConfirmQueryServiceImpl.getInstance().queryAttConfirmRecordModelList(queryParam);
        if (WTCCollections.isEmpty(queryAttConfirmRecords)) {
            return null;
        }
        // Takes the first returned record whose period matches the requested id, comparing the
        // Long values with equals.
        Optional<AttConfirmRecordModel> attConfirmRecord = queryAttConfirmRecords.stream()
                .filter(record -> perAttPeriodId.equals(record.getPerAttPeriod())).findFirst();
        return attConfirmRecord.get();
    }

    /**
     * 按填报日期查询考勤确认记录
     *
     * @param attFileBoIdSet 考勤档案boId
     * @param date 填报日期
     */
    public AttConfirmRecordModel getAttConfirmWithDate(Set<Long> attFileBoIdSet, Date date) {
        // A null date or an empty file set returns null before any query is built.
        if (date == null || WTCCollections.isEmpty(attFileBoIdSet)) {
            return null;
        }
        AttConfirmRecordQueryParam queryParam = new AttConfirmRecordQueryParam();
        queryParam.setType(AttConRecordTypeEnum.BY_DATE);
        queryParam.setAttFileBoIdSet(attFileBoIdSet);
        // Start and end are the same date, so the query covers a single day.
        queryParam.setStartDate(date);
        queryParam.setEndDate(date);
        queryParam.setStatus(statusEnums);
        // Together with the datastatus filter below, this lets both effective and invalidated
        // records match.
        queryParam.setQueryNotEffect(true);
        //查询有效和使失效的数据
        queryParam.setCustomQFilter(new QFilter(
                "datastatus", "in",
                Arrays.asList(AttConfirmDataStatusEnum.EFFECT.getCode(),
                        AttConfirmDataStatusEnum.INVALID.getCode())));
        List<AttConfirmRecordModel> queryAttConfirmRecords =
                AttConfirmQueryServiceImpl.getInstance().queryAttConfirmRecordModelList(queryParam);
        if (WTCCollections.isEmpty(queryAttConfirmRecords)) {
            return null;
        }
        AttConfirmRecordModel resultModel;
        // When several records match, the one with the latest creation time is returned; for
        // example, records created at 09:00 and 14:00 yield the 14:00 one. A single match is
        // returned as is.
        if (queryAttConfirmRecords.size() > 1) {
            resultModel = queryAttConfirmRecords.stream()
                    .max(Comparator.comparing(AttConfirmRecordModel::getCreateTime)).get();
        } else {
            resultModel = queryAttConfirmRecords.get(0);
        }
        return resultModel;
    }


    /**
     * 按考勤确认id获取考勤确认dy
     *
     * @param attConfirmRecordId 考勤确认id
     */
    public DynamicObject loadAttConfirmBillDyWithAttConfId(Long attConfirmRecordId) {
        // A null or zero id returns null without querying.
        if (attConfirmRecordId == null || attConfirmRecordId == 0) {
            return null;
        }
        AttConfirmRecordQueryParam queryParam = new AttConfirmRecordQueryParam();
        queryParam.setIds(Collections.singleton(attConfirmRecordId));
        // Also asks for records that are not in effect, so the lookup is not limited to effective
        // data.
        queryParam.setQueryNotEffect(true);
        List<AttConfirmRecordModel> queryAttConfirmRecords =
                AttConfirmQueryServiceImpl.getInstance().queryAttConfirmRecordModelList(queryParam);
        if (WTCCollections.isEmpty(queryAttConfirmRecords)) {
            return null;
        }
        // Only the first returned record is used because the query names a single id.
        AttConfirmRecordModel recordModel = queryAttConfirmRecords.get(0);
        if (recordModel == null) {
            return null;
        }

        DynamicObject attConfirmDy = null;
        // Converts the record model into a bill object through AttConfirmHelper, passing false as
        // the second argument; an empty result leaves the method returning null.
        List<DynamicObject> attConfirmDys = AttConfirmHelper.getInstance()
                .genAttConfirmBillHisData(Collections.singletonList(recordModel), false);
        if (WTCCollections.isNotEmpty(attConfirmDys)) {
            attConfirmDy = attConfirmDys.get(0);
        }
        return attConfirmDy;
    }


    /**
     * 更新考勤确认按钮
     *
     * @param view 主页对象
     */
    public void updateBtnAttConfirmVisible(IFormView view) {
        // The period id comes from the page cache key PerAttId; when it is empty the lookup is
        // skipped and the button's visibility is left as it was.
        String perAttPeriodIdStr = view.getPageCache().get("PerAttId");
        // Defaults to 0 so that attConfirmId is written as "0" when no record is found.
        Long attConfirmRecordId = 0L;
        if (!WTCStringUtils.isEmpty(perAttPeriodIdStr)) {
            // A cached value that is not numeric makes Long.valueOf throw NumberFormatException.
            AttConfirmRecordModel queryAttConfirmRecord = getAttConfirmWithPeriodId(Long.valueOf(perAttPeriodIdStr));
            // Shows the button only when a record exists for the period.
            view.setVisible(queryAttConfirmRecord != null, "btn_attcon");
            if (queryAttConfirmRecord != null) {
                attConfirmRecordId = queryAttConfirmRecord.getId();
                AttConRecordStatusEnum status = queryAttConfirmRecord.getStatus();
                Label btnAttConf = view.getControl("btn_attcon");

                //考勤按钮
                btnAttConf.setText(ResManager.loadKDString("考勤确认",
                        "AttConfirmServiceHelper_0", "wtc-wtss-business"));
                // The caption was just reset to the default and is replaced only for confirmed
                // records; a revoked or generated status hides the button again, overriding the
                // earlier show. For example, status CONFIRM leaves the button visible with the
                // view-record caption.
                if (AttConRecordStatusEnum.CONFIRM.equals(status)) {
                    btnAttConf.setText(
                            ResManager.loadKDString("查看确认记录",
                                    "AttConfirmServiceHelper_1", "wtc-wtss-business"));
                } else if (AttConRecordStatusEnum.REVOKE.equals(status) || AttConRecordStatusEnum.GEN.equals(status)) {
                    view.setVisible(false, "btn_attcon");
                }
                LOG.warn("AttConfirmServiceHelper.updateBtnAttConfirmVisible." +
                                "perAttPeriodIdStr:{},attConfirmId:{},confStatus:{}",
                        perAttPeriodIdStr, attConfirmRecordId, status);
            }
        }
        // Written on every call, including when no period id is cached, so later reads of
        // attConfirmId see either the current record id or 0.
        view.getPageCache().put("attConfirmId", String.valueOf(attConfirmRecordId));
    }

}

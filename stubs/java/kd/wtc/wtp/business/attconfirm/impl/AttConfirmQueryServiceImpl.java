// Stand-in for the sibling attendance app's confirmation-record query service: a query over wtp_attconfirmrecord rows.
package kd.wtc.wtp.business.attconfirm.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtp.common.enums.attconfirm.AttConRecordStatusEnum;
import kd.wtc.wtp.common.enums.attconfirm.AttConfirmDataStatusEnum;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordModel;
import kd.wtc.wtp.common.model.attconfirm.AttConfirmRecordQueryParam;

public class AttConfirmQueryServiceImpl {
    private static final AttConfirmQueryServiceImpl INSTANCE = new AttConfirmQueryServiceImpl();

    public static AttConfirmQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The records matching every set part of the parameter; only effective ones unless queryNotEffect. */
    public List<AttConfirmRecordModel> queryAttConfirmRecordModelList(AttConfirmRecordQueryParam param) {
        List<QFilter> filters = new ArrayList<>();
        add(filters, "id", "in", param.getIds());
        add(filters, "perattperiod", "in", param.getPerAttPeriodIdSet());
        add(filters, "attfilebo", "in", param.getAttFileBoIdSet());
        add(filters, "type", "=", param.getType());
        add(filters, "status", "in", param.getStatus());
        add(filters, "enddate", ">=", param.getStartDate());
        add(filters, "startdate", "<=", param.getEndDate());
        if (!param.isQueryNotEffect()) {
            filters.add(new QFilter("datastatus", "=", AttConfirmDataStatusEnum.EFFECT.getCode()));
        }
        filters.add(param.getCustomQFilter());
        DynamicObject[] rows = new HRBaseServiceHelper("wtp_attconfirmrecord")
                .query("id,perattperiod,status,createtime", filters.toArray(new QFilter[0]));
        return Arrays.stream(rows).map(AttConfirmQueryServiceImpl::toModel).collect(Collectors.toList());
    }

    private static void add(List<QFilter> filters, String field, String op, Object value) {
        if (value != null) {
            filters.add(new QFilter(field, op, value));
        }
    }

    private static AttConfirmRecordModel toModel(DynamicObject row) {
        AttConfirmRecordModel model = new AttConfirmRecordModel();
        model.setId(row.getLong("id"));
        model.setPerAttPeriod(row.getLong("perattperiod"));
        model.setCreateTime(row.getDate("createtime"));
        model.setStatus(AttConRecordStatusEnum.valueOf(row.getString("status")));
        return model;
    }
}

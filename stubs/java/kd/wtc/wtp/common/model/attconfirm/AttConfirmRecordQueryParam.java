// Stand-in for the sibling attendance app's confirmation-record query parameter.
package kd.wtc.wtp.common.model.attconfirm;

import java.util.Date;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.wtc.wtp.common.enums.attconfirm.AttConRecordStatusEnum;
import kd.wtc.wtp.common.enums.attconfirm.AttConRecordTypeEnum;

public class AttConfirmRecordQueryParam {
    private Set<Long> ids;
    private Set<Long> perAttPeriodIdSet;
    private Set<Long> attFileBoIdSet;
    private AttConRecordTypeEnum type;
    private Set<AttConRecordStatusEnum> status;
    private Date startDate;
    private Date endDate;
    private boolean queryNotEffect;
    private QFilter customQFilter;

    public Set<Long> getIds() { return ids; }
    public void setIds(Set<Long> ids) { this.ids = ids; }
    public Set<Long> getPerAttPeriodIdSet() { return perAttPeriodIdSet; }
    public void setPerAttPeriodIdSet(Set<Long> perAttPeriodIdSet) { this.perAttPeriodIdSet = perAttPeriodIdSet; }
    public Set<Long> getAttFileBoIdSet() { return attFileBoIdSet; }
    public void setAttFileBoIdSet(Set<Long> attFileBoIdSet) { this.attFileBoIdSet = attFileBoIdSet; }
    public AttConRecordTypeEnum getType() { return type; }
    public void setType(AttConRecordTypeEnum type) { this.type = type; }
    public Set<AttConRecordStatusEnum> getStatus() { return status; }
    public void setStatus(Set<AttConRecordStatusEnum> status) { this.status = status; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public boolean isQueryNotEffect() { return queryNotEffect; }
    public void setQueryNotEffect(boolean queryNotEffect) { this.queryNotEffect = queryNotEffect; }
    public QFilter getCustomQFilter() { return customQFilter; }
    public void setCustomQFilter(QFilter customQFilter) { this.customQFilter = customQFilter; }
}

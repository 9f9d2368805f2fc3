// Stand-in for the sibling attendance app's confirmation record.
package kd.wtc.wtp.common.model.attconfirm;

import java.util.Date;

import kd.wtc.wtp.common.enums.attconfirm.AttConRecordStatusEnum;

public class AttConfirmRecordModel {
    private Long id;
    private Long perAttPeriod;
    private Date createTime;
    private AttConRecordStatusEnum status;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getPerAttPeriod() { return perAttPeriod; }
    public void setPerAttPeriod(Long perAttPeriod) { this.perAttPeriod = perAttPeriod; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public AttConRecordStatusEnum getStatus() { return status; }
    public void setStatus(AttConRecordStatusEnum status) { this.status = status; }
}

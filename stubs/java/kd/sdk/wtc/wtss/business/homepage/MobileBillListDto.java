// Stand-in for the self-service app's SDK row that a plug-in supplies for the mobile bill list.
package kd.sdk.wtc.wtss.business.homepage;

import java.util.Date;

public class MobileBillListDto {
    private Long id;
    private String billStatus;
    private Date startDate;
    private Date endDate;
    private Date submitDate;
    private Date modifyTime;
    private String applyType;
    private Long employeeBoId;
    private String employeeName;
    private Long creatorId;
    private String creatorName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBillStatus() { return billStatus; }
    public void setBillStatus(String billStatus) { this.billStatus = billStatus; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public Date getSubmitDate() { return submitDate; }
    public void setSubmitDate(Date submitDate) { this.submitDate = submitDate; }
    public Date getModifyTime() { return modifyTime; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }
    public String getApplyType() { return applyType; }
    public void setApplyType(String applyType) { this.applyType = applyType; }
    public Long getEmployeeBoId() { return employeeBoId; }
    public void setEmployeeBoId(Long employeeBoId) { this.employeeBoId = employeeBoId; }
    public String getEmployeeName() { return employeeName; }
    public void setEmployeeName(String employeeName) { this.employeeName = employeeName; }
    public Long getCreatorId() { return creatorId; }
    public void setCreatorId(Long creatorId) { this.creatorId = creatorId; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
}

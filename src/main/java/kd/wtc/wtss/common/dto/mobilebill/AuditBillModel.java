/*
 * One row of the mobile bill list: a mutable bean that queryBills returns in its data list.
 * billType is a code from 1 to 5, and getBillTypeName turns it into a localized word. The dates
 * are kept as strings, except modifytime, which stays a Date.
 */
package kd.wtc.wtss.common.dto.mobilebill;

import java.util.Date;

import kd.bos.dataentity.resource.ResManager;

/**
 * 移动端单据列表的一行。
 */
public class AuditBillModel {

    private Long id;
    /** 1 出差, 2 请假, 3 加班, 4 补签, 5 换班 */
    private int billType;
    private String billStatus;
    private String submitDate;
    private String startTime;
    private String endTime;
    private Date modifytime;
    /** 0 本人申请, 其他为他人代申请 */
    private int applyType = 1;
    private Long employeeBoId;
    private String employeeName;
    private Long creatorid;
    private boolean change;
    private String billTitle;
    private String billApplyBusTypeName;

    /** The bare localized type word for 1 to 5 (e.g. 加班), null for other values. */
    public static String getBillTypeName(int billType) {
        switch (billType) {
            case 1:
                return ResManager.loadKDString("出差", "AuditBillModel_0", "wtc-wtss-common");
            case 2:
                return ResManager.loadKDString("请假", "AuditBillModel_1", "wtc-wtss-common");
            case 3:
                return ResManager.loadKDString("加班", "AuditBillModel_2", "wtc-wtss-common");
            case 4:
                return ResManager.loadKDString("补签", "AuditBillModel_3", "wtc-wtss-common");
            case 5:
                return ResManager.loadKDString("换班", "AuditBillModel_4", "wtc-wtss-common");
            default:
                return null;
        }
    }

    /**
     * A new row has billType 0, so this returns null until setBillType is called with 1 to 5.
     */
    public String getBillTypeName() {
        return getBillTypeName(billType);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getModifytime() {
        return modifytime;
    }

    public void setModifytime(Date modifytime) {
        this.modifytime = modifytime;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public Long getEmployeeBoId() {
        return employeeBoId;
    }

    public void setEmployeeBoId(Long employeeBoId) {
        this.employeeBoId = employeeBoId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Long getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(Long creatorid) {
        this.creatorid = creatorid;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public String getBillTitle() {
        return billTitle;
    }

    public void setBillTitle(String billTitle) {
        this.billTitle = billTitle;
    }

    public String getBillApplyBusTypeName() {
        return billApplyBusTypeName;
    }

    public void setBillApplyBusTypeName(String billApplyBusTypeName) {
        this.billApplyBusTypeName = billApplyBusTypeName;
    }
}

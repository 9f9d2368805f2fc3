/*
 * Mutable parameter bean for the mobile bill list query; the caller fills it with setters and
 * passes it to queryBills. The field comments give the rules for the null and empty values.
 * billType follows the same code table as AuditBillModel.
 */
package kd.wtc.wtss.common.dto.mobilebill;

import java.util.Date;
import java.util.List;

/**
 * 移动端单据列表查询参数。
 */
public class MobileBillQueryParam {

    private Long userId;
    private Long employeeBoId;
    /** 1 出差, 2 请假, 3 加班, 4 补签, 5 换班 */
    private int billType;
    private String appId;
    /** null or empty: all statuses */
    private List<String> billStatus;
    /** null: no org filter */
    private Long orgId;
    /** row offset */
    private int pageStart;
    /**
     * Rows per page, read together with pageStart as a row offset.
     */
    private int pageSize;
    private String searchContent;
    /** [start, end]; one element: the same date for both ends; null: no date filter */
    private Date[] searchDate;
    private boolean onlyCount;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getEmployeeBoId() {
        return employeeBoId;
    }

    public void setEmployeeBoId(Long employeeBoId) {
        this.employeeBoId = employeeBoId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(List<String> billStatus) {
        this.billStatus = billStatus;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public Date[] getSearchDate() {
        return searchDate;
    }

    /**
     * Varargs, so setSearchDate(d) stores a one-element array and setSearchDate() an empty array,
     * not null. The array is stored as passed, so later changes to it show through.
     */
    public void setSearchDate(Date... searchDate) {
        this.searchDate = searchDate;
    }

    public boolean isOnlyCount() {
        return onlyCount;
    }

    public void setOnlyCount(boolean onlyCount) {
        this.onlyCount = onlyCount;
    }
}

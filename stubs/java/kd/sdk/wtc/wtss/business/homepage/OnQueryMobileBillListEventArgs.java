// Stand-in for the self-service app's SDK event that carries the mobile bill list query to plug-ins and their answer back.
package kd.sdk.wtc.wtss.business.homepage;

import java.util.Date;
import java.util.List;

import kd.sdk.wtc.wtbs.common.enums.WTCBillType;

public class OnQueryMobileBillListEventArgs {
    private String appId;
    private Long employeeBoId;
    private WTCBillType billType;
    private List<String> searchBillStatus;
    private Long orgId;
    private int pageSize;
    private int pageStart;
    private Long userId;
    private String searchPersonName;
    private boolean onlyCount;
    private Date searchStartDate;
    private Date searchEndDate;
    private int rowCount = -1;
    private MobileBillListDto[] billData = new MobileBillListDto[0];

    private OnQueryMobileBillListEventArgs() {
    }

    public String getAppId() { return appId; }
    public Long getEmployeeBoId() { return employeeBoId; }
    public WTCBillType getBillType() { return billType; }
    public List<String> getSearchBillStatus() { return searchBillStatus; }
    public Long getOrgId() { return orgId; }
    public int getPageSize() { return pageSize; }
    public int getPageStart() { return pageStart; }
    public Long getUserId() { return userId; }
    public String getSearchPersonName() { return searchPersonName; }
    public boolean isOnlyCount() { return onlyCount; }
    public Date getSearchStartDate() { return searchStartDate; }
    public Date getSearchEndDate() { return searchEndDate; }
    public int getRowCount() { return rowCount; }
    public void setRowCount(int rowCount) { this.rowCount = rowCount; }
    public MobileBillListDto[] getBillData() { return billData; }
    public void setBillData(MobileBillListDto[] billData) { this.billData = billData; }

    public static class Builder {
        private final OnQueryMobileBillListEventArgs args = new OnQueryMobileBillListEventArgs();

        public Builder setAppId(String appId) { args.appId = appId; return this; }
        public Builder setEmployeeBoId(Long employeeBoId) { args.employeeBoId = employeeBoId; return this; }
        public Builder setBillType(WTCBillType billType) { args.billType = billType; return this; }
        public Builder setSearchBillStatus(List<String> searchBillStatus) { args.searchBillStatus = searchBillStatus; return this; }
        public Builder setOrgId(Long orgId) { args.orgId = orgId; return this; }
        public Builder setPageSize(int pageSize) { args.pageSize = pageSize; return this; }
        public Builder setPageStart(int pageStart) { args.pageStart = pageStart; return this; }
        public Builder setUserId(Long userId) { args.userId = userId; return this; }
        public Builder setSearchPersonName(String searchPersonName) { args.searchPersonName = searchPersonName; return this; }
        public Builder setOnlyCount(boolean onlyCount) { args.onlyCount = onlyCount; return this; }
        public Builder setSearchStartDate(Date searchStartDate) { args.searchStartDate = searchStartDate; return this; }
        public Builder setSearchEndDate(Date searchEndDate) { args.searchEndDate = searchEndDate; return this; }

        public OnQueryMobileBillListEventArgs build() {
            return args;
        }
    }
}

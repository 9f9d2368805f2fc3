// Stand-in for the sibling attendance app's quota query: input files, dates and sources, and the totals written back.
package kd.wtc.wtp.common.model.personhome;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuotaIndexQueryDto {
    private boolean queryByFileBoId;
    private List<Long> employeeFileBoIdList;
    private Date startDate;
    private Date endDate;
    private Map<Long, List<Long>> indexIdAndAttItemIdListMap;
    private Map<Long, BigDecimal> indexIdAndValueMap = new HashMap<>();
    private Map<Long, Set<Long>> indexIdAndQuotaDetailIdListMap = new HashMap<>();

    public boolean isQueryByFileBoId() { return queryByFileBoId; }
    public void setQueryByFileBoId(boolean queryByFileBoId) { this.queryByFileBoId = queryByFileBoId; }
    public List<Long> getEmployeeFileBoIdList() { return employeeFileBoIdList; }
    public void setEmployeeFileBoIdList(List<Long> employeeFileBoIdList) { this.employeeFileBoIdList = employeeFileBoIdList; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public Map<Long, List<Long>> getIndexIdAndAttItemIdListMap() { return indexIdAndAttItemIdListMap; }
    public void setIndexIdAndAttItemIdListMap(Map<Long, List<Long>> map) { this.indexIdAndAttItemIdListMap = map; }
    public Map<Long, BigDecimal> getIndexIdAndValueMap() { return indexIdAndValueMap; }
    public void setIndexIdAndValueMap(Map<Long, BigDecimal> map) { this.indexIdAndValueMap = map; }
    public Map<Long, Set<Long>> getIndexIdAndQuotaDetailIdListMap() { return indexIdAndQuotaDetailIdListMap; }
    public void setIndexIdAndQuotaDetailIdListMap(Map<Long, Set<Long>> map) { this.indexIdAndQuotaDetailIdListMap = map; }
}

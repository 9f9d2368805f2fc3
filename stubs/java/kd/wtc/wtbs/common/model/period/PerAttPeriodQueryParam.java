// Stand-in for the sibling base app's personal attendance-period query parameter.
package kd.wtc.wtbs.common.model.period;

import java.util.Date;
import java.util.Set;

public class PerAttPeriodQueryParam {
    private Set<Long> employeeIdSet;
    private Date startDate;
    private Date endDate;

    public Set<Long> getEmployeeIdSet() { return employeeIdSet; }
    public void setEmployeeIdSet(Set<Long> employeeIdSet) { this.employeeIdSet = employeeIdSet; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
}

// Stand-in for the sibling base app's attendance-file schedule query parameter.
package kd.wtc.wtbs.common.model.attfile;

import java.util.Date;
import java.util.Set;

public class AttFileScheduleQueryParam {
    private Set<Long> fileBoIdSet;
    private Boolean load;
    private Date startDate;
    private Date endDate;

    public Set<Long> getFileBoIdSet() { return fileBoIdSet; }
    public void setFileBoIdSet(Set<Long> fileBoIdSet) { this.fileBoIdSet = fileBoIdSet; }
    public Boolean getLoad() { return load; }
    public void setLoad(Boolean load) { this.load = load; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
}

// Stand-in for the sibling base app's attendance-file query parameter.
package kd.wtc.wtbs.common.model.attfile;

import java.util.Date;
import java.util.Set;

public class AttFileQueryParam {
    public static final String baseProperties = "id,boid,number,textname,iscurrentversion,startdate,enddate,bsed,bsled,employee,org";

    private boolean authCheck;
    private Boolean beCurrent = Boolean.TRUE;
    private Long employeeId;
    private Set<Long> employeeSetIds;
    private Date queryDate;
    private String properties = baseProperties;

    public boolean isAuthCheck() { return authCheck; }
    public void setAuthCheck(boolean authCheck) { this.authCheck = authCheck; }
    public Boolean getBeCurrent() { return beCurrent; }
    public void setBeCurrent(Boolean beCurrent) { this.beCurrent = beCurrent; }
    public Long getEmployeeId() { return employeeId; }
    public void setEmployeeId(Long employeeId) { this.employeeId = employeeId; }
    public Set<Long> getEmployeeSetIds() { return employeeSetIds; }
    public void setEmployeeSetIds(Set<Long> employeeSetIds) { this.employeeSetIds = employeeSetIds; }
    public Date getQueryDate() { return queryDate; }
    public void setQueryDate(Date queryDate) { this.queryDate = queryDate; }
    public String getProperties() { return properties; }
    public void setProperties(String properties) { this.properties = properties; }
}

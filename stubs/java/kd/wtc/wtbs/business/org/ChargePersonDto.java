// Stand-in for the sibling base app's charge-person record: an admin org an employee is in charge of, and its validity.
package kd.wtc.wtbs.business.org;

import java.util.Date;

public class ChargePersonDto {
    private Long adminOrgBoId;
    private Date effectDate;
    private Date expirationDate;

    public Long getAdminOrgBoId() { return adminOrgBoId; }
    public void setAdminOrgBoId(Long adminOrgBoId) { this.adminOrgBoId = adminOrgBoId; }
    public Date getEffectDate() { return effectDate; }
    public void setEffectDate(Date effectDate) { this.effectDate = effectDate; }
    public Date getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Date expirationDate) { this.expirationDate = expirationDate; }
}

// Stand-in for the sibling attendance app's SDK query of sign-in rules: one attendance file on one date.
package kd.sdk.wtc.wtp.business.adplan;

import java.util.Date;

public class AdPlanRuleQuery {
    private Long attFileBoId;
    private Date adDate;

    public Long getAttFileBoId() { return attFileBoId; }
    public void setAttFileBoId(Long attFileBoId) { this.attFileBoId = attFileBoId; }
    public Date getAdDate() { return adDate; }
    public void setAdDate(Date adDate) { this.adDate = adDate; }
}

// Stand-in for the sibling attendance app's SDK query of trip rules: one attendance file on one date.
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.Date;

public class TripPlanRuleQuery {
    private Long attFileBoId;
    private Date queryDate;

    public Long getAttFileBoId() { return attFileBoId; }
    public void setAttFileBoId(Long attFileBoId) { this.attFileBoId = attFileBoId; }
    public Date getQueryDate() { return queryDate; }
    public void setQueryDate(Date queryDate) { this.queryDate = queryDate; }
}

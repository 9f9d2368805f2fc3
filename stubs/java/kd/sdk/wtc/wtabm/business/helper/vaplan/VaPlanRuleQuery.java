// Stand-in for the sibling leave app's SDK query: one attendance file on one target date.
package kd.sdk.wtc.wtabm.business.helper.vaplan;

import java.util.Date;

public class VaPlanRuleQuery {
    private Long attFileBoId;
    private Date targetDate;

    public Long getAttFileBoId() { return attFileBoId; }
    public void setAttFileBoId(Long attFileBoId) { this.attFileBoId = attFileBoId; }
    public Date getTargetDate() { return targetDate; }
    public void setTargetDate(Date targetDate) { this.targetDate = targetDate; }
}

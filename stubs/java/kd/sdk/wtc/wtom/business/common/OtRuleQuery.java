// Stand-in for the sibling overtime app's SDK query: one attendance file on one date.
package kd.sdk.wtc.wtom.business.common;

import java.util.Date;

public class OtRuleQuery {
    private Long attFileBoId;
    private Date queryDate;

    public Long getAttFileBoId() { return attFileBoId; }
    public void setAttFileBoId(Long attFileBoId) { this.attFileBoId = attFileBoId; }
    public Date getQueryDate() { return queryDate; }
    public void setQueryDate(Date queryDate) { this.queryDate = queryDate; }
}

// Stand-in for the sibling base app's personal attendance period of an attendance file.
package kd.wtc.wtbs.common.model.period;

import java.util.Date;

public class PerAttPeriod {
    private Long id;
    private Long fileBoId;
    private Long attPeriodId;
    private String perAttPeriodName;
    private String ascriptionYearMonth;
    private Date perAttBeginDate;
    private Date perAttEndDate;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getFileBoId() { return fileBoId; }
    public void setFileBoId(Long fileBoId) { this.fileBoId = fileBoId; }
    public Long getAttPeriodId() { return attPeriodId; }
    public void setAttPeriodId(Long attPeriodId) { this.attPeriodId = attPeriodId; }
    public String getPerAttPeriodName() { return perAttPeriodName; }
    public void setPerAttPeriodName(String perAttPeriodName) { this.perAttPeriodName = perAttPeriodName; }
    public String getAscriptionYearMonth() { return ascriptionYearMonth; }
    public void setAscriptionYearMonth(String ascriptionYearMonth) { this.ascriptionYearMonth = ascriptionYearMonth; }
    public Date getPerAttBeginDate() { return perAttBeginDate; }
    public void setPerAttBeginDate(Date perAttBeginDate) { this.perAttBeginDate = perAttBeginDate; }
    public Date getPerAttEndDate() { return perAttEndDate; }
    public void setPerAttEndDate(Date perAttEndDate) { this.perAttEndDate = perAttEndDate; }
}

/*
 * One attendance period in the mobile period picker, carried as strings and an id for JSON. The
 * dates use yyyy-MM-dd, and period joins the name with compact yyyyMMdd dates.
 */
package kd.wtc.wtss.common.dto.mobilehome;

/**
 * 移动端考勤期间选择器的一个期间（以 JSON 传给前端）。
 */
public class PeriodDetailModel {

    /**
     * The attendance file BO id, held as a string, while id is a Long.
     */
    private String attFileBid;
    private Long id;
    /** yyyy-MM-dd */
    private String beginDate;
    /** yyyy-MM-dd */
    private String endDate;
    /** name(yyyyMMdd~yyyyMMdd) */
    private String period;
    private String originalPeriodId;

    public String getAttFileBid() {
        return attFileBid;
    }

    public void setAttFileBid(String attFileBid) {
        this.attFileBid = attFileBid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getOriginalPeriodId() {
        return originalPeriodId;
    }

    public void setOriginalPeriodId(String originalPeriodId) {
        this.originalPeriodId = originalPeriodId;
    }
}

/*
 * Setup data for the period picker, passed to the front end as JSON; it holds the current period,
 * the file BO id and the periods grouped by year.
 */
package kd.wtc.wtss.common.dto.mobilehome;

import java.util.List;

/**
 * 考勤期间选择器的初始化参数（以 JSON 传给前端）。
 */
public class PeriodModel {

    private int type;
    private String curPeriod;
    private String attFileBid;
    private List<PeriodYearModel> periodList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCurPeriod() {
        return curPeriod;
    }

    public void setCurPeriod(String curPeriod) {
        this.curPeriod = curPeriod;
    }

    public String getAttFileBid() {
        return attFileBid;
    }

    public void setAttFileBid(String attFileBid) {
        this.attFileBid = attFileBid;
    }

    public List<PeriodYearModel> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<PeriodYearModel> periodList) {
        this.periodList = periodList;
    }
}

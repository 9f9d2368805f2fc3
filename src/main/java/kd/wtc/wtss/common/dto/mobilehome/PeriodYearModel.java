/*
 * One year of the period picker, with its periods in attList.
 */
package kd.wtc.wtss.common.dto.mobilehome;

import java.util.List;

/**
 * 考勤期间选择器中一年的期间。
 */
public class PeriodYearModel {

    private String year;
    private List<PeriodDetailModel> attList;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<PeriodDetailModel> getAttList() {
        return attList;
    }

    public void setAttList(List<PeriodDetailModel> attList) {
        this.attList = attList;
    }
}

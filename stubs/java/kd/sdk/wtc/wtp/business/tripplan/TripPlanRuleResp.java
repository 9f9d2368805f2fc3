// Stand-in for the sibling attendance app's SDK answer: the trip rule calculation items of one file.
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.ArrayList;
import java.util.List;

import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;

public class TripPlanRuleResp {
    private List<TripRuleCalInfo> tripRuleCalInfoList = new ArrayList<>();

    public List<TripRuleCalInfo> getTripRuleCalInfoList() { return tripRuleCalInfoList; }
    public void setTripRuleCalInfoList(List<TripRuleCalInfo> tripRuleCalInfoList) { this.tripRuleCalInfoList = tripRuleCalInfoList; }
}

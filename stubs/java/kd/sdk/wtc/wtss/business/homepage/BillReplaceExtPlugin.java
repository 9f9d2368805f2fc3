// Stand-in for the self-service app's SDK extension point that may replace the mobile bill list query and rights.
package kd.sdk.wtc.wtss.business.homepage;

public interface BillReplaceExtPlugin {
    default void onQueryMobileBillList(OnQueryMobileBillListEventArgs args) {
    }

    default void onFilterMobileBillList(OnFilterMobileBillListEventArgs args) {
    }
}

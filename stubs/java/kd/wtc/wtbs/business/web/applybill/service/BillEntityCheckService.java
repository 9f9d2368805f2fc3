// Stand-in for the sibling base app's bill check service: whether rules are matched on the start or the end date.
package kd.wtc.wtbs.business.web.applybill.service;

public final class BillEntityCheckService {
    private BillEntityCheckService() {
    }

    public static boolean getCheckStartOrEnd() {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}

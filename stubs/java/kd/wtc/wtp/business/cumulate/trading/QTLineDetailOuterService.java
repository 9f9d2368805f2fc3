// Stand-in for the sibling attendance app's quota service: computes quota totals into the query dto.
package kd.wtc.wtp.business.cumulate.trading;

import kd.wtc.wtp.common.model.personhome.QuotaIndexQueryDto;

public final class QTLineDetailOuterService {
    private QTLineDetailOuterService() {
    }

    public static void queryByQuotaIndexQueryDto(QuotaIndexQueryDto dto) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }
}

// Stand-in for the sibling base app's attendance-file service: person and assignment information of files.
package kd.wtc.wtbs.business.web;

import java.util.List;

import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;

public final class WTCAttFileService {
    private WTCAttFileService() {
    }

    public static List<AttFileInfo> queryAttFileInfoByIds(List<Long> boIds) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}

// Stand-in for the sibling base app's attendance-file query service.
package kd.wtc.wtbs.business.web.file;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {
    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }

    public DynamicObject queryOneAttFiles(AttFileQueryParam param) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}

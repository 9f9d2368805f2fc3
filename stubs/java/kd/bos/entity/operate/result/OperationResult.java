// Stand-in for the platform's operation result: success, saved keys and numbers, and the errors.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.validate.ValidateResultCollection;

public class OperationResult {
    private final Map<Object, String> billNos = new LinkedHashMap<>();
    private final List<Object> successPkIds = new ArrayList<>();
    private final ValidateResultCollection validateResult = new ValidateResultCollection();
    private final List<IOperateInfo> errors = new ArrayList<>();

    /**
     * Success here only means the errors list is empty, and there is no setter, while the
     * platform's result carries its own success flag set by the operation.
     */
    public boolean isSuccess() {
        return errors.isEmpty();
    }

    public Map<Object, String> getBillNos() {
        return billNos;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public ValidateResultCollection getValidateResult() {
        return validateResult;
    }

    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return errors;
    }
}

// Stand-in for the platform's operation service: "save" and "submit" check must-input fields, then save to the store.
package kd.bos.service.operation;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.orm.datastore.MemoryStore;

public class OperationServiceImpl {
    private static final AtomicLong BILL_SEQ = new AtomicLong();

    /**
     * Only save and submit run here and other keys throw, while the platform runs whatever
     * operation the entity defines, with its validators and plug-ins.
     */
    public OperationResult localInvokeOperation(String opKey, DynamicObject[] data, OperateOption option) {
        if (!"submit".equals(opKey) && !"save".equals(opKey)) {
            throw new UnsupportedOperationException("operation " + opKey);
        }
        OperationResult result = new OperationResult();
        ValidateResult mustInput = new ValidateResult();
        for (DynamicObject bill : data) {
            checkMustInput(bill, bill, mustInput);
        }
        if (!mustInput.getAllErrorInfo().isEmpty()) {
            result.getValidateResult().getValidateErrors().add(mustInput);
            result.getAllErrorOrValidateInfo().addAll(mustInput.getAllErrorInfo());
            return result;
        }
        for (DynamicObject bill : data) {
            if ("submit".equals(opKey) && bill.containsProperty("billstatus")) {
                bill.set("billstatus", "B");
            }
            if (bill.containsProperty("billno") && isEmpty(bill.get("billno"))) {
                // Blank numbers take a process-wide counter, so the third is SQ00000003, where the
                // platform uses the entity's coding rule.
                bill.set("billno", String.format("SQ%08d", BILL_SEQ.incrementAndGet()));
            }
            MemoryStore.save(bill);
            result.getSuccessPkIds().add(bill.getPkValue());
            result.getBillNos().put(bill.getPkValue(), bill.getString("billno"));
        }
        return result;
    }

    private static void checkMustInput(DynamicObject bill, DynamicObject obj, ValidateResult errors) {
        for (DynamicProperty prop : obj.getDataEntityType().getProperties().values()) {
            Object value = obj.get(prop.getName());
            if (prop.isMustInput() && isEmpty(value)) {
                errors.getAllErrorInfo().add(new OperateErrorInfo(bill.getPkValue(),
                        String.format("请填写“%s”。", prop.getName())));
            }
            if (value instanceof DynamicObjectCollection && !(prop instanceof kd.bos.entity.property.MulBasedataProp)) {
                ((DynamicObjectCollection) value).forEach(row -> checkMustInput(bill, row, errors));
            }
        }
    }

    private static boolean isEmpty(Object value) {
        if (value instanceof LocaleString) {
            value = ((LocaleString) value).getLocaleValue();
        }
        return value == null || value.toString().isBlank() || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}

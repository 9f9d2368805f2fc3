/*
 * Turns a list of attendance data records into rows for a mobile table. The layout depends on the
 * modifyType given to the constructor. With a null modifyType, each row fills plain item columns:
 * name, result, unit, and optional latest and last values. With a code, it fills "diff_" columns
 * that carry a suffix picked by that code. Records that hold no item object produce no row, so
 * there can be fewer rows than records, while each row's template is still built from its record's
 * list position.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.mcontrol.mobtable.IMobTablePackageDataHandler;
import kd.bos.form.mcontrol.mobtable.MobTableRowBuilder;
import kd.bos.form.mcontrol.mobtable.MobTableRowData;
import kd.bos.form.mcontrol.mobtable.events.MobTableHandleResult;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

/**
 * 移动端考勤确认单考勤项目表格数据处理
 */
public class AttConfirmBillDataHandler implements IMobTablePackageDataHandler {
    /**
     * One candidate table row per record, read in list order.
     */
    private List<DynamicObject> adBatchDataList;
    /**
     * Null chooses the plain layout; "A" to "D" choose the diff column suffix.
     */
    private String modifyType;

    public AttConfirmBillDataHandler(List<DynamicObject> adBatchDataList, String modifyType) {
        this.adBatchDataList = adBatchDataList;
        this.modifyType = modifyType;
    }

    @Override
    public MobTableHandleResult handleData(MobTablePackageDataHandlerArgs mobTablePackageDataHandlerArgs) {
        List<MobTableColumn> mobTableColumns = mobTablePackageDataHandlerArgs.getMobTableColumns();
        // 构建表格效果数据，按行进行数据拼装
        int length = this.adBatchDataList.size();
        List<MobTableRowData> mobTableRowDataList = new ArrayList<>(16);
        MobTableHandleResult result = new MobTableHandleResult();

        for(int index = 0; index < length; ++index) {
            DynamicObject adBatchInfo = this.adBatchDataList.get(index);
            // The template is built with the record's list index, not with the count of rows kept
            // so far.
            MobTableRowData mobTableRowData = MobTableRowBuilder.buildTemplateRowData(index, mobTableColumns);
            DynamicObject itemDy = null;
            if(modifyType==null){
                // The property must exist and hold a DynamicObject; otherwise itemDy stays null
                // and the record is dropped.
                if(adBatchInfo.containsProperty("attitem") && adBatchInfo.get("attitem") instanceof  DynamicObject){
                    itemDy = adBatchInfo.getDynamicObject("attitem");
                }
            }else {
                if(adBatchInfo.containsProperty("diff_attitem") && adBatchInfo.get("diff_attitem") instanceof DynamicObject){
                    itemDy = adBatchInfo.getDynamicObject("diff_attitem");
                }
            }
            if(itemDy != null){
                String itemName =  itemDy.getLocaleString("name").getLocaleValue();
                String unitName = "";
                // The unit text is the combo label whose value equals the item's "unit" value;
                // duplicate values keep the first label, and an unmatched value leaves unitName
                // null.
                if(itemDy.getDynamicObjectType().getProperties().get("unit") != null){
                    List<ValueMapItem> unitItem = ((ComboProp)itemDy.getDynamicObjectType().getProperties().get("unit")).getComboItems();
                    Map<String, String> unitItemMap = unitItem.stream().collect(Collectors.toMap(ValueMapItem::getValue, e -> e.getName().getLocaleValue(), (first, second) -> first));
                    unitName = unitItemMap.get(itemDy.get("unit"));
                }

                if(modifyType==null){
                    mobTableRowData.setValue("attitemname", itemName);
                    mobTableRowData.setValue("attitemresult", adBatchInfo.get("value"));
                    mobTableRowData.setValue("attitemunit", unitName);
                    // Latest and last values are set only when the record's type has those
                    // properties.
                    if(adBatchInfo.containsProperty("latestvalue")){
                        mobTableRowData.setValue("attitemlatestresult", adBatchInfo.get("latestvalue"));
                    }
                    if(adBatchInfo.containsProperty("lastvalue")){
                        mobTableRowData.setValue("attitemlastresult", adBatchInfo.get("lastvalue"));
                    }
                }else {
                    String columnSuffix = "";
                    // For example, "B" writes to "diff_attitem_modify", "diff_value_modify" and so
                    // on; any other code leaves the suffix empty, giving columns such as
                    // "diff_attitem".
                    switch (modifyType){
                        case "A": columnSuffix = "_add";break;
                        case "B": columnSuffix = "_modify";break;
                        case "C": columnSuffix = "_remove";break;
                        case "D": columnSuffix = "_all";break;
                    }
                    mobTableRowData.setValue("diff_attitem"+columnSuffix, itemName);
                    if(adBatchInfo.containsProperty("diff_latestvalue")){
                        // The record's diff_latestvalue fills the "diff_value" column, not a
                        // latest-value column.
                        mobTableRowData.setValue("diff_value"+columnSuffix, adBatchInfo.get("diff_latestvalue"));
                    }
                    if(adBatchInfo.containsProperty("diff_lastvalue")){
                        mobTableRowData.setValue("diff_lastvalue"+columnSuffix, adBatchInfo.get("diff_lastvalue"));
                    }
                    mobTableRowData.setValue("diff_unit"+columnSuffix, unitName);
                }
                mobTableRowDataList.add(mobTableRowData);
            }
        }
        result.setMobTableRowDataList(mobTableRowDataList);
        return result;
    }

    @Override
    public Map<String, Object> getFmtInfo(MobTablePackageDataHandlerArgs mobTablePackageDataHandlerArgs) {
        // No extra format information is supplied for this table.
        return Collections.emptyMap();
    }

}

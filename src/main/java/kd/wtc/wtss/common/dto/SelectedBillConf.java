/*
 * Read-only snapshot of one wtp_selectedbillcnf record, filled only by fromDynamicObject; there
 * are no setters.
 */
package kd.wtc.wtss.common.dto;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;

/**
 * 单据类型配置（wtp_selectedbillcnf）的一条记录。
 */
public class SelectedBillConf {

    /** bill code, as in wtp_mobilerule.selectedbill */
    private String number;
    /** sort order */
    private int index;
    /** "1" enabled */
    private String enable;
    private boolean issupportquick;
    private String quickimg;
    private String quickname;

    public static SelectedBillConf fromDynamicObject(DynamicObject dy) {
        SelectedBillConf conf = new SelectedBillConf();
        conf.number = dy.getString("number");
        conf.index = dy.getInt("index");
        conf.enable = dy.getString("enable");
        conf.issupportquick = dy.getBoolean("issupportquick");
        conf.quickimg = dy.getString("quickimg");
        // quickname is a multilingual field; only the value for the current locale is kept, and it
        // is null when the field is null.
        LocaleString quickname = dy.getLocaleString("quickname");
        conf.quickname = quickname == null ? null : quickname.getLocaleValue();
        return conf;
    }

    public String getNumber() {
        return number;
    }

    public int getIndex() {
        return index;
    }

    public String getEnable() {
        return enable;
    }

    public boolean isIssupportquick() {
        return issupportquick;
    }

    public String getQuickimg() {
        return quickimg;
    }

    public String getQuickname() {
        return quickname;
    }
}

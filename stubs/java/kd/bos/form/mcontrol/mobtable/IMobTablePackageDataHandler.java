// Stand-in for the platform's mobile table data handler: builds the table's rows and format information.
package kd.bos.form.mcontrol.mobtable;

import java.util.Map;

import kd.bos.form.mcontrol.mobtable.events.MobTableHandleResult;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;

public interface IMobTablePackageDataHandler {
    MobTableHandleResult handleData(MobTablePackageDataHandlerArgs args);

    Map<String, Object> getFmtInfo(MobTablePackageDataHandlerArgs args);
}

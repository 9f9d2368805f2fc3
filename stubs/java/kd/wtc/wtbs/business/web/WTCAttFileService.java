// Stand-in for the sibling base app's attendance-file service: person and assignment information of files.
package kd.wtc.wtbs.business.web;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfileauth.Assign;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuthBase;
import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;
import kd.wtc.wtbs.common.model.attfileauth.AttPerson;

public final class WTCAttFileService {
    private WTCAttFileService() {
    }

    /** From the current versions of the files: the employee, and the assignment when the file has an admin org. */
    public static List<AttFileInfo> queryAttFileInfoByIds(List<Long> boIds) {
        List<AttFileInfo> infos = new ArrayList<>();
        QFilter filter = new QFilter("boid", "in", boIds).and("iscurrentversion", "=", true);
        for (DynamicObject file : new HRBaseServiceHelper("wtp_attfilebase").query("*", filter.toArray())) {
            AttPerson person = new AttPerson();
            person.setBoid(file.getLong("employee.id"));
            person.setName(file.getString("employee.name"));
            person.setNumber(file.getString("employee.number"));
            person.setHeadsculpture(file.getString("employee.headsculpture"));
            AttFileInfo info = new AttFileInfo();
            info.setAttPerson(person);
            if (file.getDynamicObject("adminorg") != null) {
                Assign assign = new Assign();
                assign.setAdminOrg(named(file.getDynamicObject("adminorg")));
                assign.setPosition(named(file.getDynamicObject("position")));
                assign.setJob(named(file.getDynamicObject("job")));
                info.setAssign(assign);
            }
            infos.add(info);
        }
        return infos;
    }

    private static AttFileAuthBase named(DynamicObject obj) {
        if (obj == null) {
            return null;
        }
        AttFileAuthBase base = new AttFileAuthBase();
        base.setName(obj.getString("name"));
        return base;
    }
}

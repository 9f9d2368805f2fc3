// Stand-in for the HR workbench control: keeps the global filter parameters the code sets.
package kd.bos.ext.hr.metadata.form.control;

import java.util.Map;

import kd.bos.form.control.Control;

public class Workbench extends Control {
    private Map<String, Object> globalCustomParam;

    public Workbench(String key) {
        super(key);
    }

    public void setGlobalCustomParam(Map<String, Object> param) { this.globalCustomParam = param; }

    public Map<String, Object> getGlobalCustomParam() { return globalCustomParam; }
}

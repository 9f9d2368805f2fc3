// Stand-in for the platform's open style: how a form opens and in which container.
package kd.bos.form;

public class OpenStyle {
    private ShowType showType;
    private String targetKey;

    public void setShowType(ShowType showType) { this.showType = showType; }

    public ShowType getShowType() { return showType; }

    public void setTargetKey(String targetKey) { this.targetKey = targetKey; }

    public String getTargetKey() { return targetKey; }
}

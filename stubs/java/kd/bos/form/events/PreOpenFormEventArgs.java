// Stand-in for the platform's pre-open form event: the show parameter of the form being opened, and whether to cancel.
package kd.bos.form.events;

public class PreOpenFormEventArgs {
    private final Object source;
    private boolean cancel;
    private String cancelMessage;

    public PreOpenFormEventArgs(Object source) {
        this.source = source;
    }

    public Object getSource() { return source; }

    public void setCancel(boolean cancel) { this.cancel = cancel; }

    public boolean isCancel() { return cancel; }

    public void setCancelMessage(String cancelMessage) { this.cancelMessage = cancelMessage; }

    public String getCancelMessage() { return cancelMessage; }
}

// Stand-in for the platform's form show type: how a form opens.
package kd.bos.form;

public enum ShowType {
    InContainer, Floating
}

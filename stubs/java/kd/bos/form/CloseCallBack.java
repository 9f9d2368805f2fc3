// Stand-in for the platform's close callback: an opaque token handed to a show parameter.
package kd.bos.form;

public class CloseCallBack {
}

// Stand-in for the platform's mobile form show parameter: a show parameter for a mobile form.
package kd.bos.form;

public class MobileFormShowParameter extends FormShowParameter {
}

// Stand-in for the sibling base app's rule-condition bean, read from a mobile scheme's condition JSON.
package kd.wtc.wtbs.business.daterange.access;

public class AccessDto {
}

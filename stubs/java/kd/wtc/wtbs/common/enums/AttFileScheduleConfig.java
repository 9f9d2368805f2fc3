// Stand-in for the sibling base app's kinds of attendance-file schedule.
package kd.wtc.wtbs.common.enums;

public enum AttFileScheduleConfig {
    TZ
}

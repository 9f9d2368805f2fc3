package kd.wtc.wtss.common.constants;

/**
 * PC 个人首页常量（实现类目前未使用任何常量）。
 */
public interface PersonHomePCConstants {
}

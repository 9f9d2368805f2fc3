// Stand-in for the platform's languages: the constant name is the language number.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US, zh_TW
}

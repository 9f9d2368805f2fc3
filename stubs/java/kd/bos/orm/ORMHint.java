// Stand-in for the platform's ORM query hints.
package kd.bos.orm;

public class ORMHint {
    public enum JoinHint {
        LEFT, INNER
    }
}

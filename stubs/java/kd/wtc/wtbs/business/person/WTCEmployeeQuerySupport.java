// Stand-in for the sibling base app's employee query service: the employee of a user.
package kd.wtc.wtbs.business.person;

public final class WTCEmployeeQuerySupport {
    private WTCEmployeeQuerySupport() {
    }

    public static Long queryEmployeeBoIdByUserId(long userId) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}

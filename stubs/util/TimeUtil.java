package util;

/** Stand-in for the login SDK's clock: token times are in seconds since the epoch. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Seconds since the epoch, the unit of the tokens' "exp" and "iat". */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000L;
    }
}

package util;

/** Stand-in for the login SDK's expiry helper: a lifetime in seconds becomes an expiry time. */
public class ExpirationCalculator {
    public long toExpirationTime(long expiresInSeconds) {
        return TimeUtil.currentTime() + expiresInSeconds;
    }
}

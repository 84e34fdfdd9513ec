package fido;

/** Stand-in for the login SDK's FIDO (local authentication) promotion options. */
public class LocalAuthPromotionOptions {
    private final boolean enabled;
    private final long intervalMillis;

    public LocalAuthPromotionOptions(boolean enabled, long intervalMillis) {
        this.enabled = enabled;
        this.intervalMillis = intervalMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}

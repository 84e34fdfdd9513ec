// Stand-in for the PowerConnect campaign library's configuration (the library is not available
// here): only what PowerConnectDialogActivity reads. Logging is off unless a caller turns it on.
package jp.co.weltalin.android.lib.powerconnect;

public final class PowerConnectConfig {
    private static volatile boolean loggingEnabled = false;

    private PowerConnectConfig() {
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}

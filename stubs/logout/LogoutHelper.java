package logout;

import android.content.Context;

/**
 * Stand-in for the login SDK's shared-session logout: the stand-in keeps no session beyond the
 * app's own store, so it reports success and the caller removes the account.
 */
public final class LogoutHelper {
    private LogoutHelper() {
    }

    public static void logoutWithCallback(Context context, LogoutCallback callback, boolean forceLogout) {
        callback.onSuccess();
    }
}

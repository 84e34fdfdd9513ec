package app.session;

import android.content.Context;

/**
 * Stand-in for the login SDK's session refresh after a sign-in: records the time of the account's
 * last sign-in session in the SDK's preferences.
 */
public final class SessionUpdater {
    private SessionUpdater() {
    }

    public static void update(Context context) {
        context.getApplicationContext().getSharedPreferences("cybevio_session", Context.MODE_PRIVATE).edit()
                .putLong("updated_at", System.currentTimeMillis()).apply();
    }
}

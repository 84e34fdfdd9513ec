package account;

import android.content.Context;

/**
 * Stand-in for the login SDK's check for single sign-on: the stand-in itself keeps the shared
 * sign-in, so it is always available.
 */
public final class DatabaseCounter {
    private DatabaseCounter() {
    }

    public static boolean isAvailable(Context context) {
        return true;
    }
}

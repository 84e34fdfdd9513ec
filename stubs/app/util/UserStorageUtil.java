package app.util;

import android.content.Context;

import storage.LoginStorage;

/** Stand-in for the login SDK's preparation of an account's storage before its tokens are saved. */
public final class UserStorageUtil {
    private UserStorageUtil() {
    }

    public static void prepare(Context context, String yid) {
        LoginStorage.getInstance().ensureInitialized(context);
    }
}

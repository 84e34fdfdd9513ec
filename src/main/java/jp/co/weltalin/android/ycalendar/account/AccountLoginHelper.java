package jp.co.weltalin.android.ycalendar.account;

import android.content.Context;

import cybevio.CybevioManager;

/**
 * The older login flow's result handling (the sync tutorial): whether an activity result comes
 * from the login screen that callLogin opens, and whether that login left the user signed in.
 */
public final class AccountLoginHelper {

    private AccountLoginHelper() {
    }

    public static boolean isLoginRequest(final int requestCode) {
        return AccountManager.isLoginResult(requestCode);
    }

    /** True when the app's login manager now holds a login. */
    public static boolean handleLoginResult(final Context context) {
        return CybevioManager.getInstance(context).isLoggedIn();
    }
}

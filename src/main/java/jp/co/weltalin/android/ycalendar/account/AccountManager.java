package jp.co.weltalin.android.ycalendar.account;

import android.content.Context;

import cybevio.CybevioManager;

/** The sign-in state as the older screens ask it: whether the user is logged in to the app. */
public final class AccountManager {

    private AccountManager() {
    }

    public static boolean isLoggedIn(final Context context) {
        return CybevioManager.getInstance(context).isAppLoginSupported();
    }
}

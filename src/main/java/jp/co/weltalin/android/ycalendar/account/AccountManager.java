package jp.co.weltalin.android.ycalendar.account;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

import cybevio.CybevioLoginListener;
import cybevio.CybevioManager;

/**
 * The sign-in state as the older screens ask it: whether the user is logged in to the app, and
 * the login and token refresh of the older sync settings, done through the app's login manager.
 */
public final class AccountManager {

    /** The request code the login screen answers with (CybevioManager's login flow). */
    private static final int LOGIN_REQUEST_CODE = 203;

    private final Context context;

    private AccountManager(final Context context) {
        this.context = context;
    }

    public static AccountManager getInstance(final Context context) {
        return new AccountManager(context.getApplicationContext());
    }

    public static boolean isLoggedIn(final Context context) {
        return CybevioManager.getInstance(context).isAppLoginSupported();
    }

    /** Whether an activity result comes from the login screen that login and callLogin open. */
    public static boolean isLoginResult(final int requestCode) {
        return requestCode == LOGIN_REQUEST_CODE;
    }

    public boolean isTokenValid() {
        return !CybevioManager.getInstance(context).isTokenExpired();
    }

    public void refreshToken(final Activity activity) throws TokenRefreshException {
        try {
            CybevioManager.getInstance(activity).refreshToken();
        } catch (Exception e) {
            throw new TokenRefreshException(e);
        }
    }

    /** Opens the login screen; its result comes back to the activity with the login request code. */
    public void login(final Activity activity, final AccountCallback callback) {
        callback.onLoginStart(Collections.<String, String>emptyMap());
        startLogin(activity);
    }

    /** The login of the older settings screens (their callLogin and login). */
    public static void startLogin(final Activity activity) {
        CybevioManager.getInstance(activity).startLoginWithRoute(CybevioLoginListener.LoginRoute.SETTING_DEFAULT, activity);
    }
}

package jp.co.weltalin.android.ycalendar.account;

import android.app.Activity;
import java.util.Map;

/** What a screen hears of a login that AccountManager.login starts for it. */
public class AccountCallback {

    protected final Activity activity;

    public AccountCallback(final Activity activity) {
        this.activity = activity;
    }

    /** The login screen is about to open. */
    public void onLoginStart(final Map<String, String> headers) {
    }
}

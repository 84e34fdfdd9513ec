package app.account;

import android.accounts.Account;

/**
 * The device account the synced calendars are stored under. Its type is the one the app's sync
 * authenticator declares (res/xml/sync_authenticator.xml).
 */
public final class AccountHelper {
    public static final String ACCOUNT_TYPE = "jp.co.weltalin.android.ycalendar";
    public static final String ACCOUNT_NAME = "ycalendar";

    private AccountHelper() {
    }

    public static Account getAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }
}

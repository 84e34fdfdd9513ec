package jp.co.weltalin.android.ycalendar.account;

/** The access token could not be refreshed (AccountManager.refreshToken). */
public class TokenRefreshException extends Exception {

    public TokenRefreshException(final Throwable cause) {
        super(cause);
    }
}

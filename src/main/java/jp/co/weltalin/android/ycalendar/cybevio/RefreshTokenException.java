package jp.co.weltalin.android.ycalendar.cybevio;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;

/**
 * A failed token refresh, wrapping what the login SDK threw. A fatal one needs the user to sign in
 * again; a non-fatal one may be retried.
 */
public class RefreshTokenException extends ApppkgcalException {
    private final boolean fatal;

    public RefreshTokenException(Throwable cause, boolean fatal) {
        super(cause, !fatal);
        this.fatal = fatal;
    }

    public boolean isFatal() {
        return fatal;
    }
}

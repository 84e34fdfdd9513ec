package jp.co.weltalin.android.ycalendar.ycalendar.web.caldav;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;

public class SyncFailedException extends ApppkgcalException {

    /**
     * Stays 0 unless the three-argument constructor sets it, so 0 means no code was given.
     */
    private int errorCode = 0;

    public SyncFailedException(String message) {
        super(message);
    }

    public SyncFailedException(String message, boolean isRecoverable) {
        super(message, isRecoverable);
    }

    public SyncFailedException(int code, String message, boolean isRecoverable) {
        super(message, isRecoverable);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Only a recoverable failure goes to the error report; a bad response code does not. */
    public boolean isReportable() {
        return getRecoverable();
    }
}

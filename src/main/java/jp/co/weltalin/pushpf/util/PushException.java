/*
 * Checked exception for push failures that may carry an AdState detail; errorDetail is null except
 * when the message-and-detail constructor supplies one.
 */
package jp.co.weltalin.pushpf.util;

import pushcommon.AdState;

public class PushException extends Exception {

    public final AdState errorDetail;

    public PushException() {
        errorDetail = null;
    }

    public PushException(String message, AdState errorDetail) {
        super(message);
        this.errorDetail = errorDetail;
    }

    public PushException(String message) {
        super(message);
        this.errorDetail = null;
    }

    public PushException(Throwable cause) {
        super(cause);
        this.errorDetail = null;
    }

}

/*
 * Checked exception for network failures during recovery. RecoveryActivity treats it like
 * UnknownHostException and shows a retry notice.
 */
package jp.co.weltalin.android.ycalendar.keystore;

/**
 * ネットワークエラー
 */

public class RecoveryNetworkException extends Exception {
    public RecoveryNetworkException(String message) {
        super(message);
    }
}

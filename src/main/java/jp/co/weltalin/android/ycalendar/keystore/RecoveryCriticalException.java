/*
 * Checked exception for a failure in a critical recovery step, carrying a message and a cause.
 * RecoveryActivity answers it with a close notice.
 */
package jp.co.weltalin.android.ycalendar.keystore;

/**
 * クリティカルな処理中にエラー
 */

public class RecoveryCriticalException extends Exception {
    public RecoveryCriticalException(String message, Throwable cause) {
        super(message, cause);
    }
}

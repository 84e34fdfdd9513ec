// Stand-in for the secure storage library's checked exception (the library is not available here):
// the key restore that RecoveryManager wraps declares it.
package jp.co.weltalin.android.common.security;

public class YJSecureException extends Exception {
    public YJSecureException(String message) {
        super(message);
    }

    public YJSecureException(String message, Throwable cause) {
        super(message, cause);
    }
}

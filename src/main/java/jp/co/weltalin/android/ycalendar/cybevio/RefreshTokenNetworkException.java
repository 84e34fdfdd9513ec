/*
 * Checked exception that holds only a detail message and adds no state.
 */
package jp.co.weltalin.android.ycalendar.cybevio;

public class RefreshTokenNetworkException extends Exception {

    public RefreshTokenNetworkException(String detailMessage) {
        super(detailMessage);
    }
}

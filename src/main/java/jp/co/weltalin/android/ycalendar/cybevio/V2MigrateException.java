/*
 * Checked exception that holds only a detail message, with no extra fields.
 */
package jp.co.weltalin.android.ycalendar.cybevio;

public class V2MigrateException extends Exception {

    public V2MigrateException(String detailMessage) {
        super(detailMessage);
    }
}

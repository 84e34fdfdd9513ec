/*
 * Checked exception that only passes its message to Exception.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.web.caldav;

public class CaldavProtocolException extends Exception {

    public CaldavProtocolException(String message) {
        super(message);
    }
}

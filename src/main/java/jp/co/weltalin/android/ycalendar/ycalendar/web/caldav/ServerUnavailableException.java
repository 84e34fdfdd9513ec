/*
 * Checked exception that holds only its message, with no other state.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.web.caldav;

public class ServerUnavailableException extends Exception {
    
    public ServerUnavailableException(String message) {
        super(message);
    }

}

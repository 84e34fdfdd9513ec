/*
 * Checked exception that carries just a message and nothing else.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.web.caldav;

public class CalendarConflictException extends Exception {
    
    public CalendarConflictException(String message) {
        super(message);
    }
}

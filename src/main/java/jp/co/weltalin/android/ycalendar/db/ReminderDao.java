package jp.co.weltalin.android.ycalendar.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * The reminders of a device calendar event, read from the calendar provider.
 */
public class ReminderDao {
    private final Context context;

    public ReminderDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The event's reminder minutes before its start; empty when it has none or can't be read. */
    public ArrayList<Integer> findByScheduleId(long eventId) {
        ArrayList<Integer> minutes = new ArrayList<Integer>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return minutes;
        }
        try {
            while (cursor.moveToNext()) {
                minutes.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return minutes;
    }
}

package jp.co.weltalin.android.ycalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/** Whether a device calendar event can be changed from the app (its calendar syncs its events). */
public final class CalendarSyncHelper {

    private CalendarSyncHelper() {
    }

    public static boolean isSyncEnabled(Context context, long eventId) {
        final Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.SYNC_EVENTS},
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    /** Whether a device calendar syncs its events (its events are shown and can be changed). */
    public static boolean isSyncCalendar(Context context, long calendarId) {
        final Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.SYNC_EVENTS},
                CalendarContract.Calendars._ID + " = ?", new String[]{String.valueOf(calendarId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }
}

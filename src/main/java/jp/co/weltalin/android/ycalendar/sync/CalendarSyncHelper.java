package jp.co.weltalin.android.ycalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/** Whether a device calendar event can be changed from the app (its calendar syncs its events). */
public final class CalendarSyncHelper {

    private CalendarSyncHelper() {
    }

    public static boolean isSyncEnabled(Context context, long eventId) {
        return isSet(context, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.SYNC_EVENTS, eventId);
    }

    /** Whether a device calendar syncs its events (its events are shown and can be changed). */
    public static boolean isSyncCalendar(Context context, long calendarId) {
        return isSet(context, CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.SYNC_EVENTS, calendarId);
    }

    /** Whether the row with that _ID has 1 in the flag column. */
    private static boolean isSet(Context context, android.net.Uri table, String column, long id) {
        final Cursor cursor = context.getContentResolver().query(table, new String[]{column},
                android.provider.BaseColumns._ID + " = ?", new String[]{String.valueOf(id)}, null);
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

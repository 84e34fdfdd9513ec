package jp.co.weltalin.android.ycalendar.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.CalendarContract;

/** Reads the device calendars' events (the calendar provider) for the older alarm service. */
public final class SyncEventStore {
    private final Context context;

    private SyncEventStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SyncEventStore getInstance(Context context) {
        return new SyncEventStore(context);
    }

    /** The event's title, start, calendar, place and all-day flag, or null when the event is gone or can't be read. */
    public ContentValues findEvent(long eventId) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ALL_DAY},
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues event = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, event);
            return event;
        } finally {
            cursor.close();
        }
    }
}

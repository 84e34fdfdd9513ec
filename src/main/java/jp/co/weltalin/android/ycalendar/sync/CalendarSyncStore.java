/*
 * Builds one ScheduleItem from the calendar provider's Instances table for a device event inside a
 * time window. Each createItem call opens its own cursor and closes it before returning, so a
 * store holds nothing but the context, and getInstance hands out a new one each time.
 */
package jp.co.weltalin.android.ycalendar.sync;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/** Schedules of the device calendars (type 1) for the older month screen. */
public class CalendarSyncStore {

    private final Context context;

    /**
     * Keeps the application context, so a store held longer than an activity does not keep that
     * activity alive.
     */
    private CalendarSyncStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CalendarSyncStore getInstance(Context context) {
        return new CalendarSyncStore(context);
    }

    /** The first occurrence of the device event between begin and end, null without one. */
    public ScheduleItem createItem(long eventId, long begin, long end) {
        // The Instances URI takes the window as two path segments, begin then end in epoch
        // milliseconds; an event with no occurrence inside it gives an empty cursor.
        final Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end);
        // Rows are limited to the one event and sorted by BEGIN, so a daily event queried over a
        // week gives seven rows and moveToFirst picks the first day's.
        final Cursor cursor = context.getContentResolver().query(uri.build(),
                new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID,
                        CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END},
                CalendarContract.Instances.EVENT_ID + " = ?", new String[]{String.valueOf(eventId)},
                CalendarContract.Instances.BEGIN);
        // ContentResolver.query may return null, for example when the provider can't be reached;
        // that reads as no schedule.
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Indexes follow the projection: 0 event id, 1 calendar id, 2 title, 3 begin, 4 end.
            return new ScheduleItem(1, cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getLong(4));
        } finally {
            // The finally block closes the cursor on every path, including the early return for an
            // empty result.
            cursor.close();
        }
    }

    /** Nothing is held open between queries. */
    public void close() {
    }
}

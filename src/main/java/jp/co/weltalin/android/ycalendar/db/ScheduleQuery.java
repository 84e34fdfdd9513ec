package jp.co.weltalin.android.ycalendar.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import jp.co.weltalin.android.ycalendar.schedule.Schedule;

/** Reads device calendar events (type 1) from the calendar provider for the older alarm screen. */
public final class ScheduleQuery {
    private final Context context;

    private ScheduleQuery(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScheduleQuery getInstance(Context context) {
        return new ScheduleQuery(context);
    }

    /** The first occurrence of event {@code id} that begins in [from, to], or null. */
    public Schedule findSchedule(long id, long from, long to) {
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, from);
        ContentUris.appendId(uri, to);
        Cursor cursor = context.getContentResolver().query(uri.build(),
                new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                        CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.ALL_DAY},
                CalendarContract.Instances.EVENT_ID + " = ?", new String[]{String.valueOf(id)},
                CalendarContract.Instances.BEGIN);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Schedule(id, cursor.getString(0), cursor.getLong(1), cursor.getLong(2), 1, "", 0, -1,
                    cursor.getString(3), cursor.getInt(4) == 1 ? 1 : 0);
        } finally {
            cursor.close();
        }
    }
}

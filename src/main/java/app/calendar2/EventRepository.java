/*
 * Writes and counts rows in the calendar provider's Events table. create builds an instance bound
 * to the application context. addEvent turns a ScheduleEvent into column values through
 * EventValues with requiresHandling true, then inserts them. countEvents counts the events that
 * belong to one calendar id.
 */
package app.calendar2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.schedule2.ScheduleEvent;
import app.util.PermissionUtil;

public class EventRepository {
    private final Context context;
    private final ContentResolver resolver;

    private EventRepository(Context context) {
        // The application context is stored, so the repository does not hold an activity.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    public static Uri getEventsUri() {
        return CalendarContract.Events.CONTENT_URI;
    }

    public static EventRepository create(Context context) {
        return new EventRepository(context);
    }

    /**
     * Returns the new event's row id, taken from the last path segment of the returned URI.
     * Returns -1 without permission or when the provider returns no URI.
     */
    private long insert(ContentValues cv) {
        if (!PermissionUtil.hasCalendarPermission(context)) {
            return -1;
        }
        Uri uri = resolver.insert(getEventsUri(), cv);
        if (uri == null) {
            return -1;
        }
        return Long.parseLong(uri.getLastPathSegment());
    }

    public long addEvent(ScheduleEvent event) {
        return insert(EventValues.toContentValues(event, true));
    }

    public long countEvents(long calendarId) {
        if (!PermissionUtil.hasCalendarPermission(context)) {
            return 0;
        }
        if (resolver == null) {
            return 0;
        }
        long count = 0;
        // Counts with getCount over every column of the matching rows. Any exception returns 0,
        // because the count is only set after the query succeeds.
        try (Cursor c = resolver.query(getEventsUri(), null, EventValues.instanceColumns.calendarIdColumn + " = ?", new String[]{String.valueOf(calendarId)}, null, null)) {
            if (c != null) {
                count = (long) c.getCount();
            }
        } catch (Exception e) {
            return count;
        }
        return count;
    }
}

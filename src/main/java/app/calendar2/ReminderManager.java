/*
 * Adds and removes rows in the calendar provider's Reminders table for a given event id. Both
 * methods return silently without calendar permission. The resolver comes from the constructor's
 * context, while the permission check uses the context passed to each call.
 */
package app.calendar2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import app.util.DebugLog;
import app.util.PermissionUtil;

@SuppressLint("NewApi")
public class ReminderManager {
    private ContentResolver resolver;

    public ReminderManager(Context context) {
        resolver = context.getContentResolver();
    }

    private Uri getRemindersUri() {
        return CalendarContract.Reminders.CONTENT_URI;
    }

    public void addReminder(Context context, int minutes, long eventId) {
        DebugLog.info("ReminderManager", "setRemindear EVENT_ID=" + eventId + " MINUTES=" + minutes);
        if (!PermissionUtil.hasCalendarPermission(context)) {
            return;
        }
        try {
            ContentValues event = new ContentValues();
            event.put("minutes", Integer.valueOf(minutes));
            event.put("event_id", Long.valueOf(eventId));
            // Method 1 is the provider's alert reminder. A failing insert is swallowed, so the
            // caller cannot tell whether a reminder was stored.
            event.put("method", Integer.valueOf(1));
            resolver.insert(getRemindersUri(), event);
        } catch (Exception e) {
        }
    }

    public void removeReminders(Context context, long eventId) {
        if (!PermissionUtil.hasCalendarPermission(context)) {
            return;
        }
        String[] selectionArgs = {String.valueOf(eventId)};
        // Deletes every reminder of the event, so calling this before addReminder replaces the
        // existing reminders; exceptions here are not caught.
        resolver.delete(getRemindersUri(), "event_id= ?", selectionArgs);
    }
}

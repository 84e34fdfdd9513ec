package jp.co.weltalin.android.ycalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;

import jp.co.weltalin.android.ycalendar.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.sync.CalendarSyncStore;
import jp.co.weltalin.android.ycalendar.sync.SyncEventStore;

/** Reads device calendar events (type 1) from the calendar provider for the older alarm screen. */
public final class ScheduleQuery {
    private final Context context;

    private ScheduleQuery(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScheduleQuery getInstance(Context context) {
        return new ScheduleQuery(context);
    }

    /** The first occurrence of event {@code id} that begins in [from, to], with its place; or null. */
    public Schedule findSchedule(long id, long from, long to) {
        ScheduleItem item = CalendarSyncStore.getInstance(context).createItem(id, from, to);
        if (item == null) {
            return null;
        }
        ContentValues event = SyncEventStore.getInstance(context).findEvent(id);
        String location = event == null ? null : event.getAsString(CalendarContract.Events.EVENT_LOCATION);
        boolean allDay = event != null && Integer.valueOf(1).equals(event.getAsInteger(CalendarContract.Events.ALL_DAY));
        return new Schedule(id, item.getTitle(), item.getStart(), item.getEnd(), 1, "", 0, -1, location, allDay ? 1 : 0);
    }
}

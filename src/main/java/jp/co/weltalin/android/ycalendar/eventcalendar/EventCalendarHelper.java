package jp.co.weltalin.android.ycalendar.eventcalendar;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/**
 * Rows of the subscribed event calendars (sports, sales ...) in the older month screen's day
 * list: the app's repository returns them with the day's schedules, and they are shown first.
 */
public final class EventCalendarHelper {

    private EventCalendarHelper() {
    }

    /** Moves the day's event calendar rows to the head of the list, in their order. */
    public static void loadEvents(ArrayList<ScheduleItem> items) {
        final List<ScheduleItem> events = new ArrayList<ScheduleItem>();
        for (ScheduleItem item : items) {
            if (isEventItem(item)) {
                events.add(item);
            }
        }
        items.removeAll(events);
        items.addAll(0, events);
    }

    /** A schedule of a subscribed event calendar (a folder of the Event main type). */
    public static boolean isEventItem(ScheduleItem item) {
        final Schedule schedule = item == null ? null : item.getSchedule();
        return schedule instanceof Schedule.Internal
                && ((Schedule.Internal) schedule).getFolder().getMainType() instanceof Folder.MainType.Event;
    }

    public static boolean isEventAt(List<ScheduleItem> items, int position) {
        return position >= 0 && position < items.size() && isEventItem(items.get(position));
    }
}

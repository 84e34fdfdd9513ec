package jp.co.weltalin.android.ycalendar.schedule;

import android.content.Context;

/** Schedules of the old local schedule table (type 0), as the older alarm screen reads them. */
public final class ScheduleStore {
    private ScheduleStore() {
    }

    /** The schedule with that id, null when it is missing or deleted. */
    public static Schedule getSchedule(Context context, long id) {
        ScheduleItem item = ScheduleDao.getSchedule(context, id);
        return item == null ? null : Schedule.fromItem(item);
    }
}

package jp.co.weltalin.android.ycalendar.schedule;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.calendar.model.Unixtime;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;

import jp.co.weltalin.android.ycalendar.infra.source.db.invalid.InvalidDataSource;

/** Schedules of the app's calendar (type 2) for the older month screen. */
public final class ScheduleRepository {

    private ScheduleRepository() {
    }

    /**
     * The schedule with that id among the ones around today (a year back and ahead), null when
     * none matches.
     */
    public static ScheduleItem getSchedule(Context context, long eventId) {
        final Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -1);
        final Calendar to = Calendar.getInstance();
        to.add(Calendar.YEAR, 1);
        final List<Schedule> schedules = ServiceProvider.createAdModule((Application) context.getApplicationContext())
                .getEventsBetween(Unixtime.fromMillis(from.getTimeInMillis()), Unixtime.fromMillis(to.getTimeInMillis()), true)
                .blockingGet(Collections.<Schedule>emptyList());
        for (Schedule schedule : schedules) {
            final ScheduleItem item = ScheduleLoader.toItem(schedule);
            if (item.getType() == 2 && item.getEventId() == eventId) {
                return item;
            }
        }
        return null;
    }

    /** Whether the schedule can still be copied or moved (it is in the app's calendar). */
    public static boolean isAvailable(Context context, long eventId, long dataId) {
        return getSchedule(context, eventId) != null;
    }

    /** How many of the account's schedules the server refused. */
    public static long getInvalidDataCount(Context context) {
        return new InvalidDataSource(context).count();
    }
}

package app.calendar2;

import android.content.ContentValues;

import app.schedule2.ScheduleEvent;
import app.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EventValues {
    public static final TimePagerAdapter eventColumns = TimePagerAdapter.getInstance();
    public static final EventColumnSet instanceColumns = EventColumnSet.getInstance();

    /**
     * addEvent passes requiresHandling true; then an empty rrule leaves duration unset instead of
     * setting it to null.
     */
    public static ContentValues toContentValues(ScheduleEvent event, boolean requiresHandling) {
        ContentValues cv = new ContentValues();
        cv.put(eventColumns.calendarId, Long.valueOf(event.getCalendarId()));
        cv.put(eventColumns.title, event.getTitle());
        long dtstart = event.getStartTime();
        long dtend = event.getEndTime();
        // An all-day event (1) has both times cut to local midnight, and the end moves one day
        // on, so the end is exclusive. For example, a start and end on the same day
        // give a one-day span.
        if (event.getAllDay() == 1) {
            Calendar dtstartCal = Calendar.getInstance();
            dtstartCal.setTimeInMillis(event.getStartTime());
            DateUtil.clearTime(dtstartCal);

            Calendar dtendCal = Calendar.getInstance();
            dtendCal.setTimeInMillis(event.getEndTime());
            DateUtil.clearTime(dtendCal);

            dtendCal.add(Calendar.DATE, 1);
            // getOffset includes daylight saving at each midnight. In UTC+9, local midnight is 15:00 UTC the day
            // before; adding 9 h gives 00:00 UTC on the same date.
            TimeZone zone = TimeZone.getDefault();
            dtstartCal.setTimeInMillis(dtstartCal.getTimeInMillis() + zone.getOffset(dtstartCal.getTimeInMillis()));
            dtendCal.setTimeInMillis(dtendCal.getTimeInMillis() + zone.getOffset(dtendCal.getTimeInMillis()));

            dtend = dtendCal.getTimeInMillis();
            dtstart = dtstartCal.getTimeInMillis();

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(dtstart);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(dtend);
            cv.put(eventColumns.allDay, Integer.valueOf(1));
        } else {
            cv.put(eventColumns.allDay, Integer.valueOf(0));
        }
        cv.put(eventColumns.dtstart, Long.valueOf(dtstart));
        if (!requiresHandling) {
            if (event.getAllDay() == 1) {
                // A null or empty rrule stores an absolute dtend; any other rrule nulls dtend and
                // writes a duration instead.
                if (event.getRrule() == null || "".equals(event.getRrule())) {
                    cv.put(eventColumns.duration, (String) null);
                    cv.put(eventColumns.dtend, Long.valueOf(dtend));
                } else {
                    cv.put(eventColumns.dtend, (String) null);
                    cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getAllDay()));
                }
            } else if (event.getRrule() == null || "".equals(event.getRrule())) {
                cv.put(eventColumns.duration, (String) null);
                cv.put(eventColumns.dtend, Long.valueOf(dtend));
            } else {
                cv.put(eventColumns.dtend, (String) null);
                cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getAllDay()));
            }
        } else if (event.getRrule() == null || "".equals(event.getRrule())) {
            cv.put(eventColumns.dtend, Long.valueOf(dtend));
        } else {
            cv.put(eventColumns.dtend, (String) null);
            cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getAllDay()));
        }
        if (event.isReadOnly()) {
            cv.put(eventColumns.hasAlarm, Integer.valueOf(1));
        } else {
            cv.put(eventColumns.hasAlarm, Integer.valueOf(0));
        }
        cv.put(eventColumns.eventLocation, event.getLocation());
        cv.put(eventColumns.description, event.getMemo());
        // The rrule column follows hasRrule, separate from the empty-rrule check used above.
        if (event.hasRrule()) {
            cv.put(eventColumns.rrule, event.getRrule());
        } else {
            cv.putNull(eventColumns.rrule);
        }
        TimeZone tz = TimeZone.getDefault();
        // The timezone is always the device default at the moment of conversion.
        cv.put(eventColumns.timezone, tz.getID());
        return cv;
    }

    /**
     * All-day (1) gives whole days, e.g. 86,400,000 ms gives "P1D"; other values give seconds,
     * e.g. 5,400,000 ms gives "P5400S". Integer division drops partial units. The fixed locale
     * keeps digits independent of the device locale.
     */
    private static String formatDuration(long ms, int allDay) {
        return allDay == 1 ? String.format(Locale.JAPAN, "P%dD", Long.valueOf(ms / 86400000L)) : String.format(Locale.JAPAN, "P%dS", Long.valueOf(ms / 1000));
    }
}

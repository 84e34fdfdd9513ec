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
     * addEvent passes requiresHandling true; then an empty location leaves duration unset instead
     * of setting it to null.
     */
    public static ContentValues toContentValues(ScheduleEvent event, boolean requiresHandling) {
        ContentValues cv = new ContentValues();
        cv.put(eventColumns.calendarId, Long.valueOf(event.getSourceId()));
        cv.put(eventColumns.title, event.getTitle());
        long dtstart = event.getUpdatedTime();
        long dtend = event.getCreatedTime();
        // Repeat type 1 is stored as all-day. Both times are cut to local midnight and the end
        // moves one day on, so the end is exclusive. For example, a start and end on the same day
        // give a one-day span.
        if (event.getRepeatType() == 1) {
            Calendar dtstartCal = Calendar.getInstance();
            dtstartCal.setTimeInMillis(event.getUpdatedTime());
            DateUtil.clearTime(dtstartCal);

            Calendar dtendCal = Calendar.getInstance();
            dtendCal.setTimeInMillis(event.getCreatedTime());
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
            if (event.getRepeatType() == 1) {
                // A null or empty location stores an absolute dtend; any other location nulls
                // dtend and writes a duration instead.
                if (event.getLocation() == null || "".equals(event.getLocation())) {
                    cv.put(eventColumns.duration, (String) null);
                    cv.put(eventColumns.dtend, Long.valueOf(dtend));
                } else {
                    cv.put(eventColumns.dtend, (String) null);
                    cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getRepeatType()));
                }
            } else if (event.getLocation() == null || "".equals(event.getLocation())) {
                cv.put(eventColumns.duration, (String) null);
                cv.put(eventColumns.dtend, Long.valueOf(dtend));
            } else {
                cv.put(eventColumns.dtend, (String) null);
                cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getRepeatType()));
            }
        } else if (event.getLocation() == null || "".equals(event.getLocation())) {
            cv.put(eventColumns.dtend, Long.valueOf(dtend));
        } else {
            cv.put(eventColumns.dtend, (String) null);
            cv.put(eventColumns.duration, formatDuration(dtend - dtstart, event.getRepeatType()));
        }
        if (event.isReadOnly()) {
            cv.put(eventColumns.readOnly, Integer.valueOf(1));
        } else {
            cv.put(eventColumns.readOnly, Integer.valueOf(0));
        }
        cv.put(eventColumns.subtitle, event.getSubtitle());
        cv.put(eventColumns.memo, event.getMemo());
        // The location column follows hasLocation, separate from the empty-location check used
        // above.
        if (event.hasLocation()) {
            cv.put(eventColumns.location, event.getLocation());
        } else {
            cv.putNull(eventColumns.location);
        }
        TimeZone tz = TimeZone.getDefault();
        // The timezone is always the device default at the moment of conversion.
        cv.put(eventColumns.timezone, tz.getID());
        return cv;
    }

    /**
     * Repeat type 1 gives whole days, e.g. 86,400,000 ms gives "P1D"; other types give seconds,
     * e.g. 5,400,000 ms gives "P5400S". Integer division drops partial units. The fixed locale
     * keeps digits independent of the device locale.
     */
    private static String formatDuration(long ms, int repeatType) {
        return repeatType == 1 ? String.format(Locale.JAPAN, "P%dD", Long.valueOf(ms / 86400000L)) : String.format(Locale.JAPAN, "P%dS", Long.valueOf(ms / 1000));
    }
}

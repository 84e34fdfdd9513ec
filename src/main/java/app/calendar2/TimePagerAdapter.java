/*
 * Keeps the event column names as final fields of a single eagerly built object, so callers take
 * keys from getInstance() rather than repeating the constants.
 */
package app.calendar2;

import android.provider.CalendarContract;

/**
 * The column names of the device calendar provider's events table that EventValues writes
 * (CalendarContract.Events).
 */
public final class TimePagerAdapter {
    /**
     * Built when the class loads; getInstance returns this one object to every caller.
     */
    private static final TimePagerAdapter INSTANCE = new TimePagerAdapter();

    /**
     * Each field holds the provider's column name, used as the key under which a value is put for
     * that column.
     */
    public final String calendarId = CalendarContract.Events.CALENDAR_ID;
    public final String title = CalendarContract.Events.TITLE;
    public final String dtstart = CalendarContract.Events.DTSTART;
    public final String dtend = CalendarContract.Events.DTEND;
    public final String allDay = CalendarContract.Events.ALL_DAY;
    public final String duration = CalendarContract.Events.DURATION;
    public final String rrule = CalendarContract.Events.RRULE;
    public final String eventLocation = CalendarContract.Events.EVENT_LOCATION;
    public final String description = CalendarContract.Events.DESCRIPTION;
    public final String hasAlarm = CalendarContract.Events.HAS_ALARM;
    public final String timezone = CalendarContract.Events.EVENT_TIMEZONE;

    /**
     * Private, so no second instance can be made.
     */
    private TimePagerAdapter() {
    }

    public static TimePagerAdapter getInstance() {
        return INSTANCE;
    }
}

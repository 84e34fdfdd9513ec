package app.calendar2;

import android.provider.CalendarContract;

/**
 * The column names of the device calendar provider's events that the counts and the developer
 * database screen read (CalendarContract.Events).
 */
public final class EventColumnSet {
    private static final EventColumnSet INSTANCE = new EventColumnSet();

    public final String calendarIdColumn = CalendarContract.Events.CALENDAR_ID;
    public final String idColumn = CalendarContract.Events._ID;
    public final String titleColumn = CalendarContract.Events.TITLE;
    public final String descriptionColumn = CalendarContract.Events.DESCRIPTION;

    private EventColumnSet() {
    }

    public static EventColumnSet getInstance() {
        return INSTANCE;
    }
}

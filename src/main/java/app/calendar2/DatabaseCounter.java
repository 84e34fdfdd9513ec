/*
 * Holds the calendars-table column names and the write access levels as final fields of one shared
 * object, so queries take them from getInstance() instead of from the constants.
 */
package app.calendar2;

import android.provider.CalendarContract;

/**
 * The column names of the device calendar provider's calendars table that CalendarManager reads
 * (CalendarContract.Calendars).
 */
public final class DatabaseCounter {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller gets
     * the same object.
     */
    private static final DatabaseCounter INSTANCE = new DatabaseCounter();

    /**
     * Each String field is a column name for projections and selections; for example, id holds
     * "_id".
     */
    public final String id = CalendarContract.Calendars._ID;
    public final String displayName = CalendarContract.Calendars.CALENDAR_DISPLAY_NAME;
    public final String accountName = CalendarContract.Calendars.ACCOUNT_NAME;
    public final String color = CalendarContract.Calendars.CALENDAR_COLOR;
    public final String colorKey = CalendarContract.Calendars.CALENDAR_COLOR_KEY;
    public final String accessLevel = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL;
    public final String ownerAccount = CalendarContract.Calendars.OWNER_ACCOUNT;
    public final String accountType = CalendarContract.Calendars.ACCOUNT_TYPE;
    public final String visible = CalendarContract.Calendars.VISIBLE;
    /** The access levels that allow writing: contributor, editor and owner. */
    public final int writeAccessLevel = CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
    public final int editAccessLevel = CalendarContract.Calendars.CAL_ACCESS_EDITOR;
    public final int ownerAccessLevel = CalendarContract.Calendars.CAL_ACCESS_OWNER;

    /**
     * Private, so INSTANCE is the only instance there is.
     */
    private DatabaseCounter() {
    }

    public static DatabaseCounter getInstance() {
        return INSTANCE;
    }
}

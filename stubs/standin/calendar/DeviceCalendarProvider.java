package standin.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Stand-in for the device's calendar provider (CalendarContract, authority
 * "com.android.calendar"), which the JVM runs do not have. Tests and the Robolectric start command
 * register it with {@code Robolectric.setupContentProvider(DeviceCalendarProvider.class,
 * CalendarContract.AUTHORITY)}. It keeps calendars, events and reminders in an in-memory SQLite
 * database and answers the URIs the app uses: calendars, events (with the calendar columns joined
 * in, as the system provider does), events/#, reminders and instances/when/begin/end. Instances are
 * one per event (recurrence rules are stored and returned, not expanded), windowed by begin/end.
 */
public class DeviceCalendarProvider extends ContentProvider {

    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int REMINDERS = 5;
    private static final int INSTANCES = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = CalendarContract.AUTHORITY;
        MATCHER.addURI(a, "calendars", CALENDARS);
        MATCHER.addURI(a, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(a, "events", EVENTS);
        MATCHER.addURI(a, "events/#", EVENT_ID);
        MATCHER.addURI(a, "reminders", REMINDERS);
        MATCHER.addURI(a, "instances/when/#/#", INSTANCES);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor;
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                cursor = db.query("Calendars", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CALENDAR_ID:
                cursor = db.query("Calendars", projection, and("_id = " + ContentUris.parseId(uri), selection),
                        selectionArgs, null, null, sortOrder);
                break;
            case EVENTS:
                cursor = db.query("EventsView", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case EVENT_ID:
                cursor = db.query("EventsView", projection, and("_id = " + ContentUris.parseId(uri), selection),
                        selectionArgs, null, null, sortOrder);
                break;
            case REMINDERS:
                cursor = db.query("Reminders", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case INSTANCES: {
                long begin = Long.parseLong(uri.getPathSegments().get(2));
                long end = Long.parseLong(uri.getPathSegments().get(3));
                String window = "begin < " + end + " AND end > " + begin;
                cursor = db.query("InstancesView", projection, and(window, selection), selectionArgs, null, null,
                        sortOrder);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        long id = db.insertOrThrow(table, null, values);
        notifyChange();
        return ContentUris.withAppendedId(base(uri), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        String where = match == EVENT_ID || match == CALENDAR_ID
                ? and("_id = " + ContentUris.parseId(uri), selection) : selection;
        int count = db.delete(table(uri), where, selectionArgs);
        if (match == EVENT_ID) {
            db.delete("Reminders", "event_id = " + ContentUris.parseId(uri), null);
        }
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        String where = match == EVENT_ID || match == CALENDAR_ID
                ? and("_id = " + ContentUris.parseId(uri), selection) : selection;
        int count = db.update(table(uri), values, where, selectionArgs);
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return "Events";
            case REMINDERS:
                return "Reminders";
            default:
                throw new IllegalArgumentException("Read-only or unknown calendar URI " + uri);
        }
    }

    private static Uri base(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
            case CALENDAR_ID:
                return CalendarContract.Calendars.CONTENT_URI;
            case REMINDERS:
                return CalendarContract.Reminders.CONTENT_URI;
            default:
                return CalendarContract.Events.CONTENT_URI;
        }
    }

    private static String and(String a, String b) {
        return b == null || b.isEmpty() ? a : "(" + a + ") AND (" + b + ")";
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "calendar_displayName TEXT, calendar_color INTEGER NOT NULL DEFAULT 0, "
                    + "calendar_access_level INTEGER NOT NULL DEFAULT 700, account_name TEXT, account_type TEXT, "
                    + "name TEXT, ownerAccount TEXT, visible INTEGER NOT NULL DEFAULT 1, "
                    + "sync_events INTEGER NOT NULL DEFAULT 1, calendar_timezone TEXT)");
            db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, "
                    + "title TEXT, description TEXT, eventLocation TEXT, allDay INTEGER NOT NULL DEFAULT 0, "
                    + "dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT, eventEndTimezone TEXT, "
                    + "rrule TEXT, rdate TEXT, exdate TEXT, hasAlarm INTEGER NOT NULL DEFAULT 0, "
                    + "eventColor INTEGER, eventStatus INTEGER, availability INTEGER NOT NULL DEFAULT 0, "
                    + "deleted INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, "
                    + "minutes INTEGER, method INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE VIEW EventsView AS SELECT Events.*, Calendars.calendar_displayName, "
                    + "Calendars.calendar_color, Calendars.calendar_access_level, Calendars.account_name, "
                    + "Calendars.account_type, Calendars.visible FROM Events LEFT JOIN Calendars "
                    + "ON Events.calendar_id = Calendars._id");
            db.execSQL("CREATE VIEW InstancesView AS SELECT EventsView.*, EventsView._id AS event_id, "
                    + "dtstart AS begin, COALESCE(dtend, dtstart) AS end FROM EventsView WHERE deleted = 0");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

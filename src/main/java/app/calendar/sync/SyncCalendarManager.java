/*
 * Static helpers that read and change sync_calendar_table in the database opened by the
 * SyncDbManager singleton. Reads go through queryCalendars, which yields full SyncCalendar
 * objects, or queryCalendarsWithSync, which yields EventSyncData. Both use
 * SyncCalendar.columnNames, sort by display name and return an empty list instead of null.
 * Single-row lookups take the first element of that list. Writes turn a SyncCalendar into
 * ContentValues and go through insertValues, updateValues or a delete keyed by _id. A few checks
 * combine this table with the settings list or the event table.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.schedule2.EventSyncData;
import app.stamp2.SettingManager;
import app.util.DebugLog;

public class SyncCalendarManager extends SyncTableBase {
    /**
     * Binds the id as a query argument and returns the number of rows removed, which is 0 when no
     * row had that id.
     */
    public static int deleteById(Context context, long id) {
        int rowsDeleted = SyncDbManager.getInstance(context).getDatabase().delete("sync_calendar_table", "_id = ?", new String[]{String.valueOf(id)});
        DebugLog.logValue("SyncCalendarManager", id, rowsDeleted);
        return rowsDeleted;
    }

    public static int deleteCalendar(Context context, SyncCalendar syncCalendar) {
        return deleteById(context, syncCalendar.getId());
    }

    /**
     * A null where clause removes every row of the table, and the returned count is how many rows
     * went.
     */
    public static int deleteAll(Context context) {
        int rowsDeleted = SyncDbManager.getInstance(context).getDatabase().delete("sync_calendar_table", (String) null, (Object[]) null);
        DebugLog.logCode("SyncCalendarManager", rowsDeleted);
        return rowsDeleted;
    }

    /**
     * Takes the first entry of the name-ordered result, or returns null when no row carries this
     * id.
     */
    public static EventSyncData getSyncCalendarById(Context context, long id) {
        List<EventSyncData> calendars = queryCalendarsWithSync(context, "_id = ?", new String[]{String.valueOf(id)});
        if (calendars.size() > 0) {
            return calendars.get(0);
        }
        return null;
    }

    /**
     * For example, "abc" gives "/dav/abc/Calendar", and null gives null.
     */
    public static String calendarPath(String path) {
        if (path != null) {
            return "/dav/" + path + "/Calendar";
        }
        return null;
    }

    public static List<SyncCalendar> getDirtyCalendars(Context context) {
        return queryCalendars(context, "dirty = ?", new String[]{String.valueOf(1)});
    }

    /**
     * Only SQL NULL is excluded, so a row whose linkage_type is an empty string still counts as
     * linked.
     */
    public static List<SyncCalendar> getLinkedCalendars(Context context) {
        return queryCalendars(context, "linkage_type IS NOT NULL", null);
    }

    public static SyncCalendar getCalendarById(Context context, long id) {
        List<SyncCalendar> calendars = queryCalendars(context, "_id = ?", new String[]{String.valueOf(id)});
        if (calendars == null || calendars.size() < 1) {
            return null;
        }
        return calendars.get(0);
    }

    /**
     * Same table, projection and ordering as queryCalendars, but each row is copied into an
     * EventSyncData that takes only some of the columns plus two fixed numbers. If reading any row
     * throws, the error is logged and the rows built so far are returned. The cursor is closed in
     * every case.
     */
    private static List<EventSyncData> queryCalendarsWithSync(Context context, String selection, String[] selectionArgs) {
        SQLiteDatabase database = SyncDbManager.getInstance(context).getDatabase();
        List<EventSyncData> calendars = new ArrayList<>();
        Cursor cursor = database.query("sync_calendar_table", SyncCalendar.columnNames, selection, selectionArgs, null, null, "calendar_displayName");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // EventSyncData always gets a non-null name, because a missing display
                        // name is replaced below.
                        String displayName = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                        if (displayName == null) {
                            // Fallback name from resources when the calendar has no display name
                            displayName = context.getString(2131755123);
                        }
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int color = cursor.getInt(cursor.getColumnIndex("calendar_color"));
                        String accountName = cursor.getString(cursor.getColumnIndex("account_name"));
                        String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                        String uri = cursor.getString(cursor.getColumnIndex("uri"));
                        String linkageType = cursor.getString(cursor.getColumnIndex("linkage_type"));
                        int privilegeWriteContent = cursor.getInt(cursor.getColumnIndex("privilege_write_content"));
                        int privilegeExternalContent = cursor.getInt(cursor.getColumnIndex("privilege_external_content"));
                        calendars.add(new EventSyncData(id, displayName, accountName, accountType, color, 700, 2, uri, linkageType, privilegeWriteContent, privilegeExternalContent));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                DebugLog.errorWithThrowable("SyncCalendarManager", "getSyncCalendar() error", e);
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return calendars;
    }

    /**
     * Display names are matched exactly. If several rows share a name, the first one in
     * display-name order wins.
     */
    public static SyncCalendar getCalendarByName(Context context, String name) {
        List<SyncCalendar> calendars = queryCalendars(context, "calendar_displayName = ?", new String[]{name});
        if (calendars == null || calendars.size() < 1) {
            return null;
        }
        return calendars.get(0);
    }

    /**
     * The uri must start with calendarPath(path), because the pattern ends in %. For example, name
     * "Home" with path "abc" matches a row whose uri is "/dav/abc/Calendar/1". A null path makes
     * the pattern the text "null%".
     */
    public static SyncCalendar getCalendarByNameAndUri(Context context, String name, String path) {
        List<SyncCalendar> calendars = queryCalendars(context, "calendar_displayName = ? AND uri like ? ", new String[]{name, calendarPath(path) + "%"});
        if (calendars == null || calendars.size() < 1) {
            return null;
        }
        return calendars.get(0);
    }

    public static SyncCalendar getCalendarByUri(Context context, String uri) {
        // Applying lower() to both sides makes the match ignore letter case, so "/DAV/x" finds a
        // row stored as "/dav/x".
        List<SyncCalendar> calendars = queryCalendars(context, "lower(uri) = lower(?)", new String[]{uri});
        if (calendars == null || calendars.size() < 1) {
            return null;
        }
        return calendars.get(0);
    }

    public static List<SyncCalendar> getAllCalendars(Context context) {
        return queryCalendars(context, null, null);
    }

    /**
     * Main reader behind most lookups: each row, in display-name order, becomes a SyncCalendar
     * through its Cursor constructor. A failure partway through is logged as a warning and the
     * partial list is returned. The list itself is never null.
     */
    public static List<SyncCalendar> queryCalendars(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = SyncDbManager.getInstance(context).getDatabase().query("sync_calendar_table", SyncCalendar.columnNames, selection, selectionArgs, null, null, "calendar_displayName");
        List<SyncCalendar> calendars = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    boolean hasRow = cursor.moveToFirst();
                    while (hasRow) {
                        calendars.add(new SyncCalendar(cursor));
                        hasRow = cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                DebugLog.warnWithThrowable("SyncCalendarManager", "", e);
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        return calendars;
    }

    /**
     * Finds the event with the fixed sync id given here. If it exists, the method checks whether
     * that event's calendar row matches hasSeasonEventRecord's fixed conditions. It returns false
     * when the event is absent.
     */
    public static boolean isSeasonEventCalendarRegistered(Context context) {
        SyncEventInfo seasonEvent = SyncEventManager.getEventBySyncId(context, "a0a7fff4-c92b-4f41-ba8b-b230bb6ba1d5");
        if (seasonEvent == null) {
            return false;
        }
        return hasSeasonEventRecord(context, seasonEvent.getCalendarId());
    }

    public static long insertCalendar(Context context, SyncCalendar syncCalendar) {
        return insertValues(context, syncCalendar.toContentValues());
    }

    /**
     * Returns the new row id, which by the Android insert convention is -1 when the insert fails.
     * The values and the result are logged.
     */
    private static long insertValues(Context context, ContentValues contentValues) {
        long rowId = SyncDbManager.getInstance(context).getDatabase().insert("sync_calendar_table", null, contentValues);
        DebugLog.logInsert("SyncCalendarManager", contentValues, rowId);
        return rowId;
    }

    /**
     * Returns false when the id appears in the settings' calendar id list, and true otherwise,
     * including when the list is null. For example, with the list [3, 7], id 7 gives false and id
     * 5 gives true.
     */
    public static boolean isCalendarNotBlocked(Context context, long id) {
        List<Long> calendarIds = SettingManager.getInstance(context).getCalendarIds();
        if (calendarIds != null) {
            for (Long calendarId : calendarIds) {
                if (calendarId.longValue() == id) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when the row with this id also has the fixed account name and display name shown here
     * and a write flag of 0.
     */
    public static boolean hasSeasonEventRecord(Context context, long id) {
        if (queryCalendarsWithSync(context, "_id = ? AND account_name = ? AND calendar_displayName = ? AND privilege_write_content = ?", new String[]{String.valueOf(id), "Yahoo!カレンダー", "季節のイベント", String.valueOf(0)}).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * False both when no row has the id and when the write flag is anything but exactly 1.
     */
    public static boolean isWritableCalendar(Context context, long id) {
        SyncCalendar calendar = getCalendarById(context, id);
        if (calendar == null || !calendar.isPrivilegeWriteContent()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    private static int updateValues(Context context, long id, ContentValues contentValues) {
        int rowsUpdated = SyncDbManager.getInstance(context).getDatabase().update("sync_calendar_table", contentValues, "_id = ?", new String[]{String.valueOf(id)});
        DebugLog.logUpdate("SyncCalendarManager", contentValues, id, rowsUpdated);
        return rowsUpdated;
    }

    /**
     * The target row is chosen by the id argument, not by syncCalendar.getId(). A SyncCalendar
     * built from CalendarInfo, whose id is 0, can therefore overwrite an existing row.
     */
    public static int updateCalendar(Context context, SyncCalendar syncCalendar, long id) {
        ContentValues contentValues = syncCalendar.toContentValues();
        contentValues.remove("_id");
        return updateValues(context, id, contentValues);
    }
}

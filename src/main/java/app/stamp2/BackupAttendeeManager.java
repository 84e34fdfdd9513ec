/*
 * Keeps a backup table of attendees in the database that DbManager's singleton holds.
 * backupAttendeeRow copies one live attendee's values, fetched by id from AttendeeStore, into the
 * table with replace, and countBackedUp does this for each attendee of an event. getByEventId
 * reads rows back as BackupAttendee objects, insertAttendee writes one with its id, and
 * deleteByEventId removes all rows of an event.
 */
package app.stamp2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.calendar.sync.Attendee2;
import app.calendar.sync.AttendeeStore;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BackupAttendeeManager extends TableHelper {
    public static long backupAttendeeRow(Context context, long id) {
        ContentValues values = AttendeeStore.getAttendeeValues(context, id);
        // replace inserts the row or overwrites a conflicting one, and returns the new row id, or
        // -1 on failure.
        return DbManager.getInstance(context).getDatabase().replace("backup_attendee_table", null, values);
    }

    /**
     * Counts only attendees whose replace returned a positive row id. For example, an event with
     * three attendees, one of which fails, yields 2.
     */
    public static long countBackedUp(Context context, long event_id) {
        long count = 0;
        for (Attendee2 ai : AttendeeStore.getAttendeesByEventId(context, event_id)) {
            if (backupAttendeeRow(context, ai.getId()) > 0) {
                count++;
            }
        }
        return count;
    }

    public static int deleteByEventId(Context context, long event_id) {
        int affectedRows = DbManager.getInstance(context).getDatabase().delete("backup_attendee_table", "event_id = ?",
                new String[]{String.valueOf(event_id)});
        DebugLog.logValue("BackupAttendeeManager", event_id, affectedRows);
        return affectedRows;
    }

    public static int countAll(Context context) {
        return TableHelper.clearTable(context, "backup_attendee_table");
    }

    public static List<BackupAttendee> getByEventId(Context context, long event_id) {
        return queryAttendees(context, "event_id = ?", new String[]{String.valueOf(event_id)});
    }

    /**
     * Query errors are logged and whatever was collected so far is returned, so a failure shows up
     * as an empty or short list, never as null.
     */
    private static List<BackupAttendee> queryAttendees(Context context, String selection, String[] selectionArgs) {
        // 戻り値用
        List<BackupAttendee> attendeeList = new ArrayList<BackupAttendee>();

        // データ取得
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        try {
            Cursor c = db.query("backup_attendee_table", Attendee2.columns, selection, selectionArgs, null, null, null);
            try {
                if (c != null) {
                    for (boolean flag = c.moveToFirst(); flag; flag = c.moveToNext()) {
                        BackupAttendee ai = new BackupAttendee(c);
                        attendeeList.add(ai);
                    }
                }
            } finally {
                if ((c != null) && (!c.isClosed())) {
                    c.close();
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("BackupAttendeeManager", "getBackupAttendeeList() error", e);
        }
        return attendeeList;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, for example when a row with the same _id
     * already exists.
     */
    private static long insertValues(Context context, ContentValues values) {
        long id = DbManager.getInstance(context).getDatabase().insert("backup_attendee_table", null, values);
        DebugLog.logInsert("BackupAttendeeManager", values, id);
        return id;
    }

    public static long insertAttendee(Context context, BackupAttendee ai) {
        return insertValues(context, ai.toContentValuesWithId());
    }
}

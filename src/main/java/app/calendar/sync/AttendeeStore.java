/*
 * Reads and writes rows of sync_attendee_table in the database given by SyncDbManager, turning
 * rows into Attendee2 objects. Each WithBackup method pairs its change with a
 * BackupAttendeeManager call on the same event id or new row id, made after the sync table change.
 * All methods are static and share no state beyond the database.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.schedule2.ScheduleEvent;
import app.stamp2.BackupAttendeeManager;
import app.util.DebugLog;

/**
 * 同期DBの参加者テーブルを操作する
 */
public class AttendeeStore extends SyncTableBase {

    /*
     * DB上の参加者情報を削除
     */
    public static int deleteByEventId(Context context, long eventId) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();

        // Removes every attendee of the event in one statement and returns how many rows went,
        // which is 0 when the event has none.
        int count = db.delete("sync_attendee_table",
                "event_id = ?", new String[]{
                        String.valueOf(eventId)
        });

        DebugLog.logValue("SyncAttendeeManager", eventId, count);
        return count;
    }

    public static int deleteAll(Context context) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();

        int count = db.delete("sync_attendee_table", (String) null, (Object[]) null);
        DebugLog.logCode("SyncAttendeeManager", count);
        // Called after the delete with only the context; its result is not used.
        BackupAttendeeManager.countAll(context);

        return count;
    }

    /* backup用db上の参加者情報も同時に削除 */
    public static int deleteWithBackup(Context context, long eventId) {
        DebugLog.info("SyncAttendeeManager", "deleteWithBackup");
        // The sync table is changed first and the backup second; the returned count covers only
        // the sync table.
        int count = deleteByEventId(context, eventId);
        BackupAttendeeManager.deleteByEventId(context, eventId);
        DebugLog.logValue("SyncAttendeeManager.deleteWithBackup", eventId, count);
        return count;
    }

    public static List<Attendee2> queryAttendees(Context context, String selection, String[] selectionArgs) {
        List<Attendee2> list = new ArrayList<Attendee2>();

        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "sync_attendee_table",
                    Attendee2.columns,
                    selection,
                    selectionArgs,
                    null, null, null
            );
            if (cursor != null) {
                // moveToFirst returns false on an empty result, so no matching rows give an empty
                // list rather than null.
                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                    list.add(new Attendee2(cursor));
                }
            }
        } catch (Exception e) {
            // An error while querying or reading is logged, and the rows read before it are still
            // returned, so callers cannot tell a failure from fewer rows.
            DebugLog.errorWithThrowable("SyncAttendeeManager", "getAttendeeList() error", e);
        } finally {
            try {
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            } catch (Exception e2) {
                DebugLog.errorWithThrowable("SyncAttendeeManager", "getAttendeeList() error", e2);
            }
        }

        return list;
    }

    public static ContentValues getAttendeeValues(Context context, long id){
        // Returns null when no row has this _id or the read fails.
        return SyncTableBase.getValuesById(context, id, "sync_attendee_table", Attendee2.columns);
    }

    public static List<Attendee2> getAttendeesByEventId(Context context, long eventId) {
        return queryAttendees(context, "event_id = ?", new String[]{String.valueOf(eventId)});
    }

    public static long insert(Context context, Attendee2 attendee) {
        return insertValues(context, attendee.buildContentValues());

    }

    private static long insertValues(Context context, ContentValues cv) {
        long id = SyncDbManager.getInstance(context).getDatabase().insert("sync_attendee_table", null, cv);
        DebugLog.logInsert("SyncAttendeeManager", cv, id);
        return id;
    }

    public static long insertWithBackup(Context context, Attendee2 attendee) {
        DebugLog.info("SyncAttendeeManager", "insertWithBackup");
        long id = insertValues(context, attendee.toContentValues());

        // Uses the id returned by the insert, so the backup call always comes after the insert.
        BackupAttendeeManager.backupAttendeeRow(context, id);
        return id;
    }

    /* 予定の参加者をバックアップ付きで登録する */
    public static void insertAllWithBackup(Context context, ScheduleEvent scEvent) {
        DebugLog.info("SyncAttendeeManager", "insertYCalInfoWithBackup");

        // A null attendee list inserts nothing; otherwise each attendee's event id is overwritten
        // with the event's own before its insert, which changes the objects the event holds.
        if(scEvent.getAttendees() != null) {
            for (Attendee2 attendee : scEvent.getAttendees()) {
                attendee.setEventId(scEvent.getEventId());
                insertWithBackup(context, attendee);
            }
        }
    }

}

/*
 * Reads, inserts and deletes rows of sync_reminder_table, each tied to an event through event_id.
 * Cursor rows become SyncReminder objects or plain minute values, and query exceptions are logged
 * rather than thrown. deleteAll, deleteWithBackup and insertReminderAndNotify pair their write
 * with a BackupReminderManager call, and insertReminders goes through insertReminderAndNotify; the
 * other writes touch only the table.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.schedule2.ScheduleEvent;
import app.stamp2.BackupReminderManager;
import app.util.DebugLog;
import net.sqlcipher.database.SQLiteDatabase;

public class SyncReminderManager extends SyncTableBase {
    /**
     * Removes every reminder of the event without touching the backup, and returns the number of
     * rows removed.
     */
    public static int deleteByEventId(Context context, long eventId) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        int rows = db.delete("sync_reminder_table", "event_id = ?", new String[]{String.valueOf(eventId)});
        DebugLog.logValue("SyncReminderManager", eventId, rows);
        return rows;
    }

    public static int deleteAll(Context context) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        // A null where clause clears the whole table, and the backup copy is cleared after it.
        int rows = db.delete("sync_reminder_table", (String) null, (Object[]) null);
        DebugLog.logCode("SyncReminderManager", rows);
        BackupReminderManager.deleteAllReminders(context);
        return rows;
    }

    public static int deleteWithBackup(Context context, long eventId) {
        DebugLog.info("SyncReminderManager", "deleteWithBackup");
        int rows = deleteByEventId(context, eventId);
        BackupReminderManager.deleteRemindersForEvent(context, eventId);
        DebugLog.logValue("SyncReminderManager.deleteWithBackup", eventId, rows);
        return rows;
    }

    public static ContentValues getReminderValues(Context context, long id) {
        return getValuesById(context, id, "sync_reminder_table", SyncReminder.PROJECTION);
    }

    /**
     * The caller supplies the where clause and arguments. If an exception occurs, the list built
     * so far is returned, possibly empty.
     */
    public static List<SyncReminder> getReminders(Context context, String whereStr, String[] args) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        List<SyncReminder> list = new ArrayList<>();
        try {
            Cursor cursor = db.query("sync_reminder_table", SyncReminder.PROJECTION, whereStr, args, null, null, null);
            if (cursor != null) {
                try {
                    for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
                        list.add(new SyncReminder(cursor));
                    }
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("SyncReminderManager", "getReminderList() error", e);
        }
        return list;
    }

    /**
     * 分単位のリマインダーリストを取得する
     *
     * @param context 処理対象のContext
     * @return リマインダーリスト
     */
    public static List<Integer> getReminderMinutes(Context context, SyncEventInfo event) {
        // Returns the minutes of the event's reminders with method 4 only. A failed query or null
        // cursor gives the one-element list [-1], so an empty list means no matching reminders,
        // while [-1] means the read did not complete.
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        List<Integer> reminders = new ArrayList<>();
        String[] columns = {"minutes"};
        String where = "event_id = ? AND method = ?";
        String[] args = {String.valueOf(event.getEventId()), String.valueOf(4)};
        try {
            Cursor cursor = db.query("sync_reminder_table", columns, where, args, null, null, null);
            if (cursor != null) {
                try {
                    for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
                        reminders.add(cursor.getInt(cursor.getColumnIndex("minutes")));
                    }
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // A successful read returns here, even when the list is empty.
                return reminders;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("SyncReminderManager", "getReminderTimeMinslist() error", e);
        }
        // Reached only when the cursor was null or the query threw.
        reminders = new ArrayList<>();
        reminders.add(-1);
        return reminders;
    }

    public static List<SyncReminder> getRemindersByEventId(Context context, long eventId) {
        return getReminders(context, "event_id = ?", new String[]{String.valueOf(eventId)});
    }

    public static long insertReminder(Context context, long eventId, int reminderMinute) {
        DebugLog.info("SyncReminderManager", "insert");
        SyncReminder reminder = new SyncReminder();
        reminder.setEventId(eventId);
        reminder.setMinutes(reminderMinute);
        // Reminders created here use method 4, the same method that getReminderMinutes reads.
        reminder.setMethod(4);
        return insertReminderObject(context, reminder);
    }

    public static long insertReminderObject(Context context, SyncReminder reminder) {
        // Inserted without _id, so the database assigns the row id; no backup is written.
        return insertValues(context, reminder.toContentValues());
    }

    private static long insertValues(Context context, ContentValues values) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        long id = db.insert("sync_reminder_table", null, values);
        DebugLog.logInsert("SyncReminderManager", values, id);
        return id;
    }

    public static long insertReminderAndNotify(Context context, SyncReminder reminder) {
        long rowId = insertValues(context, reminder.toContentValues());
        // The backup step is keyed by the returned row id, not by the event id.
        BackupReminderManager.replaceReminderForEvent(context, rowId);
        return rowId;
    }

    public static void insertReminders(Context context, ScheduleEvent rootEvent) {
        DebugLog.info("SyncReminderManager", "insertYCalInfoWithBackup");
        if (null == rootEvent.getReminderList()) {
            return;
        }
        for (SyncReminder reminder : rootEvent.getReminderList()) {
            // method = 4 のリマインダーは登録しない
            if (reminder.getMethod() == 4) {
                continue;
            }
            // Each reminder's event id is overwritten in place with the root's id before the
            // insert, so the caller's objects change.
            reminder.setEventId(rootEvent.getEventId());
            insertReminderAndNotify(context, reminder);
        }
    }
}

/*
 * Backs up the reminders of calendar events into the local backup_reminder_table and reads them
 * back. Reminder values are fetched from the provider side through SyncReminderManager and written
 * with REPLACE, so a reminder backed up twice overwrites its row instead of adding a second one.
 * Reads go through queryReminders, which turns each row into a BackupReminder. Every method
 * reaches the database through the shared DbManager instance.
 */
package app.stamp2;

import app.calendar.sync.SyncReminder;
import app.calendar.sync.SyncReminderManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BackupReminderManager extends TableHelper {

    // バックアップを取りたいプロバイダーのリマインダーIDを引数に
    public static long replaceReminderForEvent(Context context, long reminderId) {
        // プロバイダーのリマインダーを取得
        ContentValues values = SyncReminderManager.getReminderValues(context, reminderId);

        // DBに新しいリマインダーを登録する
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        // SQLiteDatabase.replace inserts the row or replaces a row with a conflicting key, and
        // returns the new row id, or -1 on error.
        return db.replace("backup_reminder_table", null, values);
    }


    /**
     * Backs up each reminder of the event one by one and returns how many were written, not a row
     * id; e.g. three reminders with one failing replace give 2, and an event without reminders
     * gives 0.
     */
    public static long saveRemindersForEvent(Context context, long event_id) {
        long newId = 0;
        List<SyncReminder> reminderList = SyncReminderManager.getRemindersByEventId(context, event_id);
        for (SyncReminder reminder : reminderList) {
            long backupId = replaceReminderForEvent(context, reminder.getId());
            if (backupId > 0) newId++;
        }
        return newId;
    }

    /**
     * Removes every backup row for the event, logs the event id with the count and returns the
     * number of rows deleted.
     */
    public static int deleteRemindersForEvent(Context context, long eventId){
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        String where = "event_id = ?";
        int count = db.delete("backup_reminder_table", where, new String[]{
            String.valueOf(eventId)
        });
        DebugLog.logValue("BackupReminderManager", eventId, count);
        return count;
    }

    public static int deleteAllReminders(Context context) {
        return clearTable(context, "backup_reminder_table");
    }

    public static List<BackupReminder> getRemindersForEvent(Context context, long eventId) {
        String where = "event_id = ?";
        return queryReminders(context, where, new String[]{String.valueOf(eventId)});
    }

    /**
     * Queries with SyncReminder.PROJECTION so that BackupReminder(Cursor) finds its columns. Any
     * exception is logged and the rows read so far are returned, so callers get an empty or
     * partial list instead of an exception; the cursor is closed on every path.
     */
    private static List<BackupReminder> queryReminders(Context context, String where, String[] values) {
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        List<BackupReminder> reminderList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // リマインダーの一覧を取得
            cursor = db.query("backup_reminder_table",
                    SyncReminder.PROJECTION,
                    where,
                    values,
                    null,
                    null,
                    null);

            if (cursor != null) {
                for (boolean isRecord = cursor.moveToFirst(); isRecord; isRecord = cursor.moveToNext()) {
                    // リマインダーの一覧を作成
                    BackupReminder reminder = new BackupReminder(cursor);
                    reminderList.add(reminder);
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("BackupReminderManager", "getBackupReminderList() error", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return reminderList;
    }

    private static long insertRow(Context context, ContentValues data) {
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        long rowId = db.insert("backup_reminder_table", null, data);
        DebugLog.logInsert("BackupReminderManager", data, rowId);
        return rowId;
    }

    /**
     * Writes the model including its id through a plain insert, which returns -1 when the row
     * cannot be inserted.
     */
    public static long addReminder(Context context, BackupReminder model) {
        ContentValues values = model.toContentValuesWithId();
        return insertRow(context, values);
    }
}

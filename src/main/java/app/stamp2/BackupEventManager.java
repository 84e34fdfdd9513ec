/*
 * Keeps a backup table of events in the database that DbManager's singleton holds. backupEventRow
 * copies a live event's values into the table by id, and the get methods read rows back by
 * calendar, parent, uri or id through the shared queryEvents. Inserts and updates go through
 * toSyncContentValues, so the id, sync id, uri and etag are stored. resetFailedSyncs counts backup
 * rows that still need sync and whose error code is outside a given list.
 */
package app.stamp2;

import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.util.DebugLog;
import database2.SqlUtils;
import cybevio.CybevioManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BackupEventManager extends TableHelper {
    public static long backupEventRow(Context context, long id) {
        ContentValues values = SyncEventManager.getEventValues(context, id);
        return DbManager.getInstance(context).getDatabase().replace("backup_event_table", null, values);
    }

    /**
     * Returns the number of rows removed: 0 when no row has that id, and at most 1 when _id is
     * unique.
     */
    public static int deleteById(Context context, long $id) {
        int affectedRows = DbManager.getInstance(context).getDatabase().delete("backup_event_table", "_id = ?",
                new String[]{String.valueOf($id)});
        DebugLog.logValue("BackupEventManager", $id, affectedRows);
        return affectedRows;
    }

    public static int countAll(Context context) {
        return TableHelper.clearTable(context, "backup_event_table");
    }

    public static List<BackupEvent> getByCalendarId(Context $context, long $calendarId) {
        return queryEvents($context, "calendar_id = ?", new String[]{String.valueOf($calendarId)});
    }

    public static List<BackupEvent> getByParentId(Context context, long parentId) {
        return queryEvents(context, "parent_event_id = ?", new String[]{String.valueOf(parentId)});
    }

    public static BackupEvent getByUri(Context context, String uri) {
        // Compares after lower() on both sides, so the match ignores case. The first matching row
        // is returned, or null when none match.
        List<BackupEvent> match = queryEvents(context, "lower(uri) = lower(?)", new String[]{uri});
        if (match.size() > 0) {
            return match.get(0);
        }
        return null;
    }

    /**
     * The cursor is closed in finally whether the query succeeds or throws. Errors are logged, and
     * the list collected so far is returned.
     */
    private static List<BackupEvent> queryEvents(Context context, String selection, String[] selectionArgs) {
        // 戻り値用
        List<BackupEvent> eventList = new ArrayList<BackupEvent>();

        // データ取得
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        Cursor c = null;
        try {
            c = db.query("backup_event_table", SyncEventInfo.COLUMN_NAMES, selection, selectionArgs, null, null, null);
            if (c != null) {
                //Cursorからデータ取得
                boolean isEof = c.moveToFirst();
                while (isEof) {
                    BackupEvent evi = new BackupEvent(c);
                    eventList.add(evi);
                    isEof = c.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("BackupEventManager", "getBackupEventList() error", e);
        } finally {
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
        }
        return eventList;
    }

    public static List<BackupEvent> getTopLevelEvents(Context context) {
        // The 0 is written into the SQL itself, so no selection arguments are passed.
        return queryEvents(context, "parent_event_id = 0", null);
    }

    public static BackupEvent getById(Context context, long id) {
        List<BackupEvent> match = queryEvents(context, "_id = ?", new String[]{String.valueOf(id)});
        if (match.size() > 0) {
            return match.get(0);
        }
        return null;
    }

    /**
     * Binds "1" for dirty and for delete_flag, then the uri prefix followed by %, then one value
     * per error code. For example, two codes give five bound values. The result is
     * DbManager.countRows over these rows.
     */
    public static long resetFailedSyncs(Context context, List<Integer> errorCodes) {
        String where = "(dirty = ? OR delete_flag = ?) AND uri like ? AND sync_error_code NOT IN ("
                + SqlUtils.placeholders(errorCodes.size()) + ")";
        // The prefix comes from SyncCalendarManager.calendarPath applied to the current refresh
        // token, so only rows of that account's calendar path match.
        final String uriPrefix = SyncCalendarManager.calendarPath(CybevioManager.getInstance(context).getRefreshToken());
        List<String> bindTemp = new ArrayList<String>();
        bindTemp.add(String.valueOf(1));
        bindTemp.add(String.valueOf(1));
        bindTemp.add(uriPrefix + "%");
        for (Integer code : errorCodes) {
            bindTemp.add(String.valueOf(code));
        }
        String[] bindParams = bindTemp.toArray(new String[bindTemp.size()]);
        return DbManager.getInstance(context).countRows("backup_event_table", where, bindParams);
    }

    /**
     * Sets the id on the caller's object itself before building the values, so the caller sees the
     * changed id afterwards.
     */
    public static long insertWithId(Context context, long id, SyncEventInfo evi) {
        evi.setEventId(id);
        ContentValues values = evi.toContentValuesWithId();
        return insertValues(context, values);
    }

    public static long insertValues(Context context, ContentValues values) {
        long id = DbManager.getInstance(context).getDatabase().insert("backup_event_table", null, values);
        DebugLog.logInsert("BackupEventManager", values, id);
        return id;
    }

    public static long insertEvent(Context context, BackupEvent evi) {
        return insertValues(context, evi.toSyncContentValues());
    }

    private static int updateValues(Context context, long $id, ContentValues values) {
        SQLiteDatabase db = DbManager.getInstance(context).getDatabase();
        int affectedRows = db.update("backup_event_table", values, "_id = ?", new String[]{String.valueOf($id)});
        DebugLog.logUpdate("BackupEventManager", values, $id, affectedRows);
        return affectedRows;
    }

    /**
     * The row is chosen by getEventId, and the values also carry that same _id, so the key is
     * rewritten unchanged.
     */
    public static int updateEvent(Context context, BackupEvent evi) {
        ContentValues values = evi.toSyncContentValues();
        return updateValues(context, evi.getEventId(), values);
    }
}

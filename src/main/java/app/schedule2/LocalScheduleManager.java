/*
 * Reads, counts and deletes rows of the local "schedule" table through DbManager, where a row with
 * deleted = 1 counts as gone. deleteById only marks a row, setting the deleted flag and a
 * delete_date, so getAllRecords and countActive stop seeing it because both filter on deleted = 0.
 * deleteAll instead removes every row outright, marked rows included.
 */
package app.schedule2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.stamp2.DbManager;

public class LocalScheduleManager {
    /**
     * Soft delete: the row stays in the table and the return value is the number of rows marked, 0
     * when no row has that _id.
     */
    public static int deleteById(Context context, long id) {
        int rowsUpdated = DbManager.getInstance(context).updateRows(
                "schedule",
                deletedValues(),
                "_id = ?",
                new String[]{String.valueOf(id)});

        DebugLog.logCode("LocalScheduleManager", rowsUpdated);

        return rowsUpdated;
    }

    /**
     * A null where clause and null arguments make SQLite delete every row of the table, so nothing
     * is left for later queries.
     */
    public static int deleteAll(Context context) {
        int rowsDeleted = DbManager.getInstance(context)
                .getDatabase()
                .delete("schedule", null, null);

        DebugLog.logCode("LocalScheduleManager", rowsDeleted);

        return rowsDeleted;
    }

    /**
     * ローカルDBにある削除されていないすべてのデータを取得する
     *
     * @param context context
     *
     * @return 削除されていないすべてのデータ
     */
    public static List<ScheduleRecord> getAllRecords(Context context) {
        List<ScheduleRecord> records = new ArrayList<>();

        Cursor cursor = DbManager.getInstance(context)
                .getDatabase()
                .query("schedule",                 // テーブル名
                        ScheduleRecord.COLUMNS,    // 取得するカラム
                        "deleted = ?",             // where句 削除されていないデータのみ取得
                        new String[]{String.valueOf(0)}, // where句のパラメータ
                        null,                      // group by
                        null,                      // having
                        null);                     // order by
        try {
            // An empty result skips the loop, so the caller gets an empty list, never null.
            if (cursor.getCount() > 0) {
                boolean isRecord = cursor.moveToFirst();
                while (isRecord) {
                    records.add(new ScheduleRecord(cursor));
                    isRecord = cursor.moveToNext();
                }
            }
        } finally {
            // The finally block closes the cursor even when building a ScheduleRecord throws part
            // way through the rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return records;
    }

    private static ContentValues deletedValues() {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        // delete_date is the time of marking in epoch milliseconds.
        values.put("delete_date", Calendar.getInstance().getTimeInMillis());
        return values;
    }

    /**
     * ローカルDBのレコード数を取得する
     *
     * @param context context
     * @param selection 対象のセレクション（WHERE区の「?」以外）
     * @param selectionArgs 「?」に置き換える値
     *
     * @return レコード数
     */
    public static long countActive(Context context, String selection, String[] selectionArgs) {
        String query = "";
        // The deleted condition always goes last, so its "?" is the last placeholder. For example,
        // selection "calendar_id = ?" with args {"3"} becomes "calendar_id = ? AND deleted = ?"
        // bound to {"3", "0"}.
        if (!TextUtils.isEmpty(selection)) {
            query += selection + " AND ";
        }
        query += "deleted = ?";

        String[] args;
        // With null or empty selectionArgs only the deleted placeholder is bound, so selection
        // must then contain no "?" of its own.
        if (selectionArgs == null || selectionArgs.length == 0) {
            args = new String[]{String.valueOf(0)};
        } else {
            args = new String[selectionArgs.length + 1];
            int i = 0;
            for (String arg : selectionArgs) {
                args[i] = arg;
                i++;
            }
            args[i] = String.valueOf(0);
        }

        return DbManager.getInstance(context).countRows("schedule", query, args);
    }
}

/*
 * Owns the single SQLiteDatabase connection used across the package. getInstance creates one
 * DbManager with double-checked locking, and the constructor opens the database through
 * StampDatabaseHelper. open() retries lazily when an earlier attempt failed, and the write helpers
 * call it first. Other managers take the connection from getDatabase and run their own queries.
 * Callers drive transactions through beginTransaction, setTransactionSuccessful and
 * endTransaction, in that order.
 */
package app.stamp2;

import app.calendar2.RecurrenceUtil;
import app.schedule2.ScheduleEvent;
import app.util.DebugLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB管理用クラス
 */
public class DbManager {

    private Context context;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static DbManager instance = null;

    /**
     * Stays null while opening fails; open sets it once, and nothing here closes it.
     */
    private SQLiteDatabase database = null;

    /**
     * Replaces a null memo, reminder list, time zone, location or rrule with "" on the schedule
     * object itself, so the caller sees those fields changed. RecurrenceUtil splits the rrule into
     * the two values stored as repeat_id and repeat_end_time.
     */
    private ContentValues toContentValues(ScheduleEvent schedule){
        ContentValues values = new ContentValues();
        values.put("subject", schedule.getTitle());
        if (schedule.getMemo() == null) schedule.setMemo("");
        values.put("memo", schedule.getMemo());
        values.put("start_time", schedule.getStartTime());
        values.put("end_time", schedule.getEndTime());
        values.put("all_day", schedule.getAllDay());
        values.put("calendar_id", schedule.getCalendarId());
        if (schedule.getReminders() == null) schedule.setReminders("");
        values.put("alarm_list", schedule.getReminders());
        if (schedule.getTimeZone() == null) schedule.setTimeZone("");
        values.put("timezone", schedule.getTimeZone());
        if (schedule.getLocation() == null) schedule.setLocation("");
        values.put("locale", schedule.getLocation());
        // repeat_id, repeat_end_time
        if (schedule.getRrule() == null) schedule.setRrule("");
        long[] repeatArray = RecurrenceUtil.parseRecurrence(schedule.getRrule());
        values.put("repeat_id", repeatArray[0]);
        values.put("repeat_end_time", repeatArray[1]);
        return values;
    }

    public static DbManager getInstance(Context context) {

        if(DbManager.instance == null){
            synchronized (DbManager.class) {
                if(DbManager.instance == null){
                    DbManager.instance = new DbManager(context);
                }
            }
        }
        return DbManager.instance;
    }
    /**
     * コンストラクタ
     */
    private DbManager(Context context) {
        this.context = context.getApplicationContext();
        this.open();
    }


    /**
     * An event id above -1 means an existing row: it is updated by _id and the count of changed
     * rows is returned. Otherwise a new row is inserted and its row id returned. -1 means the
     * database could not be opened or the insert failed.
     */
    public long saveSchedule(ScheduleEvent schedule) {
        if (!open()) {
            return -1;
        }

        ContentValues values = toContentValues(schedule);

        long rowId = -1;
        if (schedule.getEventId() > -1) {
            rowId = database.update(
                    "schedule",
                    values, "_id = '" + schedule.getEventId() + "'",
                    null);
            DebugLog.logUpdate("addSchedule", values, schedule.getEventId(), (int) rowId);
        } else {
            rowId = database.insert("schedule", null, values);
            DebugLog.logInsert("addSchedule", values, rowId);
        }
        return rowId;
    }
    public void beginTransaction(){
        database.beginTransaction();
    }

    public void endTransaction(){
        database.endTransaction();
    }

    /**
     * Returns the field as is, so the result is null if opening failed; the callers shown use it
     * without calling open first.
     */
    public SQLiteDatabase getDatabase(){
        return database;
    }

    public SQLiteDatabase getDb() {
        return getDatabase();
    }

    /**
     * database オープン
     */
    public synchronized boolean open() {


        // Synchronized so that concurrent first calls create the helper only once. An open
        // database is reused, while a SQLiteException leaves database null and returns false, so a
        // later call can try again.
        if (context == null) {
            return false;
        }

        if (this.database == null) {
            SQLiteOpenHelper helper
                    = new StampDatabaseHelper(context, "yjcal.db", 29);
            try {
                this.database = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                // SQLiteException 発生
                DebugLog.errorWithThrowable("DBManager", "OpenHelper.getWritableDatabase() error", e);
                return false;
            }
        }

        return true;
    }


    /**
     * データベースから条件に一致するレコード数を取得します。
     * databaseがオープンされていない場合は0を返します。
     */
    public long countRows(String table, String having, String[] args) {

        // Passes having as the WHERE clause of a row count; e.g. five matching rows give 5.
        if (this.database != null) {
            return DatabaseUtils.queryNumEntries(this.database, table, having, args);
        }
        return 0;
    }


    /**
     * Marks the transaction started by beginTransaction for commit; endTransaction then commits
     * it, and without this call it rolls back.
     */
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    public int updateRows(String table,
                          ContentValues values,
                          String whereClause,
                          String[] whereArgs) {
        // Opens the database on demand and returns -1 if that fails; otherwise returns the number
        // of rows updated.
        if (!this.open()) {
            return -1;
        }

        return this.database.update(table, values, whereClause, whereArgs);
    }

}

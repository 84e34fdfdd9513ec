package jp.co.weltalin.android.ycalendar.preference;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * The data the Coletto calendar app leaves on shared storage for this app to take over: its
 * backup database (Coletto/coletto_backup.db) with a "schedule" table (title, memo, start_time,
 * end_time in milliseconds) and a "diary" table (date in milliseconds, body). Opened read-only
 * between open and close.
 */
public final class ColettoDatabase {

    private static ColettoDatabase instance;

    private SQLiteDatabase db;

    private ColettoDatabase() {
    }

    public static synchronized ColettoDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new ColettoDatabase();
        }
        return instance;
    }

    /** Where Coletto writes its backup. */
    public static File getBackupFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "Coletto"), "coletto_backup.db");
    }

    public void open() {
        close();
        db = SQLiteDatabase.openDatabase(getBackupFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public int getScheduleCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "schedule");
    }

    public int getDiaryCount() {
        return (int) DatabaseUtils.queryNumEntries(db, "diary");
    }

    /** title, memo, start_time, end_time of every schedule, oldest first. */
    public Cursor querySchedules() {
        return db.query("schedule", new String[]{"title", "memo", "start_time", "end_time"}, null, null, null, null, "start_time");
    }

    /** date, body of every diary entry, oldest first. */
    public Cursor queryDiaries() {
        return db.query("diary", new String[]{"date", "body"}, null, null, null, null, "date");
    }
}

package standin.coletto;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import jp.co.weltalin.android.ycalendar.preference.ColettoDatabase;

/**
 * Stand-in for the Coletto calendar app, which the JVM runs do not have: it writes the backup
 * Coletto leaves on shared storage (the file {@link ColettoDatabase} reads) with its "schedule"
 * table (title, memo, start_time, end_time in milliseconds) and "diary" table (date in
 * milliseconds, body). Tests and the start command add rows to it before the import runs.
 */
public final class ColettoBackup {

    private ColettoBackup() {
    }

    private static SQLiteDatabase openForWrite() {
        File file = ColettoDatabase.getBackupFile();
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, memo TEXT, start_time INTEGER, end_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS diary (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, body TEXT)");
        return db;
    }

    public static void addSchedule(String title, String memo, long startMillis, long endMillis) {
        SQLiteDatabase db = openForWrite();
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("memo", memo);
            cv.put("start_time", startMillis);
            cv.put("end_time", endMillis);
            db.insert("schedule", null, cv);
        } finally {
            db.close();
        }
    }

    public static void addDiary(long dateMillis, String body) {
        SQLiteDatabase db = openForWrite();
        try {
            ContentValues cv = new ContentValues();
            cv.put("date", dateMillis);
            cv.put("body", body);
            db.insert("diary", null, cv);
        } finally {
            db.close();
        }
    }
}

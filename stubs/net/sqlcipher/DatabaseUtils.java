package net.sqlcipher;

import android.content.ContentValues;

/**
 * Stand-in for SQLCipher's DatabaseUtils: the framework's helpers for the current cursor row.
 */
public class DatabaseUtils {
    public DatabaseUtils() {
    }

    public static void cursorRowToContentValues(android.database.Cursor cursor, ContentValues values) {
        android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    public static String dumpCurrentRowToString(android.database.Cursor cursor) {
        return android.database.DatabaseUtils.dumpCurrentRowToString(cursor);
    }
}

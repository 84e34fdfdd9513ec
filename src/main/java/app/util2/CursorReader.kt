/*
 * Reads a column from the cursor's current row by name, looking up the index with getColumnIndex
 * on every call.
 */
package app.util2

import android.database.Cursor

fun Cursor.getColumnInt(columnName: String): Int? {
    return getInt(getColumnIndex(columnName))
}

fun Cursor.getColumnLong(columnName: String): Long? {
    return getLong(getColumnIndex(columnName))
}

fun Cursor.getColumnString(columnName: String): String? {
    return getString(getColumnIndex(columnName))
}

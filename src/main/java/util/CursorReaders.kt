package util

import android.database.Cursor

/*
 * Column readers by name for provider and database cursors. Each gives null when the column is
 * not in the cursor or its value is NULL, so callers decide what a missing value means.
 */

fun Cursor.readString(columnName: String): String? {
    val index = getColumnIndex(columnName)
    return if (index < 0 || isNull(index)) null else getString(index)
}

fun Cursor.readLong(columnName: String): Long? {
    val index = getColumnIndex(columnName)
    return if (index < 0 || isNull(index)) null else getLong(index)
}

fun Cursor.readInt(columnName: String): Int? {
    val index = getColumnIndex(columnName)
    return if (index < 0 || isNull(index)) null else getInt(index)
}

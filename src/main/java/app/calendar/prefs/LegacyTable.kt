/*
 * Defines how legacy tables are read in full through a sealed interface with two variants. One
 * variant reads a plain Android SQLiteDatabase, and the other reads the SQLCipher database reached
 * through SyncDbManager. Implementers supply the table name, the database or context, and readRow,
 * which turns the cursor's current row into a legacy object of type L. The default selectAll runs
 * a whole-table query, walks the cursor and collects one element per row.
 */
package app.calendar.prefs

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.calendar.sync.SyncDbManager
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger

sealed interface LegacyTable<L, N> {
    fun getTableName(): String

    interface SqliteLegacyTable<L, N> : LegacyTable<L, N> {
        fun readRow(cursor: Cursor): L
        fun getDatabase(): SQLiteDatabase

        /**
         * テーブルの全行を取得します。
         */
        fun selectAll(): List<L> {
            // Passing null for every argument selects all columns and rows with no filter or
            // ordering.
            val cursor = getDatabase().query(
                getTableName(),
                null,
                null,
                null,
                null,
                null,
                null
            )
            // use closes the cursor even if readRow throws. Here the exception reaches the caller,
            // unlike in the SQLCipher variant. The count > 0 check makes an empty table return an
            // empty list.
            cursor.use {
                return ArrayList<L>().also {
                    if (cursor.count > 0 && cursor.moveToFirst()) {
                        do {
                            it.add(readRow(cursor))
                        } while (cursor.moveToNext())
                    }
                }
            }
        }
    }

    interface SqlCipherLegacyTable<L, N> : LegacyTable<L, N> {
        fun readRow(cursor: net.sqlcipher.Cursor): L
        fun getContext(): Context?

        /**
         * テーブルの全行を取得します。失敗時は空リストを返します。
         */
        fun selectAll(): List<L> {
            try {
                // Any Exception from the query or from readRow is reported and logged. The method
                // then returns an empty list rather than the rows read so far, so callers cannot
                // tell a failure from an empty table.
                SyncDbManager.getInstance(getContext()).database.query(
                    getTableName(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                ).use { cursor ->
                    return ArrayList<L>().also {
                        if (cursor.count > 0 && cursor.moveToFirst()) {
                            do {
                                it.add(readRow(cursor))
                            } while (cursor.moveToNext())
                        }
                    }
                }
            } catch (th: Exception) {
                ErrorReporter.report(th)
                EventLogger.sendErrorEventOrDefault(
                    EventCode.ErrorCode.SECURE_LEGACY_DATABASE_SELECT_ALL_ERR, throwable = th
                )
                return emptyList<L>()
            }
        }
    }
}

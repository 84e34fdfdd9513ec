/*
 * Reads the legacy "diary" SQLite table as Diary objects and converts them into DiaryDataModel
 * values. Rows come from the shared selectAll of LegacyTable.SqliteLegacyTable, with readRow
 * building one Diary per cursor row. getOrCreate caches a single instance, and the database passed
 * on the first call stays in use.
 */
package app.calendar.prefs

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.calendar.model.Unixtime
import app.datamodel.DiaryDataModel
import app.diary.Diary

class DiaryLegacyTable private constructor(
    private val database: SQLiteDatabase
) : LegacyTable.SqliteLegacyTable<Diary, DiaryDataModel> {
    private val table: String = "diary"

    /**
     * 旧日記データを新日記データへ変換します。
     *
     * @param legacies 旧日記データ
     * @return 新日記データ
     */
    fun convertLegacy(legacies: List<Diary>): List<DiaryDataModel> {
        // The list is presized to the input. Each diary becomes a model with id 0, its body and
        // its date in seconds, in input order. An empty input gives an empty list.
        return ArrayList<DiaryDataModel>(legacies.size).also {
            legacies.forEach { d: Diary ->
                it.add(
                    DiaryDataModel(
                        0,
                        d.body,
                        d.date.seconds
                    )
                )
            }
        }
    }

    override fun getTableName(): String = table

    override fun getDatabase(): SQLiteDatabase = database

    /**
     * The datetime column is read as milliseconds through Unixtime.fromMillis. convertLegacy later
     * takes the value back out as seconds.
     */
    override fun readRow(cursor: Cursor): Diary {
        return Diary(
            Diary.Id(cursor.getInt(cursor.getColumnIndex("_id"))),
            cursor.getString(cursor.getColumnIndex("body")),
            Unixtime.fromMillis(cursor.getLong(cursor.getColumnIndex("datetime")))
        )
    }

    companion object {
        @Volatile
        private var instance: DiaryLegacyTable? = null

        fun getOrCreate(db: SQLiteDatabase): DiaryLegacyTable {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: DiaryLegacyTable(db).also { instance = it }
                }
        }
    }
}

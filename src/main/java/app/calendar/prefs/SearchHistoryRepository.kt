/*
 * Reads rows from the SQLCipher "search_history" table, found through the context, and turns them
 * into SearchHistoryDataModel items. loadLegacies returns the raw rows from selectAll.
 * toSearchItems keeps each word and turns createdTime from milliseconds into seconds, and the row
 * id is dropped. getInstance keeps the first context it is given.
 */
package app.calendar.prefs

import android.content.Context
import app.calendar.model.Unixtime
import app.datamodel.SearchHistoryDataModel
import app.search.SearchHistoryDto as SearchHistory
import net.sqlcipher.Cursor

class SearchHistoryRepository private constructor(
    private val context: Context
) : LegacyTable.SqlCipherLegacyTable<SearchHistory, SearchHistoryDataModel> {

    override fun getTableName(): String = "search_history"

    override fun getContext(): Context? = context

    /**
     * Columns are read by name, in the order of the constructor's named arguments.
     */
    override fun readRow(cursor: Cursor): SearchHistory {
        return SearchHistory(
            id = cursor.getLong(cursor.getColumnIndex("_id")),
            word = cursor.getString(cursor.getColumnIndex("word")),
            createdTime = cursor.getLong(cursor.getColumnIndex("created_time"))
        )
    }

    internal fun toSearchItems(legacies: List<SearchHistory>): List<SearchHistoryDataModel> {
        // The output keeps the input order, with one model for each row.
        return legacies.map { legacy ->
            SearchHistoryDataModel(
                word = legacy.word,
                updatedTime = Unixtime.fromMillis(legacy.createdTime).seconds
            )
        }
    }

    internal fun loadLegacies(): List<SearchHistory> {
        return selectAll()
    }

    companion object {
        @Volatile
        private var instance: SearchHistoryRepository? = null

        /**
         * The first context passed here is stored for good, and later calls ignore their argument.
         */
        fun getInstance(context: Context): SearchHistoryRepository {
            return instance ?: synchronized(this) {
                instance ?: SearchHistoryRepository(context).also {
                    instance = it
                }
            }
        }
    }

}

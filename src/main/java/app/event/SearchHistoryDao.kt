/*
 * Blocking operations on search history rows: insert or delete one row or a list, clearAll, and
 * reads of all or recent entries.
 */
package app.event

import androidx.room.Dao
import app.datamodel.SearchHistoryDataModel

/**
 * Search word history (table `search_history`).
 */
@Dao
interface SearchHistoryDao {
    fun getAll(): List<SearchHistoryDataModel>
    fun clearAll()
    fun delete(searchHistory: SearchHistoryDataModel)
    fun getRecent(): List<SearchHistoryDataModel>
    fun insertAll(searchHistories: List<SearchHistoryDataModel>)
    fun insert(searchHistory: SearchHistoryDataModel)
    fun deleteAll(searchHistories: List<SearchHistoryDataModel>)
}

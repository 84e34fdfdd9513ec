/*
 * Wraps search-history calls on CalendarDao in RxJava types that run the DAO call on each
 * subscription. Entries are converted through SearchHistoryDataModel, and a SQLCipher
 * SQLiteException becomes onError. Unlike the location history, no error is logged here.
 */
package app.calendar.sync3

import app.calendar.data2.CalendarDao
import app.datamodel.SearchHistoryDataModel

class SearchHistoryRepository(secureDatabase: CalendarDao) : app.calendar.api.SearchHistoryRepository {
    private val database: CalendarDao = secureDatabase

    /**
     * The DAO receives a data model built from the entry by SearchHistoryDataModel.create.
     */
    override fun addSearchHistory(searchHistory: search.SearchHistory): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            database.saveReminder(SearchHistoryDataModel.create(searchHistory))
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            completableFunc.onError(e)
        }
    }

    override fun clearSearchHistory(): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            // Removes every entry in a single DAO call.
            database.clearAll()
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            completableFunc.onError(e)
        }
    }

    override fun removeSearchHistory(searchHistory: search.SearchHistory): io.reactivex.Completable = io.reactivex.Completable.create { completableFunc ->
        try {
            // The delete gets a newly created data model, so which row is matched depends on how
            // the DAO compares it.
            database.deleteReminder(SearchHistoryDataModel.create(searchHistory))
            completableFunc.onComplete()
        } catch (e: net.sqlcipher.database.SQLiteException) {
            completableFunc.onError(e)
        }
    }

    // Completes without a value when no history is stored.
    override fun getAll(): io.reactivex.Maybe<List<search.SearchHistory>> = io.reactivex.Maybe.create { maybeFunc ->
        try {
            val invitationList = database.getAllReminders()
            if (invitationList.isEmpty()) {
                maybeFunc.onComplete()
            } else {
                // Each row is mapped back to a SearchHistory in stored order.
                maybeFunc.onSuccess(invitationList.map(SearchHistoryDataModel::toSearchHistory))
            }
        } catch (e: net.sqlcipher.database.SQLiteException) {
            maybeFunc.onError(e)
        }
    }
}

/*
 * Saves each non-empty search word to the history repository, stamped with the current device
 * time, and shows or hides the view's history list. The save runs on the io scheduler and its
 * Disposable goes to the view. A failed save is sent to ErrorReporter and EventLogger and is not
 * passed back to the caller.
 */
package search.history

import app.calendar.api.SearchHistoryRepository
import app.calendar.api.TimeProvider
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import scheduler.SchedulerProvider
import search.SearchHistory

class SearchHistoryPresenter(
    private val view: SearchHistoryView,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val deviceTimeRepository: TimeProvider,
    private val schedulerProvider: SchedulerProvider
) : SearchPresenter {

    override fun search(searchWord: String) {
        // An empty word is neither saved nor shown.
        if (searchWord.isEmpty()) {
            return
        }

        val deviceTime = deviceTimeRepository.getCurrentTime()

        val searchHistory = SearchHistory(searchWord, deviceTime)
        val disposable = searchHistoryRepository.addSearchHistory(searchHistory)
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, {
                ErrorReporter.report(it)
                EventLogger.sendErrorEventOrDefault(
                    EventCode.ErrorCode.SEARCH_HISTORY_SAVE_ERR,
                    throwable = it
                )
            })
        this.view.setDisposable(disposable)

        // The list is shown right away, without waiting for the save to finish.
        this.view.showSearchHistory()
    }

    /**
     * A non-empty word leaves the list as it is, whereas updateResultView would show it.
     */
    override fun clearIfEmpty(newSearchWord: String) {
        if (newSearchWord.isEmpty()) {
            this.view.hideSearchHistory()
        }
    }

    override fun updateResultView(searchWord: String) {
        if (searchWord.isNotEmpty()) {
            this.view.showSearchHistory()
        } else {
            this.view.hideSearchHistory()
        }
    }
}

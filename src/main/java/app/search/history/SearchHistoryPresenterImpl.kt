/*
 * Handles the history screen's events, keeping a local copy of the history and telling the view
 * what to show. Repository work runs on the io scheduler, and every subscription is handed to the
 * view, which disposes it. Deletions update the local list and the view at once, without waiting
 * for the repository to finish.
 */
package app.search.history

import app.calendar.api.SearchHistoryRepository
import scheduler.SchedulerProvider
import search.SearchHistory

/**
 * 検索履歴のイベント管理と、View・Modelへの反映を実現するPresenterの実装
 */
class SearchHistoryPresenterImpl(
    private val view: SearchHistoryView,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val schedulerProvider: SchedulerProvider
) : SearchHistoryPresenter {
    /**
     * This list is filled only by onLoadHistory. Deletions change it in place, so before the first
     * load a single delete finds nothing and shows the empty view.
     */
    private var historyList: MutableList<SearchHistory> = mutableListOf()

    override fun onSearchHelpClicked() {
        view.openSearchHelp()
    }

    /**
     * No observeOn is used, because the result is ignored; a failure goes only to
     * DeleteAllErrorHandler.
     */
    override fun onDeleteAllClicked() {
        val disposable = searchHistoryRepository.clearSearchHistory()
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, DeleteAllErrorHandler)
        view.setDisposable(disposable)

        // 削除の完了を待たずに表示を更新する
        historyList = mutableListOf()
        view.showEmpty()
    }

    /**
     * Results are delivered on the main thread because they update the view. The completion
     * callback clears the list and shows the empty view.
     */
    override fun onLoadHistory() {
        val disposable = searchHistoryRepository.getAll()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({

                historyList = it.toMutableList()
                view.showHistory(it)
            }, LoadErrorHandler, {
                historyList = mutableListOf()
                view.showEmpty()
            })
        view.setDisposable(disposable)
    }

    /**
     * remove drops the first element equal to history. When the list becomes empty, the empty view
     * is shown instead of an empty list.
     */
    override fun onDeleteHistory(history: SearchHistory) {
        val disposable = searchHistoryRepository.removeSearchHistory(history)
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, DeleteErrorHandler)
        view.setDisposable(disposable)

        // 削除の完了を待たずに表示を更新する
        historyList.remove(history)
        if (historyList.isNotEmpty()) {
            view.showHistory(historyList)
        } else {
            view.showEmpty()
        }
    }

    override fun onHistoryClicked(history: SearchHistory) {
        view.setSearchWord(history.word)
    }
}

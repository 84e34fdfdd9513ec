/*
 * View contract that shows or hides search history and receives disposables.
 */
package search.history

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface SearchHistoryView : DisposableReceiver<SearchPresenter> {
    fun showSearchHistory()

    fun hideSearchHistory()
}

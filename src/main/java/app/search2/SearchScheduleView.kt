/*
 * Declares what the search presenter calls on its view. The nested host interface supplies a
 * PublishSubject of search events, the current search condition if any, and a way to set a result
 * code.
 */
package app.search2

import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import search.SearchEvent

interface SearchScheduleView : DisposableReceiver<SearchScheduleEventPresenter> {

    fun onLoadMore()

    fun scrollToTop()

    fun showErrorMessage()

    fun showNoResult()
    fun showEvents(items: List<Schedule.Internal>)
    fun dismissProgress()

    fun finishView()

    fun openEvent(event: Schedule)

    fun onReload()

    fun showEmptyMessage()


    interface SearchScheduleHost {
        fun getDataSource(): PublishSubject<SearchEvent>
        fun getSearchCondition(): SearchEvent?
        fun setResult(resultCode: Int)
    }
}

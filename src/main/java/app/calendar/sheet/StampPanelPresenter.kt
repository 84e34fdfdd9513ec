/*
 * Lists the events that the stamp panel view passes to its presenter: lifecycle steps, opening and
 * closing search, back presses, tab and page changes, and stamps or history entries being
 * selected, added or removed.
 */
package app.calendar.sheet

import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

interface StampPanelPresenter {

    fun onViewCreated()
    fun onResume()
    fun onPause()
    fun onDestroyView()

    fun onSearchClosed()
    fun onBackPressed()

    fun onHistoryOpened()
    fun onRefresh()

    fun onCategoryOpened()

    fun onStampSelected(stamp: Stamp)
    fun onStampDeleted(stamp: Stamp)

    /**
     * History actions take an EventHistory instead of a Stamp.
     */
    fun onHistoryStampRemoved(stamp: EventHistory)

    fun onHistoryStampAdded(stamp: EventHistory)

    fun onTabSelected(tab: StampPanelView.CategoryRow)
    fun onSearchOpened()
    fun onPageSelected(page: StampPanelView.Page)
}

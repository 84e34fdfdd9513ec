/*
 * Declares what a search view calls on its presenter: lifecycle steps, click, long-click and swipe
 * on results, and the target time.
 */
package app.search2

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import search.SearchEvent

interface SearchScheduleEventPresenter {
    fun onStart()

    fun onItemClick(item: SearchEvent)

    fun onItemLongClick(item: SearchEvent)

    fun onItemSwipe(item: SearchEvent)

    fun onEventClick(event: Schedule.Internal)

    fun onPause()

    fun onDestroy()

    fun getTargetTime(): Long
}

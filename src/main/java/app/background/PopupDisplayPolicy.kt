/*
 * Decides whether a popup shows: only while the search result is empty and, once a pivot time
 * exists, only after a minimum number of hours since it. onRefresh stores the current time through
 * setTagDate.
 */
package app.background

import app.calendar.api.EventSearchResult
import app.calendar.api.TagSelection
import app.calendar.api.TimeProvider
import schedule.service.PullRefreshContract

class PopupDisplayPolicy(
    private val appInfoRepository: EventSearchResult,
    private val deviceTimeRepository: TimeProvider,
    private val viewActionRepository: TagSelection
) : PullRefreshContract {

    override fun isLoading(): Boolean = appInfoRepository.isSearchEmpty()

    override fun onRefresh() {
        val now = deviceTimeRepository.getCurrentTime()
        viewActionRepository.setTagDate(now)
    }

    override fun isVisible(): Boolean {
        if (!appInfoRepository.isSearchEmpty()) return false
        val start = viewActionRepository.getTagPivot() ?: return true
        val delta = deviceTimeRepository.getCurrentTime().seconds - start.seconds
        // A pivot later than now counts as elapsed and shows the popup.
        if (delta < 0) return true
        // With no stored hours the minimum is 168, so a delta of 604800 seconds or more shows the
        // popup; zero or negative hours show it at once.
        val minHours = minDisplayHours()
        return minHours <= 0 || delta >= hoursToSeconds(minHours)
    }

    fun minDisplayHours(): Long = appInfoRepository.getSearchId() ?: DEFAULT_MIN_DISPLAY_HOURS

    private fun hoursToSeconds(hours: Long): Long = hours * 60L * 60L

    companion object {
        private const val DEFAULT_MIN_DISPLAY_HOURS = 24L * 7L
    }
}

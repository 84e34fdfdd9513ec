/*
 * Enables a review prompt only when the cached info marked it visible at construction and at least
 * 30 days have passed since the stored end time. toggle stores the current time, which restarts
 * that wait.
 */
package app.background

import app.calendar.info.CalendarInfoCache
import app.calendar.api.TagSelection
import app.calendar.api.TimeProvider
import schedule.service.SwitchContract

class ReviewPromptPolicy(
    private val viewActionRepository: TagSelection,
    private val calendarInfoManager: CalendarInfoCache,
    private val deviceTimeRepository: TimeProvider
) : SwitchContract {

    /**
     * This is read once at construction, so later changes to the cached info do not affect this
     * instance.
     */
    private var isEligible: Boolean = calendarInfoManager.info?.isReviewDialogVisible ?: false

    override fun isEnabled(): Boolean {
        if (!isEligible) return false
        val lastSeen = viewActionRepository.getTagEnd()
        val threshold = lastSeen.seconds + INTERVAL_SECONDS
        return threshold <= deviceTimeRepository.getCurrentTime().seconds
    }

    override fun toggle() {
        viewActionRepository.setTagEnd(deviceTimeRepository.getCurrentTime())
    }

    companion object {
        private const val DAY_SECONDS = 60L * 60L * 24L
        private const val INTERVAL_SECONDS = DAY_SECONDS * 30L
    }
}

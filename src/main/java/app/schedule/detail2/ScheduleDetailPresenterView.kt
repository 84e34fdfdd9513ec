/*
 * Declares the user and lifecycle events a schedule detail screen reports to its presenter,
 * including ad clicks and impressions.
 */
package app.schedule.detail2

import ad.creative.DesignCode
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailBasePresenter

interface ScheduleDetailPresenterView : ScheduleDetailBasePresenter {
    fun onBackClicked()
    fun onShareClicked()
    fun onEditClicked()
    fun onCopyClicked()
    /**
     * ScheduleOptionsDialog calls these two on option taps, and onDismissed when the sheet is
     * cancelled.
     */
    fun onFirstOptionSelected()
    fun onSecondOptionSelected()
    fun onReminderClicked()
    fun onDismissed()
    fun onRepeatClicked()
    fun onResume()
    fun onAdClicked(cd: String, linkcode: DesignCode)
    fun onRefresh()
    fun onAdImpression(cd: String, linkcode: DesignCode)
}

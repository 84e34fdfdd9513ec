/*
 * Adds show and hide calls for the delete options and retry to the detail view contract.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

interface ExtendedEventDetailPresenter : ScheduleDetailView {
    fun showDeleteOptions()

    fun hideDeleteOptions()

    fun showRetry2()

    fun hideRetry()
}

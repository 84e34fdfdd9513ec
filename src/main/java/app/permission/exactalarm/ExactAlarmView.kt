/*
 * Screen operations the exact-alarm presenter calls: two navigation targets and opening the
 * exact-alarm settings.
 */
package app.permission.exactalarm

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface ExactAlarmView : DisposableReceiver<ExactAlarmPresenter> {
    fun navigateToScheduleEdit()

    fun navigateToStart()

    fun openExactAlarmSettings()
}

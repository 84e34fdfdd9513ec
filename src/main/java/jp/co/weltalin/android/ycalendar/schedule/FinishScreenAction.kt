/*
 * Wraps finishing the edit activity as a no-argument callback.
 */
package jp.co.weltalin.android.ycalendar.schedule

internal class FinishScreenAction(
    private val activity: ScheduleEditActivity
) : () -> Unit {

    private fun finishActivity() {
        activity.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}

/*
 * Applies an edited URL, which may be null, to the schedule editor, then redraws the URL view from
 * the stored value and marks the screen edited.
 */
package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class EventFieldChangeHandler(
    private val activity: ScheduleEditActivity
) : (Schedule.Url2?) -> Unit {

    private fun applyChange(url: Schedule.Url2?) {
        // The change is dropped while the activity is finishing.
        if (!activity.isFinishing) {
            activity.eventEditor.url = url
            activity.updateUrlView(activity.eventEditor.url)
            activity.setEdited(true)
        }
    }

    override fun invoke(url: Schedule.Url2?) {
        applyChange(url = url)
    }
}

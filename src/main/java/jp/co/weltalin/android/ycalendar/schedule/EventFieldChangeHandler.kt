package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class EventFieldChangeHandler(
    private val activity: ScheduleEditActivity
) : (Schedule.Url?) -> Unit {

    private fun applyChange(url: Schedule.Url?) {
        // A null URL is still applied; calls made while the activity is finishing are ignored.
        if (!activity.isFinishing) {
            activity.eventEditor.setUrl(url)
            activity.updateUrlView(activity.eventEditor.getUrl())
            activity.setEdited(true)
        }
    }

    override fun invoke(url: Schedule.Url?) {
        applyChange(url = url)
    }
}

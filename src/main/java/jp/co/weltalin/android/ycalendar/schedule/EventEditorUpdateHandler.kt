/*
 * Applies an edited comment, which may be null, to the schedule editor, then redraws the comment
 * view from the stored value and marks the screen as edited.
 */
package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class EventEditorUpdateHandler(
    private val activity: ScheduleEditActivity
) : (Schedule.Comment?) -> Unit {

    private fun applyChange(comment: Schedule.Comment?) {
        // The change is dropped while the activity is finishing.
        if (!activity.isFinishing) {
            activity.eventEditor.comment = comment
            activity.updateCommentView(activity.eventEditor.comment)
            activity.setEdited(true)
        }
    }

    override fun invoke(comment: Schedule.Comment?) {
        applyChange(comment = comment)
    }
}

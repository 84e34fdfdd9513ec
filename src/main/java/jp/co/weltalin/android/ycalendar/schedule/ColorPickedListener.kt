/*
 * Applies a color picked in the color dialog to the schedule being edited, then redraws the color
 * view and marks the screen as edited.
 */
package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.tracking.TapAction

class ColorPickedListener internal constructor(
    private val activity: ScheduleEditActivity
) : ColorSelectDialog.OnColorSelectListener {

    override fun onColorSelected(color: Schedule.ColorState) {
        // Nothing happens while the activity is finishing, not even the tap logging.
        if (!activity.isFinishing) {
            activity.beaconLogger?.logOneEventValue(TapAction.SH_SHCLTP, color.toString())

            activity.eventEditor.color = color
            activity.updateColorView()
            activity.setEdited(true)
        }
    }
}

/*
 * Takes confirmed title text, which may be null, stores it in the binder as the summary, rebinds
 * it into the view and marks the screen as edited.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.view.View

class TitleChangeListener internal constructor(
    private val binder: MelleRexLayoutBinder,
    private val view: View,
    private val activity: ScheduleEditActivity
) : InputDialog.TextConfirmListener {

    override fun onTextConfirmed(text: String?) {
        binder.setSummary(text)
        binder.bindSummary(view)
        activity.setEdited(true)
    }
}

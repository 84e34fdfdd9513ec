/*
 * Shows a bottom sheet with two tappable text options and routes each choice, or a cancel, to the
 * presenter of the detail screen's ad fragment. The presenter is looked up on each event rather
 * than stored. The host must be a ScheduleDetailActivity holding a ScheduleDetailAdFragment under
 * the tag tag_basic_schedule, otherwise events are dropped silently.
 */
package app.schedule.detail2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity

class ScheduleOptionsDialog : BottomSheetDialogFragment() {

    companion object {

        fun create(): ScheduleOptionsDialog {
            return ScheduleOptionsDialog()
        }

        /**
         * Forwards the choice first, then dismisses, so the dialog closes even when no presenter
         * is found.
         */
        private fun handleFirstOption(dialog: ScheduleOptionsDialog, view: View) {
            val listener = dialog.findListener()
            listener?.onFirstOptionSelected()
            dialog.dismiss()
        }

        private fun handleSecondOption(dialog: ScheduleOptionsDialog, view: View) {
            val listener = dialog.findListener()
            listener?.onSecondOptionSelected()
            dialog.dismiss()
        }
    }

    private fun findListener(): ScheduleDetailPresenterView? {
        val ctx = context as? ScheduleDetailActivity ?: return null
        return (ctx.supportFragmentManager.findFragmentByTag("tag_basic_schedule")
               as? ScheduleDetailAdFragment)?.getPresenter2()
    }

    /**
     * Only cancellation, such as a back press or an outside tap, reports onDismissed; dismissals
     * after an option tap do not pass through here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val listener = findListener()
        listener?.onDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val superDialog = super.onCreateDialog(savedInstanceState)
        // Without a context the plain dialog is returned
        val ctx = context ?: return superDialog

        val dialog_view = View.inflate(ctx, 2131493049, null)

        dialog_view.findViewById<TextView>(2131298043).apply {
            setOnClickListener { handleFirstOption(this@ScheduleOptionsDialog, it) }
        }

        dialog_view.findViewById<TextView>(2131298042).apply {
            setOnClickListener { handleSecondOption(this@ScheduleOptionsDialog, it) }
        }

        // Replaces the default content of the bottom sheet dialog with the inflated layout.
        superDialog.setContentView(dialog_view)

        return superDialog
    }
}

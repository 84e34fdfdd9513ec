/*
 * Connects the schedule history list to the edit screen: tapping an entry applies it to the
 * schedule, the item menu removes and deletes that entry, and the end action opens a confirmation
 * dialog for deleting all history.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.dialog.CustomDialogFragment
import app.schedule.history.ScheduleHistoryAdapter
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

class EventHistoryDialogListener internal constructor(
    private val activity: ScheduleEditActivity,
    private val recyclerView: RecyclerView,
    context: Context
) : ScheduleHistoryAdapter(context) {

    override fun onEndClicked() {
        val dialog = CustomDialogFragment.DialogBuilder()
            .setMainMessageWithHtml(
                activity.resources.getString(R.string.history_delete_all_dialog)
            )
            .setPositiveButtonText(
                activity.resources.getString(R.string.history_delete_all_dialog_ok)
            )
            .build(1)
        dialog.show(activity.supportFragmentManager, "dialog_tag_all_history_delete")
        // The shown dialog is handed to the activity so the activity keeps a reference to it.
        activity.setHistoryDeleteDialog(dialog)
    }

    override fun onItemMenuClicked(eventHistory: EventHistory) {
        // The entry leaves the adapter first, then it is deleted through the activity and the
        // history view is refreshed.
        removeItem(eventHistory)
        activity.deleteEventHistory(eventHistory)
        activity.updateHistoryView()
    }

    override fun onItemClicked(eventHistory: EventHistory) {
        activity.applyEventHistory(eventHistory)
    }

    override fun onDataChanged() {
        // This always switches to the empty state, showing the no-history label and hiding the
        // list; it does not check the item count itself.
        val contentHistory = activity.contentHistory
        val tvNoHistory: TextView = contentHistory.findViewById(R.id.tv_no_history)
        tvNoHistory.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }
}

/*
 * Shows a checklist dialog of reminder offsets in minutes. The event's existing reminders are
 * listed as checked, and recommended offsets not already present are added unchecked, with all
 * items sorted by RecommendItemComparator. Tapping a row flips its isChecked and redraws every row
 * from the list. Saving turns the checked items into Reminder objects with the same minute offsets
 * and passes them to the listener. isAll chooses which recommended offsets are offered and is also
 * passed to the label builder.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.CommonDialog
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.alarm.RecommendAlarmSettings
import jp.co.weltalin.android.ycalendar.alarm.RecommendAlarmSettings.RecommendItem
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class ReminderSettingsDialog : CommonDialog() {

    /**
     * Items shown in the dialog: rebuilt by show, changed by toggles, read on save.
     */
    private var reminders = emptyList<RecommendItem>()

    private fun toggleReminder(item: RecommendItem, context: Context, v: View) {
        item.isChecked = !item.isChecked
        refreshReminderItems(context)
    }

    private fun buildReminderList(
        reminds: List<Reminder>,
        isAll: Boolean
    ): List<RecommendItem> {
        val allReminds = mutableListOf<RecommendItem>()
        // Each existing reminder becomes a checked item; duplicate offsets among them stay as
        // separate rows.
        val remindItems = reminds.map { remind ->
            RecommendItem(
                RecommendAlarmSettings.bildTimeLabel(remind.setting.minute, isAll),
                remind.setting.minute
            ).apply {
                isChecked = true
            }
        }
        allReminds.addAll(remindItems)
        val remindRecommends = if (isAll) {
            RecommendAlarmSettings.SELECTABLE_OFFSETS
        } else {
            RecommendAlarmSettings.REMINDER_OFFSETS
        }
        // Recommendations are matched against existing items by minutes, e.g. existing [10] with
        // recommended [0, 10, 30] adds unchecked 0 and 30 only.
        val remindRemains = remindRecommends
            .filter { recommend -> !allReminds.any { recommend == it.minutes } }
            .map { remind ->
                RecommendItem(
                    RecommendAlarmSettings.bildTimeLabel(remind, isAll),
                    remind
                )
            }
        allReminds.addAll(remindRemains)
        // Checked and unchecked items are mixed in one order set by the comparator.
        allReminds.sortWith(RecommendAlarmSettings.RecommendItemComparator())
        return allReminds
    }

    private fun onSaveClick(listener: OnRemindersSelectedListener, v: View) {
        // Only checked items are kept, in display order; if none is checked the listener gets an
        // empty list.
        val selectedReminders = reminders
            .filter { it.isChecked }
            .map {
                Reminder(Reminder.Offset(it.minutes))
            }
        listener.onRemindersSelected(selectedReminders)
        dismiss()
    }

    fun createReminderItemView(context: Context, cal: RecommendItem): ViewGroup {
            val label = cal.label
            val rootView =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.cs_creator_item,
                    null
                ) as ViewGroup
            val textLabel = rootView.findViewById<TextView>(R.id.cs_creator_text_label)
            textLabel.text = label

            val viewSelector = rootView.findViewById<ImageView>(R.id.cs_creator_view_selector)
            // Checked rows show the checkmark in the accent color; unchecked rows keep the
            // layout's image, tinted with the disabled color and set to alpha 137 of 255.
            if (cal.isChecked) {
                viewSelector.setImageResource(R.drawable.ycl_cs_creator_ic_checkmark)
                viewSelector.setColorFilter(ThemeManager.getAccentColor(context))
            } else {
                viewSelector.setColorFilter(ContextCompat.getColor(context,R.color.disabled_icon_color))
                viewSelector.imageAlpha =137
            }

            // Searched within this row's inflated view, so it finds the row's own layout, not the
            // dialog's list container with the same id.
            val reminderItem = rootView.findViewById<LinearLayout>(R.id.dialog_action_layout)
            reminderItem.setOnClickListener { view -> toggleReminder(cal, context, view) }

            return rootView
    }

    fun refreshReminderItems(context: Context) {
        val reminderList = dialog.findViewById<LinearLayout>(R.id.dialog_action_layout)
        // Every refresh, including each toggle, discards all rows and inflates them again from
        // reminders.
        reminderList.removeAllViews()
        reminders.forEach { cal ->
            val reminderItem = createReminderItemView(context, cal)
            reminderList.addView(reminderItem)
        }
    }

    fun show(
        context: Context, reminds: List<Reminder>, isAll: Boolean, listener: OnRemindersSelectedListener
    ) {
        // The layout must be in place before refreshReminderItems looks up its list container.
        showLayout(context, DialogHelper.DialogStyle.LIST.layoutResId)
        reminders = buildReminderList(reminds, isAll)
        refreshReminderItems(context)
        setHeader(context.resources.getString(R.string.cs_reminder_settings), R.drawable.cs_creator_ic_reminder)
        bindOk(context) { v -> onSaveClick(listener, v) }
        clearOkListener()
        setCancelable(false)
        showDialog(context)
    }

    interface OnRemindersSelectedListener {
        fun onRemindersSelected(reminds: List<Reminder>)
    }

}

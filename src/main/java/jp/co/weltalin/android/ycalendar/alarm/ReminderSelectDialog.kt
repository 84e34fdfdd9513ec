/*
 * Shows a single-choice dialog for the AM or PM reminder time and stores the confirmed choice in
 * the repository. showAmDialog and showPmDialog must fill the three shared fields (the rows, the
 * repository and the current selection) before showReminderDialog builds the dialog, because every
 * row render reads them. Tapping a row only changes the selection and redraws the rows. The second
 * button casts the selection to the subtype for its side, saves it, calls the listener and
 * dismisses. Since this is one object, each show call overwrites the state left by the previous
 * one.
 */
package jp.co.weltalin.android.ycalendar.alarm

import alarm.BatchRemindTime
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.DialogHelper.DialogStyle
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.alarm.ReminderAlarmHelper.ReminderItem
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.calendar.api.ColorFilterState
import app.tracking.ReminderScreenEvent
import app.tracking.SensBeaconLogger

object ReminderSelectDialog : DialogHelper() {
    /**
     * Set by each show call; it is lateinit, so reading it before showAmDialog or showPmDialog
     * throws.
     */
    private lateinit var notificationRepository: ColorFilterState
    /**
     * Holds the highlighted row's time. It starts as the stored value and changes on each row tap,
     * but only the second button writes it back.
     */
    private lateinit var selectedBatchRemindTime: BatchRemindTime
    /**
     * Starts empty, so a refresh before any show call renders no rows.
     */
    private var reminderItems: List<ReminderItem> = mutableListOf()

    /**
     * Rebuilds every row rather than toggling two, because a row's checked look is decided only
     * when the row is created.
     */
    private fun onItemClick(reminderItem: ReminderItem, context: Context, view: View) {
        selectedBatchRemindTime = reminderItem.batchRemindTime
        refreshItemList(context)
    }

    /**
     * Each list begins with the NONE of its own subtype, so the AM list holds only TodayRemindTime
     * values and the PM list only PreviousDayRemindTime values, which the casts in
     * showReminderDialog rely on.
     */
    private fun createReminderItems(context: Context, isTheDay: Boolean): List<ReminderItem> {
        return if (isTheDay) {
            listOf(
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_none),
                             BatchRemindTime.TodayRemindTime.NONE),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_10h),
                             BatchRemindTime.TodayRemindTime.TODAY_10),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_9h),
                             BatchRemindTime.TodayRemindTime.TODAY_9),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_8h),
                             BatchRemindTime.TodayRemindTime.TODAY_8),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_7h),
                             BatchRemindTime.TodayRemindTime.TODAY_7),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_6h),
                             BatchRemindTime.TodayRemindTime.TODAY_6),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_5h),
                             BatchRemindTime.TodayRemindTime.TODAY_5)
            )
        } else {
            listOf(
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_none),
                             BatchRemindTime.PreviousDayRemindTime.NONE),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_y11h),
                             BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_23),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_y10h),
                             BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_22),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_y9h),
                             BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_21),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_y8h),
                             BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_20),
                ReminderItem(context.resources.getString(R.string.settings_schedule_reminder_y7h),
                             BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_19)
            )
        }
    }

    private fun showReminderDialog(context: Context, isAm: Boolean, selectListener: ReminderSelectListener) {
        showStyledWithText(context, DialogStyle.LIST, "dialog.summaryreminder.select")
        // Fills the rows after showStyledWithText, since refreshItemList reads the radio_container
        // view from dialog.
        refreshItemList(context)
        // Only this handler writes the selection to the repository. The cast assumes the selection
        // matches isAm, and a value of the other subtype would throw ClassCastException. The
        // listener runs after the write, so it can read the new value.
        setSecondButtonStyle(context, ThemeManager.OnTapListener { _ ->
            notifyOk()
            listener.logOneEventValue(ReminderScreenEvent.REMIND_SELECT, selectedBatchRemindTime.toString())
            if (isAm) {
                SensBeaconLogger.logCustomEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.DIALOG_TIME_CLICK_AM)
                notificationRepository.setSortOrder(selectedBatchRemindTime as BatchRemindTime.TodayRemindTime)
            } else {
                SensBeaconLogger.logCustomEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.DIALOG_TIME_CLICK_PM)
                notificationRepository.setViewMode(selectedBatchRemindTime as BatchRemindTime.PreviousDayRemindTime)
            }
            selectListener.onSelected()
            dismissDialog()
        })
        if (isAm) {
            setHeader(context.resources.getString(R.string.summaryreminder_time_am), R.drawable.ic_alarm_black_24dp)
        } else {
            setHeader(context.resources.getString(R.string.summaryreminder_time_pm), R.drawable.ic_alarm_black_24dp)
        }
        clearFirstButton()
        showDialog(context)
        if (isAm) {
            SensBeaconLogger.logCustomEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.DIALOG_TIME_SHOW_AM)
        } else {
            SensBeaconLogger.logCustomEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.DIALOG_TIME_SHOW_PM)
        }
    }

    /**
     * Inflating with a null parent drops the XML layout parameters of the row's root view, which
     * is why InflateParams is suppressed.
     */
    @SuppressLint("InflateParams")
    fun createItemView(context: Context, cal: ReminderItem): ViewGroup {
        val label = cal.label
        val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = vi.inflate(R.layout.simple_radio_item, null) as ViewGroup
        val labelText = itemView.findViewById<TextView>(R.id.radio_text)
        labelText.text = label
        val radioButton = itemView.findViewById<ImageView>(R.id.radio)
        // Rows are freshly inflated on every refresh, so only the selected branch sets the checked
        // image. The other branch does not need to reset the image or alpha.
        if (selectedBatchRemindTime == cal.batchRemindTime) {
            radioButton.setImageResource(R.drawable.radio_button_checked)
            radioButton.setColorFilter(ThemeManager.getAccentColor(context))
        } else {
            radioButton.setColorFilter(ContextCompat.getColor(context, R.color.app_text_disable))
            radioButton.alpha = 0.5f
        }
        // The lambda captures this row's item, so a tap selects exactly this row.
        itemView.findViewById<View>(R.id.radio_container).setOnClickListener { view -> onItemClick(cal, context, view) }
        return itemView
    }

    /**
     * Clears the container and adds one row per item, in reminderItems order; with an empty list
     * the container stays empty.
     */
    fun refreshItemList(context: Context) {
        val containerLayout = dialog.findViewById<LinearLayout>(R.id.radio_container)
        containerLayout.removeAllViews()
        for (item in reminderItems) {
            val itemView = createItemView(context, item)
            containerLayout.addView(itemView)
        }
    }

    /**
     * The order of assignments matters: the items and the selection must exist before
     * showReminderDialog renders rows. The selection comes from getSortOrder, which matches the
     * TodayRemindTime list.
     */
    fun showAmDialog(context: Context, selectListener: ReminderSelectListener) {
        reminderItems = createReminderItems(context, true)
        notificationRepository = AppComponentFactory.createLocationRepository(context)
        selectedBatchRemindTime = notificationRepository.getSortOrder()
        showReminderDialog(context, true, selectListener)
    }

    /**
     * Follows the same order as showAmDialog, using the previous-day list and getViewMode.
     */
    fun showPmDialog(context: Context, selectListener: ReminderSelectListener) {
        reminderItems = createReminderItems(context, false)
        notificationRepository = AppComponentFactory.createLocationRepository(context)
        selectedBatchRemindTime = notificationRepository.getViewMode()
        showReminderDialog(context, false, selectListener)
    }

    /**
     * Implementations run on the second button tap, after the save and before dismissal.
     */
    fun interface ReminderSelectListener {
        /**
         * リマインダーを選択したタイミングで呼ばれる
         */
        fun onSelected()
    }
}

/*
 * Shows a list for choosing how a schedule repeats and reports the choice through a
 * RecurrenceListener. showRecurrence stores the incoming rule, schedule time and listener in
 * lateinit fields, picks the initially selected RecurrenceType and builds the rows with
 * refreshItems, so every other method depends on it having run first. Tapping a row only updates
 * selectItem and rebuilds all rows so the check mark moves. OK converts selectItem back into a
 * Recurrence with toRecurrence and sends it to onRecurrenceSaved, while the trailing custom row
 * sends the same conversion to onRecurrenceClicked. CUSTOM is listed only when the incoming rule
 * isRestrictedFor the start weekday, and it maps back to that rule unchanged.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.calendar.model.Unixtime
import app.common.CommonDialog
import app.util2.toDayOfWeek
import app.display.isRestrictedFor
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.recurrence2.RecurrenceFormatter
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.util.Locale
import java.util.TimeZone

/**
 * 予定の繰り返しを変更するダイアログです。
 */
internal class RecurrenceDialog : CommonDialog() {
    private lateinit var context: Context
    /**
     * The rule passed to showRecurrence; it is returned unchanged for CUSTOM and used to describe
     * the CUSTOM row.
     */
    private var recurrence: Recurrence? = null
    private lateinit var currentTime: Schedule.Time
    /**
     * Weekday of the schedule's start; it decides whether the rule counts as custom and is the
     * single day used for a new WEEKLY rule.
     */
    private lateinit var currentDayOfWeek: Recurrence.DayOfWeek
    private lateinit var selectItem: RecurrenceType
    /**
     * Exception dates taken from the incoming rule and copied into every newly built rule, so they
     * survive a change of type; empty when there was no rule.
     */
    private lateinit var exceptIds: List<Unixtime>
    private lateinit var selectableItems: List<RecurrenceType>
    private lateinit var listener: RecurrenceListener

    interface RecurrenceListener {
        fun onRecurrenceClicked(recurrence: Recurrence?)
        fun onRecurrenceSaved(recurrence: Recurrence?)
    }

    enum class RecurrenceType {
        CUSTOM,
        NONE,
        DAILY,
        WEEKLY,
        MONTHLY,
        YEARLY,
        ;

        /**
         * Only CUSTOM is formatted from the actual rule at the start time and zone; the other
         * types use fixed strings.
         */
        fun describe(
            context: Context,
            recurrence: Recurrence?,
            unixtime: Unixtime,
            timeZone: TimeZone
        ) = when (this) {
            CUSTOM -> RecurrenceFormatter.formatRecurrence(recurrence, unixtime, timeZone)
            NONE -> context.resources.getString(R.string.repeat_type_none)
            DAILY -> context.resources.getString(R.string.repeat_type_everyday)
            WEEKLY -> context.resources.getString(R.string.repeat_type_every_week)
            MONTHLY -> context.resources.getString(R.string.repeat_type_every_month)
            YEARLY -> context.resources.getString(R.string.repeat_type_every_year)
        }

        companion object {
            fun fromRecurrence(
                recurrence: Recurrence?,
                currentDayOfWeek: Recurrence.DayOfWeek
            ) = when {
                recurrence == null -> NONE
                // The restriction test runs before the type match, so a restricted Weekly rule
                // selects CUSTOM, not WEEKLY.
                recurrence.isRestrictedFor(currentDayOfWeek) -> CUSTOM
                else -> when (recurrence) {
                    is Recurrence.Daily -> DAILY
                    is Recurrence.Weekly -> WEEKLY
                    is Recurrence.Monthly -> MONTHLY
                    is Recurrence.Yearly -> YEARLY
                    is Recurrence.RuleBased -> NONE // cannot represent
                    is Recurrence.Unsupported -> NONE
                }
            }

            /**
             * listTypes(true) yields six types with CUSTOM first, and listTypes(false) yields the
             * five fixed types.
             */
            fun listTypes(isCustom: Boolean) =
                (if (isCustom) listOf(RecurrenceType.CUSTOM) else emptyList()) + listOf(
                    RecurrenceType.NONE,
                    RecurrenceType.DAILY,
                    RecurrenceType.WEEKLY,
                    RecurrenceType.MONTHLY,
                    RecurrenceType.YEARLY,
                )
        }
    }

    /**
     * Every type except CUSTOM builds a fresh rule from the stored exception dates; MONTHLY gets a
     * null monthlyPattern and WEEKLY repeats on the start weekday only.
     */
    private fun toRecurrence(item: RecurrenceType): Recurrence? {
        return when (item) {
            RecurrenceType.CUSTOM -> recurrence
            RecurrenceType.NONE -> null
            RecurrenceType.DAILY -> Recurrence.Daily(
                exceptIds = exceptIds,
            )
            RecurrenceType.WEEKLY -> Recurrence.Weekly(
                exceptIds = exceptIds,
                dayOfWeeks = listOf(currentDayOfWeek),
            )
            RecurrenceType.MONTHLY -> Recurrence.Monthly(
                exceptIds = exceptIds,
                monthlyPattern = null,
            )
            RecurrenceType.YEARLY -> Recurrence.Yearly(
                exceptIds = exceptIds,
            )
        }
    }

    // 繰り返し設定ダイアログを表示
    fun showRecurrence(
        context: Context,
        recurrence: Recurrence?,
        time: Schedule.Time,
        listener: RecurrenceListener,
    ) {
        this.context = context
        this.recurrence = recurrence
        this.currentTime = time
        this.currentDayOfWeek = time.startCalendar.toDayOfWeek()

        this.selectItem = RecurrenceType.fromRecurrence(
            recurrence,
            currentDayOfWeek
        )

        this.exceptIds = recurrence?.exceptIds ?: emptyList()

        // Uses the same test as fromRecurrence, so whenever CUSTOM is selected at start it is also
        // in the list.
        val isCustom = recurrence != null &&
            recurrence.isRestrictedFor(currentDayOfWeek)
        this.selectableItems = RecurrenceType.listTypes(
            // 制限がある場合のみ
            isCustom = isCustom
        )

        this.listener = listener

        showWithOptions(context, DialogHelper.DialogStyle.LIST)
        setHeader(context.resources.getString(R.string.schedule_repeat), R.drawable.icon_24_arrow)

        refreshItems()

        bindOk(context) {
            // Logs the lowercased type name, for example "weekly", before saving.
            EventLogger.sendSingleValueEvent(
                EventCode.ActionCode.SELECTED_RECURRENCE_TYPE, EventKey.STAT,
                selectItem.name.lowercase(Locale.ENGLISH)
            )
            listener.onRecurrenceSaved(toRecurrence(selectItem))
            dismiss()
        }

        clearOkListener()

        setCancelable(false)
        showDialog(context)
    }

    /**
     * Clears and re-inflates every row on each call, then always appends the divider and the
     * custom row last.
     */
    private fun refreshItems() {
        val container = dialog.findViewById<LinearLayout>(R.id.clickable_area)
        container.removeAllViews()

        for (item in selectableItems) {
            container.addView(createItemView(item, container))
        }

        container.addView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_custom_recurrence_divider,
                container,
                false
            )
        )
        container.addView(createCustomItemView(container))
    }

    private fun createItemView(item: RecurrenceType, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_input_choice_item,
            parent,
            false
        )

        // テキスト設定
        val title = view.findViewById<TextView>(R.id.title)
        title.text = item.describe(
            view.context,
            recurrence,
            currentTime.startTime,
            currentTime.startTimeZone
        )

        // クリック設定
        view.findViewById<View>(R.id.clickable_area).setOnClickListener {
            selectItem = item
            // Rebuilding all rows is what moves the highlight; the new choice is only reported
            // when OK is pressed.
            refreshItems()
        }

        // アイコンのテーマ色変更
        val selectIcon = view.findViewById<ImageView>(R.id.selected_icon)
        // Compares each row against the current selection, so exactly one row gets the accent
        // tint.
        when (item) {
            selectItem -> {
                selectIcon.isSelected = true
                selectIcon.setColorFilter(ThemeManager.getAccentColor(selectIcon.context))
            }
            else -> {
                selectIcon.isSelected = false
                selectIcon.setColorFilter(
                    ContextCompat.getColor(
                        selectIcon.context,
                        R.color.black
                    )
                )
                // Integer arithmetic gives 54 * 255 / 100 = 137, about 54% opacity for unselected
                // icons.
                selectIcon.imageAlpha = 54 * 255 / 100
            }
        }

        return view
    }

    // カスタム繰り返し選択 クリックリスナー
    private fun createCustomItemView(parent: ViewGroup): View {
        val customItem = LayoutInflater.from(context).inflate(
            R.layout.dialog_custom_recurrence_list_item, parent, false
        )
        customItem.findViewById<TextView>(R.id.title)
            .setText(R.string.recurrence_custom)

        customItem.findViewById<ConstraintLayout>(R.id.clickable_area).setOnClickListener {
            // Passes the conversion of the current selection, not the stored rule, unless CUSTOM
            // is selected, then closes without calling onRecurrenceSaved.
            listener.onRecurrenceClicked(toRecurrence(selectItem))
            dismiss()
        }

        return customItem
    }
}

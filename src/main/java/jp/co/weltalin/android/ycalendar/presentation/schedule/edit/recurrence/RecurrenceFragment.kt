/*
 * Edits a schedule's recurrence: how often it repeats, on which weekdays, by which monthly
 * pattern, and when it ends. Four holder classes wrap the interval, weekday, monthly and limit
 * cells of fragment_recurrence. onViewCreated reads the frequency and event time from the
 * arguments, builds the holders, then binds the presenter, which drives the screen through the
 * RecurrenceView callbacks. Typed numbers go to the presenter, while clicks, spinner picks and
 * date picks call updateRecurrence, which reads every holder and hands a freshly built
 * RecurrenceEditor to the host activity. The host must implement RecurrenceEditorHost.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.schedule.recurrence.RecurrenceEditorHost
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.reminder.model.Recurrence
import app.calendar.model.Unixtime
import app.util.DateUtil
import java.util.Calendar
import java.util.TimeZone

/**
 * Serves as the RecurrenceView for the presenter; the frequency and event time stay fixed for each
 * instance once read from the arguments.
 */
class RecurrenceFragment : Fragment(), RecurrenceView {
    companion object {
        private const val KEY_ITEM = "key_item"
        private const val KEY_TIME = "key_time"

        /**
         * Stores the frequency and event time as Serializable arguments, so onViewCreated can read
         * them again after the fragment is recreated; a fragment built any other way lacks them,
         * and the casts in onViewCreated throw.
         */
        fun newInstance(
            item: RecurrenceSettingActivity.Frequency,
            time: Schedule.Time
        ): RecurrenceFragment {
            return RecurrenceFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(KEY_ITEM, item)
                    putSerializable(KEY_TIME, time)
                }
                arguments = bundle
            }
        }
    }

    /**
     * セクションの種類
     */
    enum class RecurrenceSection {
        /**
         * The order here has no effect on the layout; showSections only makes the listed cells
         * visible.
         */
        INTERVAL, DAY_OF_WEEKS, MONTHLY, LIMIT
    }

    /**
     * Each holder looks up its child views once in its constructor, so the content view must
     * already contain those ids; as data classes, their equality follows their constructor
     * properties.
     */
    sealed class ViewHolder {
        data class IntervalViewHolder(
            val content: View
        ) : ViewHolder() {
            val label: TextView = content.findViewById(R.id.text_view_label)
            val editText: EditText = content.findViewById(R.id.edit_text)

            /**
             * Marks the field selected so the selected-border drawable and accent color from
             * ThemeManager take effect at once; nothing in this file unselects it later.
             */
            fun applyColors(context: Context) {
                editText.background = ThemeManager.createSelectedBorderDrawable(context)
                editText.setTextColor(ThemeManager.getAccentColor(context))
                editText.isSelected = true
            }

            /**
             * Putting the cursor after the last digit lets the user keep typing; once
             * setupIntervalView has attached its watcher, this change also reaches
             * presenter.changeInterval.
             */
            fun setValue(value: Int) {
                editText.setText(value.toString())
                editText.setSelection(editText.text.length)
            }
        }

        data class LimitViewHolder(
            val content: View
        ) : ViewHolder() {
            val noneLayout: View = content.findViewById(R.id.constraintLayout_none)
            val countLayout: View = content.findViewById(R.id.constraintLayout_count)
            val untilLayout: View = content.findViewById(R.id.constraintLayout_until)

            /**
             * The until time last shown. It is null until setUntilTime or setUntilTimeWithZone
             * runs, and until then getUntilTimeOrDefault falls back to the event start.
             */
            private var cachedUntilTime: Recurrence.Limit.UntilTime? = null

            /**
             * Used both by updateRecurrence and by the date dialog as its initial end. Example:
             * before any until date is set, an event starting at 09:00 on the 5th yields an until
             * time at exactly that instant.
             */
            fun getUntilTimeOrDefault(selectTime: Schedule.Time): Recurrence.Limit.UntilTime {
                return cachedUntilTime ?: Recurrence.Limit.UntilTime(selectTime.startTime)
            }

            val noneRadio: RadioButton = content.findViewById(R.id.radioButton_none)
            val countRadio: RadioButton = content.findViewById(R.id.radioButton_count)
            val untilRadio: RadioButton = content.findViewById(R.id.radio_button_until)

            /**
             * After each select call exactly one radio is checked. Checking a radio fires its
             * change listener from setupLimitView when the state really changes, so selectCount
             * can fill an empty count and selectUntil can fill an empty until date.
             */
            fun selectCount() {
                noneRadio.isChecked = false
                countRadio.isChecked = true
                untilRadio.isChecked = false
            }

            fun selectNone() {
                noneRadio.isChecked = true
                countRadio.isChecked = false
                untilRadio.isChecked = false
            }

            fun selectUntil() {
                noneRadio.isChecked = false
                countRadio.isChecked = false
                untilRadio.isChecked = true
            }

            val editTextCount: EditText = content.findViewById(R.id.edit_text_count)
            val textViewUntilTime: TextView = content.findViewById(R.id.text_view_until)

            /**
             * The count and until texts switch between the accent color and their own hint color
             * by selected state, which onCountCheckedChanged and onUntilCheckedChanged keep in
             * step with the radios.
             */
            fun applyColors(context: Context) {
                noneRadio.buttonTintList = ThemeManager.getCheckedColorStateList(context)
                countRadio.buttonTintList = ThemeManager.getCheckedColorStateList(context)
                untilRadio.buttonTintList = ThemeManager.getCheckedColorStateList(context)
                editTextCount.background = ThemeManager.createSelectedBorderDrawable(context)
                editTextCount.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_selected),
                            intArrayOf(-android.R.attr.state_selected)
                        ),
                        intArrayOf(
                            ThemeManager.getAccentColor(context),
                            editTextCount.hintTextColors.defaultColor
                        )
                    )
                )
                textViewUntilTime.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_selected),
                            intArrayOf(-android.R.attr.state_selected)
                        ),
                        intArrayOf(
                            ThemeManager.getAccentColor(context),
                            textViewUntilTime.hintTextColors.defaultColor
                        )
                    )
                )
            }

            /**
             * As with IntervalViewHolder.setValue, once the watcher is attached the new text also
             * reaches presenter.changeCount.
             */
            fun setCount(value: Int) {
                editTextCount.setText(value.toString())
                editTextCount.setSelection(editTextCount.text.length)
            }

            /**
             * Resets the cache to the event start, dropping any until date picked earlier, and
             * shows that date in the event's start time zone.
             */
            fun setUntilTime(selectTime: Schedule.Time) {
                val untilTime = Recurrence.Limit.UntilTime(selectTime.startTime)
                cachedUntilTime = untilTime
                val calendar = Calendar.getInstance(selectTime.startTimeZone).apply {
                    timeInMillis = untilTime.value.millis
                }
                textViewUntilTime.text = DateUtil.formatJapaneseDate(calendar)
            }

            /**
             * Keeps the given instant as the cache for updateRecurrence and the date dialog, and
             * formats it in the given zone; the same instant can fall on a different day in
             * another zone.
             */
            fun setUntilTimeWithZone(untilTime: Recurrence.Limit.UntilTime, timeZone: TimeZone) {
                cachedUntilTime = untilTime
                val calendar = Calendar.getInstance(timeZone).apply {
                    timeInMillis = untilTime.value.millis
                }
                textViewUntilTime.text = DateUtil.formatJapaneseDate(calendar)
            }
        }

        data class DayOfWeeksViewHolder(
            val content: View
        ) : ViewHolder() {
            private val mondayButton: TextView = content.findViewById(R.id.button_monday)
            private val tuesdayButton: TextView = content.findViewById(R.id.button_tuesday)
            private val wednesdayButton: TextView = content.findViewById(R.id.button_wednesday)
            private val thursdayButton: TextView = content.findViewById(R.id.button_thursday)
            private val fridayButton: TextView = content.findViewById(R.id.button_friday)
            private val saturdayButton: TextView = content.findViewById(R.id.button_saturday)
            private val sundayButton: TextView = content.findViewById(R.id.button_sunday)

            /**
             * Monday-first order; applyColors and the click wiring in selectDayOfWeek walk this
             * list, and toggleDayOfWeek counts selected buttons over it.
             */
            val buttons = listOf(
                mondayButton,
                tuesdayButton,
                wednesdayButton,
                thursdayButton,
                fridayButton,
                saturdayButton,
                sundayButton
            )

            /**
             * Changes only what is shown and reports nothing, so callers must rebuild the editor
             * themselves if needed.
             */
            fun clearSelection() {
                sundayButton.isSelected = false
                mondayButton.isSelected = false
                tuesdayButton.isSelected = false
                wednesdayButton.isSelected = false
                thursdayButton.isSelected = false
                fridayButton.isSelected = false
                saturdayButton.isSelected = false
            }

            /**
             * Keeps at least one weekday selected. With two or more selected, a click toggles
             * freely; with one left, clicking it does nothing and the listener is not called.
             * Example: only Monday on, clicking Monday leaves it on, while clicking Tuesday turns
             * Tuesday on and calls the listener. With none selected, any click selects.
             */
            fun toggleDayOfWeek(button: View, listener: () -> Unit) {
                val regularButtonSize = buttons.count { it.isSelected }
                if (regularButtonSize > 1) {
                    button.isSelected = !button.isSelected
                    listener()
                } else if (!button.isSelected) {
                    button.isSelected = !button.isSelected
                    listener()
                }
            }

            /**
             * The result runs from Monday to Sunday regardless of click order, and is empty when
             * nothing is selected.
             */
            fun getSelectedDayOfWeeks(): List<Recurrence.DayOfWeek> {
                val dayOfWeeks = mutableListOf<Recurrence.DayOfWeek>()
                if (mondayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.MONDAY)
                }
                if (tuesdayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.TUESDAY)
                }
                if (wednesdayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.WEDNESDAY)
                }
                if (thursdayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.THURSDAY)
                }
                if (fridayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.FRIDAY)
                }
                if (saturdayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.SATURDAY)
                }
                if (sundayButton.isSelected) {
                    dayOfWeeks.add(Recurrence.DayOfWeek.SUNDAY)
                }
                return dayOfWeeks
            }

            /**
             * Selected buttons get white text and others the normal text color; the background
             * tint comes from ThemeManager's selected-color selector, so both follow isSelected.
             */
            fun applyColors(context: Context) {
                val textColor = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(-android.R.attr.state_selected)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.text_color)
                    )
                )
                val backgroundTint = ThemeManager.getSelectedColorSelector(context)
                buttons.forEach {
                    it.setTextColor(textColor)
                    it.backgroundTintList = backgroundTint
                }
            }

            /**
             * Only adds to the selection; callers clear first when the selection should be
             * replaced.
             */
            fun selectDay(dayOfWeek: Recurrence.DayOfWeek) {
                when (dayOfWeek) {
                    Recurrence.DayOfWeek.SUNDAY -> sundayButton.isSelected = true
                    Recurrence.DayOfWeek.MONDAY -> mondayButton.isSelected = true
                    Recurrence.DayOfWeek.TUESDAY -> tuesdayButton.isSelected = true
                    Recurrence.DayOfWeek.WEDNESDAY -> wednesdayButton.isSelected = true
                    Recurrence.DayOfWeek.THURSDAY -> thursdayButton.isSelected = true
                    Recurrence.DayOfWeek.FRIDAY -> fridayButton.isSelected = true
                    Recurrence.DayOfWeek.SATURDAY -> saturdayButton.isSelected = true
                }
            }
        }

        /**
         * selectTime is fixed at construction; dayOfMonth and the warning flag are computed once
         * from its start and do not change afterwards.
         */
        data class MonthlyViewHolder(
            val content: View,
            private val selectTime: Schedule.Time
        ) : ViewHolder() {
            val spinner: Spinner = content.findViewById(R.id.spinner)
            // 毎月29-31日の注釈を表示するためのビュー
            private val annotationView: TextView = content.findViewById(R.id.textView_annotation)
            // 注釈表示用の日付と、29-31日判定のフラグ
            private val dayOfMonth = selectTime.copyStartCalendar().get(Calendar.DAY_OF_MONTH)
            /**
             * True for days 29 to 31 inclusive. Example: a start on the 30th gives true, and a
             * start on the 28th gives false.
             */
            private val isLastDayWarning = dayOfMonth in ANNOTATION_EXCESSED_DAY..ANNOTATION_OPTIONAL_DAY

            /**
             * Maps a pattern to the spinner row built by setupMonthlyOptions: null to row 0 (day
             * of month), FINAL to row 2, and any other week position to row 1. When the position
             * changes, the spinner's listener rebuilds the editor.
             */
            fun setSelectedWeekOption(pattern: Recurrence.MonthlyPattern?) {
                val selection = when (pattern) {
                    null -> 0
                    else -> {
                        when (pattern.weekNo) {
                            // 最終○曜日
                            Recurrence.MonthlyPattern.WeekPosition.FINAL -> 2
                            // 通常の第○○曜日
                            else -> 1
                        }
                    }
                }
                spinner.setSelection(selection)
            }

            // 注釈の表示・非表示を更新
            fun updateAnnotation(context: Context) {
                // 日選択時のみ、かつ29-31日の場合のみ表示
                if (spinner.selectedItemPosition == 0 && isLastDayWarning) {
                    // Example: a start on the 31st with row 0 chosen shows the annotation string
                    // filled with 31; choosing row 1 or 2 sets it to GONE, so it takes no space.
                    annotationView.text = context.getString(R.string.annotation_excluded_day, dayOfMonth)
                    annotationView.visibility = View.VISIBLE
                } else {
                    annotationView.visibility = View.GONE
                }
            }

            companion object {
                /**
                 * Bounds of the day range that triggers the annotation; both ends are included.
                 */
                private const val ANNOTATION_EXCESSED_DAY = 29
                private const val ANNOTATION_OPTIONAL_DAY = 31
            }
        }
    }

    /**
     * Set in onAttach from the host activity; it supplies the starting editor to bind and receives
     * every editor built by updateRecurrence.
     */
    private lateinit var listener: RecurrenceEditorHost
    /**
     * Created in onViewCreated; because it is lateinit, reading it before the view is created
     * throws.
     */
    lateinit var presenter: RecurrencePresenter

    /**
     * Frequency from the arguments; it picks the interval label and the editor type that
     * updateRecurrence builds.
     */
    private lateinit var item: RecurrenceSettingActivity.Frequency

    /**
     * Event time from the arguments; its start time and zone seed the until date, the date dialog
     * and the monthly annotation.
     */
    private lateinit var selectTime: Schedule.Time

    /**
     * The holders are rebuilt in every onViewCreated, so they point at the current view hierarchy.
     */
    private lateinit var intervalViewHolder: ViewHolder.IntervalViewHolder
    private lateinit var dayOfWeeksViewHolder: ViewHolder.DayOfWeeksViewHolder
    private lateinit var monthlyViewHolder: ViewHolder.MonthlyViewHolder
    private lateinit var limitViewHolder: ViewHolder.LimitViewHolder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the hosting context does not implement
        // RecurrenceEditorHost.
        listener = context as RecurrenceEditorHost
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_recurrence,
            container,
            false
        ) ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Holds the subscriptions handed over through setDisposable until the view is destroyed.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        // clear disposes the held subscriptions but, unlike dispose, leaves the container usable
        // for a later view of the same fragment.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both casts throw if the arguments are missing, as they are when the fragment was not
        // created through newInstance.
        item = arguments?.getSerializable(KEY_ITEM) as RecurrenceSettingActivity.Frequency
        selectTime = arguments?.getSerializable(KEY_TIME) as Schedule.Time

        // The holders are built before presenter.bind because every RecurrenceView callback reads
        // them, and an uninitialised lateinit would throw.
        intervalViewHolder = ViewHolder.IntervalViewHolder(view.findViewById(R.id.cell_interval))
        dayOfWeeksViewHolder =
            ViewHolder.DayOfWeeksViewHolder(view.findViewById(R.id.cell_day_of_weeks))
        monthlyViewHolder =
            ViewHolder.MonthlyViewHolder(view.findViewById(R.id.cell_monthly), selectTime)
        limitViewHolder = ViewHolder.LimitViewHolder(view.findViewById(R.id.cell_limit))

        presenter = PresenterFactory.createRecurrencePresenter(this)
        // bind receives the host's current editor together with the frequency and the event time.
        presenter.bind(listener.getRecurrenceEditor(), item, selectTime)
    }

    override fun setIntervalValue(value: Int?) {
        // A null interval is shown as 1.
        intervalViewHolder.setValue(value ?: 1)
    }

    override fun setupIntervalView() {
        intervalViewHolder.applyColors(requireContext())

        // Each frequency picks its own label text for the interval field.
        when (item) {
            RecurrenceSettingActivity.Frequency.DAILY -> intervalViewHolder.label.setText(R.string.interval_daily_label)
            RecurrenceSettingActivity.Frequency.WEEKLY -> intervalViewHolder.label.setText(R.string.interval_weekly_label)
            RecurrenceSettingActivity.Frequency.MONTHLY -> intervalViewHolder.label.setText(R.string.interval_monthly_label)
            RecurrenceSettingActivity.Frequency.YEARLY -> intervalViewHolder.label.setText(R.string.interval_yearly_label)
        }

        intervalViewHolder.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text reaches the presenter as null; this watcher does not
                // call updateRecurrence.
                presenter.changeInterval(s.toString().toIntOrNull())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
        })
    }

    /**
     * The lint suppression covers the touch listener on the count field, which never calls
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setupLimitView() {
        limitViewHolder.applyColors(requireContext())

        // Tapping a whole row checks its radio and rebuilds the editor at once.
        limitViewHolder.noneLayout.setOnClickListener { view -> onNoneClicked(this, view) }

        limitViewHolder.countLayout.setOnClickListener { view -> onCountClicked(this, view) }

        limitViewHolder.untilLayout.setOnClickListener { view -> onUntilClicked(this, view) }

        limitViewHolder.editTextCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A cleared or non-numeric count reaches the presenter as null.
                presenter.changeCount(s.toString().toIntOrNull())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
        })

        // Touching the count field checks the count radio before the field handles the touch;
        // returning false lets the EditText still take focus and place the cursor.
        limitViewHolder.editTextCount.setOnTouchListener { view, event ->
            onCountTouched(this, view, event)
        }

        // Covers focus that arrives without a touch; losing focus changes nothing.
        limitViewHolder.editTextCount.setOnFocusChangeListener { view, hasFocus ->
            onCountFocusChanged(this, view, hasFocus)
        }

        // The hint shows the event's start date while the text stays empty, and
        // onUntilCheckedChanged relies on that empty text to decide whether to fill in the
        // default.
        limitViewHolder.textViewUntilTime.hint = DateUtil.formatJapaneseDate(selectTime.startCalendar)
        limitViewHolder.textViewUntilTime.setOnClickListener { view -> onUntilDateClicked(this, view) }

        // These listeners fire only on real state changes, including those made by selectCount and
        // selectUntil.
        limitViewHolder.countRadio.setOnCheckedChangeListener { buttonView, isChecked ->
            onCountCheckedChanged(this, buttonView, isChecked)
        }

        limitViewHolder.untilRadio.setOnCheckedChangeListener { buttonView, isChecked ->
            onUntilCheckedChanged(this, buttonView, isChecked)
        }
    }

    override fun selectLimitCount() {
        limitViewHolder.selectCount()
    }

    override fun selectLimitUntil() {
        limitViewHolder.selectUntil()
    }

    override fun selectLimitNone() {
        limitViewHolder.selectNone()
    }

    override fun setLimitCount(count: Int?) {
        // A null count is shown as 1.
        val value = count ?: 1
        limitViewHolder.setCount(value)
    }

    override fun setLimitUntil(until: Unixtime) {
        // The until instant is formatted in the event's start time zone, matching how setUntilTime
        // and the date dialog show it.
        limitViewHolder.setUntilTimeWithZone(Recurrence.Limit.UntilTime(until), selectTime.startTimeZone)
    }

    /**
     * Reapplies colors and click wiring on every call, and only adds the given day to the current
     * selection without clearing others.
     */
    override fun selectDayOfWeek(dayOfWeek: Recurrence.DayOfWeek) {
        dayOfWeeksViewHolder.applyColors(requireContext())

        dayOfWeeksViewHolder.selectDay(dayOfWeek)

        dayOfWeeksViewHolder.buttons.forEach {
            val buttonView = it
            // buttonView is captured so the handler toggles the same button the listener was set
            // on.
            buttonView.setOnClickListener { view -> onDayOfWeekClicked(this, buttonView, view) }
        }
    }

    override fun setDayOfWeeks(dayOfWeeks: List<Recurrence.DayOfWeek>) {
        // Replaces the selection rather than merging it: all buttons are cleared first. An empty
        // list leaves none selected, and a repeated day just selects the same button again.
        dayOfWeeksViewHolder.clearSelection()

        dayOfWeeks.forEach { dayOfWeek ->
            dayOfWeeksViewHolder.selectDay(dayOfWeek)
        }
    }

    /**
     * Only makes listed sections visible; sections not listed keep the visibility the layout gave
     * them, and repeated entries add nothing.
     */
    override fun showSections(contents: List<RecurrenceSection>) {
        contents.forEach { section ->
            when (section) {
                RecurrenceSection.INTERVAL -> intervalViewHolder.content.visibility = View.VISIBLE
                RecurrenceSection.DAY_OF_WEEKS -> dayOfWeeksViewHolder.content.visibility = View.VISIBLE
                RecurrenceSection.MONTHLY -> monthlyViewHolder.content.visibility = View.VISIBLE
                RecurrenceSection.LIMIT -> limitViewHolder.content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Row order is fixed: 0 is the day of month, 1 the nth weekday, and 2 the final weekday,
     * present only when optional is true. updateRecurrence and setSelectedWeekOption depend on
     * these positions. Example: 15, SECOND, TUESDAY, false gives just two rows.
     */
    override fun setupMonthlyOptions(
        dayOfMonth: Int,
        weekNo: Recurrence.MonthlyPattern.WeekPosition,
        dayOfWeek: Recurrence.DayOfWeek,
        optional: Boolean
    ) {
        val context = requireContext()

        val adapter = ArrayList<String>().apply {
            add(context.resources.getString(R.string.monthly_item_day, dayOfMonth))
            add(
                context.resources.getString(
                    R.string.monthly_item_day_of_week,
                    getWeekNoLabel(weekNo),
                    getDayOfWeekLabel(dayOfWeek, context)
                )
            )
            if (optional) {
                add(context.resources.getString(R.string.monthly_item_final_day_of_week, getDayOfWeekLabel(dayOfWeek, context)))
            }
        }
        monthlyViewHolder.spinner.adapter =
            ArrayAdapter(context, R.layout.item_spinner_select_monthly_option, adapter)
        // A Spinner also reports its first selection after layout, so this listener typically
        // rebuilds the editor once right after setup as well.
        monthlyViewHolder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Each pick rebuilds the whole editor from every section, not only from the
                // monthly pattern.
                updateRecurrence()
                // スピナー変更時にも注釈の表示を更新
                monthlyViewHolder.updateAnnotation(context)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
        // 初回実行時も注釈を更新
        monthlyViewHolder.updateAnnotation(context)
    }

    override fun updateRecurrence() {
        // Empty or non-numeric text, or a number too large for Int, falls back to
        // Interval.one() instead of failing.
        val interval = when (val value = intervalViewHolder.editText.text.toString().toIntOrNull()) {
            null -> Recurrence.Interval.one()
            else -> Recurrence.Interval(value)
        }

        // The checked radio decides the limit. No limit, or no radio checked at all, gives null.
        // An unparsable count falls back to Count.one().
        val limit = when {
            // The none radio is tested first, then count, then until, so this order decides the
            // result if more than one radio is checked.
            limitViewHolder.noneRadio.isChecked -> {
                null
            }

            limitViewHolder.countRadio.isChecked -> {
                when (val value = limitViewHolder.editTextCount.text.toString().toIntOrNull()) {
                    null -> Recurrence.Limit.Count.one()
                    else -> Recurrence.Limit.Count(value)
                }
            }

            limitViewHolder.untilRadio.isChecked -> {
                // Uses the cached until time, or the event start when none has been set yet.
                limitViewHolder.getUntilTimeOrDefault(selectTime)
            }

            else -> {
                null
            }
        }

        // Read for every frequency, but only the weekly editor takes it.
        val dayOfWeeks = dayOfWeeksViewHolder.getSelectedDayOfWeeks()

        // Positions match the rows built by setupMonthlyOptions; row 0 and an empty spinner
        // (INVALID_POSITION, -1) both give null.
        val monthlyPattern = when (monthlyViewHolder.spinner.selectedItemPosition) {
            // 第○○曜日
            1 -> {
                // The week position and weekday come from the event start through the presenter,
                // not from the row text.
                Recurrence.MonthlyPattern(
                    presenter.weekPositionOf(selectTime),
                    presenter.dayOfWeekOf(selectTime)
                )
            }
            // 最終○曜日
            2 -> {
                Recurrence.MonthlyPattern(
                    Recurrence.MonthlyPattern.WeekPosition.FINAL,
                    presenter.dayOfWeekOf(selectTime)
                )
            }
            // その他は通常の第○○日
            else -> null
        }

        // Each frequency wraps only the parts it takes: the daily and yearly editors get neither
        // weekdays nor a monthly pattern.
        val editor = when (item) {
            RecurrenceSettingActivity.Frequency.DAILY -> RecurrenceEditor.Daily(
                interval,
                limit
            )

            RecurrenceSettingActivity.Frequency.WEEKLY -> RecurrenceEditor.Weekly(
                interval,
                limit,
                dayOfWeeks
            )

            RecurrenceSettingActivity.Frequency.MONTHLY -> RecurrenceEditor.Monthly(
                interval,
                limit,
                monthlyPattern
            )

            RecurrenceSettingActivity.Frequency.YEARLY -> RecurrenceEditor.Yearly(
                interval,
                limit
            )
        }

        // The host gets a new editor on every call; the fragment keeps no copy of it.
        listener.setRecurrenceEditor(editor)
    }

    /**
     * Public way to rebuild and send the editor from outside the fragment; it does exactly what
     * updateRecurrence does.
     */
    fun refresh() {
        updateRecurrence()
    }

    override fun setMonthlyWeekOption(pattern: Recurrence.MonthlyPattern?) {
        monthlyViewHolder.setSelectedWeekOption(pattern)
    }

    private fun getDayOfWeekLabel(
        dayOfWeek: Recurrence.DayOfWeek,
        context: Context
    ): String {
        return when (dayOfWeek) {
            Recurrence.DayOfWeek.SUNDAY -> context.resources.getString(R.string.label_sunday)
            Recurrence.DayOfWeek.MONDAY -> context.resources.getString(R.string.label_monday)
            Recurrence.DayOfWeek.TUESDAY -> context.resources.getString(R.string.label_tuesday)
            Recurrence.DayOfWeek.WEDNESDAY -> context.resources.getString(R.string.label_wednesday)
            Recurrence.DayOfWeek.THURSDAY -> context.resources.getString(R.string.label_thursday)
            Recurrence.DayOfWeek.FRIDAY -> context.resources.getString(R.string.label_friday)
            Recurrence.DayOfWeek.SATURDAY -> context.resources.getString(R.string.label_saturday)
        }
    }

    /**
     * Numeric positions become digit strings for the nth-weekday row; FINAL gets a fixed label
     * written in code instead of a string resource.
     */
    private fun getWeekNoLabel(weekNo: Recurrence.MonthlyPattern.WeekPosition): String {
        return when (weekNo) {
            Recurrence.MonthlyPattern.WeekPosition.FIRST -> "1"
            Recurrence.MonthlyPattern.WeekPosition.SECOND -> "2"
            Recurrence.MonthlyPattern.WeekPosition.THIRD -> "3"
            Recurrence.MonthlyPattern.WeekPosition.FORTH -> "4"
            Recurrence.MonthlyPattern.WeekPosition.FIFTH -> "5"
            Recurrence.MonthlyPattern.WeekPosition.FINAL -> "最終"
        }
    }

    /**
     * Expects a point in the same root-view coordinates that getGlobalVisibleRect fills in. A
     * touch inside either number field leaves the keyboard alone; elsewhere, the focused field
     * loses focus and the keyboard is hidden. With neither field focused, nothing happens.
     */
    fun hideKeyboardOnTouch(x: Int, y: Int) {
        val intervalEditRect = Rect().also {
            intervalViewHolder.editText.getGlobalVisibleRect(it)
        }
        val countEditRect = Rect().also {
            limitViewHolder.editTextCount.getGlobalVisibleRect(it)
        }

        if (!intervalEditRect.contains(x, y) &&
            !countEditRect.contains(x, y)
        ) {
            val focusedView = when {
                intervalViewHolder.editText.hasFocus() -> {
                    intervalViewHolder.editText
                }

                limitViewHolder.editTextCount.hasFocus() -> {
                    limitViewHolder.editTextCount
                }

                else -> {
                    null
                }
            }

            focusedView?.let {
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // HIDE_NOT_ALWAYS keeps the keyboard up only if it was forced open; focus is
                // cleared either way, so the field drops its cursor.
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                it.clearFocus()
            }
        }
    }

    private fun onCountTouched(
        fragment: RecurrenceFragment,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Checking the count radio here fires onCountCheckedChanged, which marks the field
        // selected and fills 1 if it is empty; the touch itself does not rebuild the editor.
        fragment.limitViewHolder.selectCount()
        return false
    }

    private fun onCountFocusChanged(fragment: RecurrenceFragment, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.limitViewHolder.selectCount()
        }
    }

    /**
     * Each row handler sets the radios first, whose change listeners update the field state, and
     * only then rebuilds the editor, so updateRecurrence reads the new choice.
     */
    private fun onNoneClicked(fragment: RecurrenceFragment, view: View) {
        fragment.limitViewHolder.selectNone()
        fragment.updateRecurrence()
    }

    private fun onCountClicked(fragment: RecurrenceFragment, view: View) {
        fragment.limitViewHolder.selectCount()
        fragment.updateRecurrence()
    }

    private fun onUntilClicked(fragment: RecurrenceFragment, view: View) {
        fragment.limitViewHolder.selectUntil()
        fragment.updateRecurrence()
    }

    private fun onUntilDateClicked(fragment: RecurrenceFragment, view: View) {
        // The dialog's end is preset from the cached until time, or from the event start when none
        // is set, in the event's start time zone.
        val dialog = DateRangeDialog()
        val context = fragment.requireContext()
        val startDateCal = fragment.selectTime.startCalendar
        val endDateCal = Calendar.getInstance(fragment.selectTime.startTimeZone).apply {
            val untilTimeOrDefault = fragment.limitViewHolder.getUntilTimeOrDefault(fragment.selectTime)
            timeInMillis = untilTimeOrDefault.value.millis
        }
        dialog.show(
            context,
            startDateCal,
            endDateCal,
            object : DateRangeDialog.OnEndSelectListener {
                // The picked day (given at its start) is stored as its last moment, so that its
                // own occurrence is in, and shown in the event's start time zone; then the editor
                // is rebuilt.
                override fun onEndSelected(end: Long) {
                    // Example: an end at 00:00 on the 10th becomes 00:00 on the 11th, and
                    // subtracting 1 ms stores 23:59:59.999 on the 10th. Adding a calendar day
                    // instead of a fixed 24 hours keeps this right on days where daylight-saving
                    // time shifts the clock.
                    val nextDay = Calendar.getInstance(fragment.selectTime.startTimeZone).apply { timeInMillis = end; add(Calendar.DATE, 1) }
                    fragment.limitViewHolder.setUntilTimeWithZone(
                        Recurrence.Limit.UntilTime(Unixtime.fromMillis(nextDay.timeInMillis - 1)),
                        fragment.selectTime.startTimeZone
                    )
                    fragment.updateRecurrence()
                }
            })
        // Clicking the until row checks the until radio and rebuilds the editor, so tapping the
        // date text also switches the limit to until.
        fragment.limitViewHolder.untilLayout.callOnClick()
    }

    private fun onCountCheckedChanged(
        fragment: RecurrenceFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Keeps the field's accent color in step with the radio. On any change of the radio, an
        // empty field gets 1, which the text watcher then reports to the presenter.
        fragment.limitViewHolder.editTextCount.isSelected = isChecked
        if (fragment.limitViewHolder.editTextCount.text.isEmpty()) {
            fragment.limitViewHolder.setCount(1)
        }
    }

    private fun onUntilCheckedChanged(
        fragment: RecurrenceFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Same for the until text: on any change of the radio, an empty text gets the event start
        // date through setUntilTime, which also fills the cache.
        fragment.limitViewHolder.textViewUntilTime.isSelected = isChecked
        if (fragment.limitViewHolder.textViewUntilTime.text.isEmpty()) {
            fragment.limitViewHolder.setUntilTime(fragment.selectTime)
        }
    }

    private fun onDayOfWeekClicked(
        fragment: RecurrenceFragment,
        dayOfWeekButton: TextView,
        view: View
    ) {
        // The editor is rebuilt only when the toggle really changed a button; a refused click on
        // the last selected day sends nothing.
        fragment.dayOfWeeksViewHolder.toggleDayOfWeek(dayOfWeekButton) {
            fragment.updateRecurrence()
        }
    }
}

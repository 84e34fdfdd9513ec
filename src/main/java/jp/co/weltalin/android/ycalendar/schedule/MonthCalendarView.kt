/*
 * Builds one month page of a date grid whose highlight follows ScheduleTimeDialog's selected tab.
 * Construction reads the start weekday from preferences, works out the shown year and month from
 * the page position, and builds a MonthGrid. It then binds the weekday header and fills one row of
 * seven day views for each grid week. Day labels are colored for holidays and marked weekdays.
 * Only days inside the shown month are clickable, and a click reports that day's millis to the
 * date listener.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.display.CalendarMonthUtils
import app.display.ScheduleViews
import app.calendar.info.HolidayRepository
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import calendar2.CalendarStateManager
import calendar2.MonthGrid
import calendar2.WeekdayHeader
import app.util.DateUtil
import java.util.Calendar

class MonthCalendarView(
    context: Context,
    private val position: Int,
    private val selectDayListener: MonthPageView.OnDateSelectListener?
) : LinearLayout(context) {

    companion object {
    }

    /**
     * Holds the grid dates for each week row; buildWeekRow and refreshWeeks dereference it, so it
     * must be set before either runs.
     */
    private var calendarModel: MonthGrid? = null
    private var weekStart: Int = 0
    /**
     * Indexed by DAY_OF_WEEK - 1, from 0 for Sunday to 6 for Saturday; a value of 1 marks that
     * weekday for holiday coloring.
     */
    private var holidays: SparseArray<Int?>? = null
    /**
     * This is a 1-based month from 1 to 12, unlike Calendar.MONTH, which is 0-based.
     */
    private var month: Int = 0
    private var year: Int = 0
    /**
     * startDay is midnight on the first of the shown month and endDay is midnight on the first of
     * the next month; clear() drops the current time fields before set().
     */
    private var startDay: Calendar? = null
    private var endDay: Calendar? = null

    private var rowParams: LayoutParams? = null
    private var cellParams: LayoutParams? = null
    private var monthGrid: LinearLayout? = null

    private var slp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f)

    init {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.calendar_month, this)
        // initDates must run first, because initView draws the weeks, and drawing needs weekStart,
        // month, the layout params and the grid model.
        initDates()
        initView(contentView)
    }

    private fun buildWeekRow(position: Int): LinearLayout {
        val row = LinearLayout(context)

        for (i in 0 until 7) {
            val date = Calendar.getInstance()
            date.timeInMillis = calendarModel!!.dates[position][i]

            val createView = createDayView(date)
            // Ids run from 0 across the whole grid, week by week; for example, week 2, cell 3 gets
            // 2 * 7 + 3 = 17.
            createView.id = position * 7 + i
            // Leading and trailing days from neighbouring months get no click listener, so only
            // days of the shown month can be picked.
            if (date.get(Calendar.MONTH) + 1 == month) {
                createView.setOnClickListener {
                    selectDayListener?.onDateSelected(
                        calendarModel!!.dates[position][i]
                    )
                }
            }
            row.addView(createView, cellParams)
        }

        return row
    }

    private fun initDates() {
        weekStart = CalendarPreferences.getInstance(context).startDay
        rowParams = ScheduleViews.verticalWeightParams()
        cellParams = ScheduleViews.horizontalWeightParams()
        // position is given to CalendarMonthUtils.calendarAtMonthOffset to choose the month this
        // page shows.
        val calendar = CalendarMonthUtils.calendarAtMonthOffset(position)
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        if (month > 12) {
            year += 1
            month = 1
        } else if (month == 0) {
            month = 12
            year -= 1
        }
        calendarModel = MonthGrid(year, month, weekStart)

        startDay = Calendar.getInstance()
        startDay!!.clear()
        startDay!!.set(year, month - 1, 1)

        endDay = Calendar.getInstance()
        endDay!!.clear()
        // Calendar months are 0-based, so passing the 1-based month lands on the next month; with
        // month 12 the lenient Calendar rolls over to January of the following year.
        endDay!!.set(year, month, 1)
    }

    private fun initView(contentView: View): View {
        // Holidays must be set before refreshWeeks, because createDayView dereferences them for
        // every in-month day.
        setHolidaylist(CalendarStateManager.getInstance(context).optionStates)

        WeekdayHeader.bindWeekdayLabels(context, contentView, weekStart, true)

        val calendarView = contentView.findViewById<FrameLayout>(R.id.calendar_grid)
        monthGrid = LinearLayout(context)
        monthGrid!!.orientation = VERTICAL
        // Week rows go into this vertical layout rather than into the frame itself, so
        // refreshWeeks can clear and refill them.
        calendarView.addView(monthGrid)

        refreshWeeks()

        return contentView
    }

    fun createDayView(cal: Calendar): View {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.calendar_day, null)
        val tvDay = view.findViewById<TextView>(R.id.day_label)

        // Only days of the shown month get a number and a text color; other days keep the layout's
        // defaults.
        if (cal.get(Calendar.MONTH) + 1 == month) {
            tvDay.text = cal.get(Calendar.DATE).toString()
            val holidayName =
                HolidayRepository.getInstance(context).getHolidayNameByMillis(cal.timeInMillis)
            // A non-empty holiday name takes priority over the weekday marks.
            if (null != holidayName && "" != holidayName) {
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.box_calendar_feast))
            } else if (holidays!![cal.get(Calendar.DAY_OF_WEEK) - 1, 0] == 1) {
                // A marked Saturday (DAY_OF_WEEK 7, index 6) gets its own color, and any other
                // marked weekday gets the holiday color.
                if (cal.get(Calendar.DAY_OF_WEEK) - 1 == Calendar.SATURDAY - 1) {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.snb_screen_date_text_saturday_color))
                } else {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.box_calendar_feast))
                }
            } else {
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.snb_screen_date_text_color))
            }
        }
        // 選択中のタブ (0: 開始日時, 1: 終了日時) の日付を強調表示する
        when (ScheduleTimeDialog.selectedTab) {
            // The highlight runs after the holiday coloring and overrides it. It matches only when
            // the cell's millis equal the start of day of the selected time. The month check keeps
            // a leading or trailing cell from another month from being highlighted on this page.
            0 -> if (cal.timeInMillis == DateUtil.getStartOfDay(ScheduleTimeDialog.startTime.timeInMillis) &&
                month == ScheduleTimeDialog.startTime[Calendar.MONTH] + 1
            ) {
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.single_continuation_box_item_selected_text_color))
                view.background = ThemeManager.getTintedDrawable(context, R.drawable.selected_text_background)
            }
            // This is the same check against the end time; any other tab value highlights nothing.
            1 -> if (cal.timeInMillis == DateUtil.getStartOfDay(ScheduleTimeDialog.endTime.timeInMillis) &&
                month == ScheduleTimeDialog.endTime[Calendar.MONTH] + 1
            ) {
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.single_continuation_box_item_selected_text_color))
                view.background = ThemeManager.getTintedDrawable(context, R.drawable.selected_text_background)
            }
        }
        return view
    }

    fun refreshWeeks() {
        // Old rows are removed first, so calling this again rebuilds the grid instead of appending
        // to it; setCl and setHolidaylist do not redraw on their own, so call this after them.
        monthGrid!!.removeAllViews()
        val weekCount = calendarModel!!.getWeekCount()
        for (i in 0 until weekCount) {
            val row = buildWeekRow(i)
            monthGrid!!.addView(row, rowParams)
        }
    }

    fun getCl(): MonthGrid? {
        return calendarModel
    }

    fun setCl(calendarModel: MonthGrid?) {
        this.calendarModel = calendarModel
    }

    fun getHolidaylist(): SparseArray<Int?>? {
        return holidays
    }

    fun setHolidaylist(holidays: SparseArray<Int?>?) {
        this.holidays = holidays
    }

    fun getSlp(): LayoutParams {
        return slp
    }

    fun setSlp(slp: LayoutParams) {
        this.slp = slp
    }

    fun getStartday(): Calendar? {
        return startDay
    }

    fun setStartday(startday: Calendar?) {
        this.startDay = startday
    }

    fun getEndday(): Calendar? {
        return endDay
    }

    fun setEndday(endday: Calendar?) {
        this.endDay = endday
    }
}

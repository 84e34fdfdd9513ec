/*
 * Builds one month of a date-picker grid for a pager page. The init block normalises the minimum
 * and selected dates to start of day and reads the week start and per-weekday holiday flags. It
 * then derives the month from the page position and fills one row of seven day cells per week.
 * Cells outside the month get no text or click handler. Days before the minimum are greyed,
 * holidays and flagged weekdays are colored, and the selected day gets a tinted circle. Tapping an
 * in-month cell reports that cell's millis to the listener.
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
import calendar2.CalendarStateManager
import calendar2.MonthGrid
import calendar2.WeekdayHeader
import app.util2.startOfDay
import app.display.CalendarMonthUtils
import app.display.ScheduleViews
import app.calendar.info.HolidayRepository
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.util.Calendar
import java.util.TimeZone

/**
 * 日付選択用カレンダーの1か月分のページ
 *
 *
 * 日付セルの生成、選択日の表示、
 * タップされた日付の通知を行う
 */
class MonthPageView(
        context: Context,
        position: Int,
        minCalendar: Calendar,
        selectCalendar: Calendar,
        listener: OnDateSelectListener
) : LinearLayout(context) {
    // ============================================================
    // 枚数ごとに変わる物
    // ============================================================
    /**
     * 表示ページ
     */
    private var mPageIndex = 0
    /**
     * 年月情報
     */
    private var mMonthYear = 0
    /**
     * Shown month, 1 to 12, compared against each cell's Calendar.MONTH + 1.
     */
    private var mMonthViewMonth = 0
    /**
     * 月情報
     */
    private lateinit var mMonthModel: MonthGrid
    /**
     * 最小日時(これより前の日付は過去日として表示)
     */
    private var mMinCalendar: Calendar = Calendar.getInstance()
        set(minCalendar) {
            // Both bounds and every cell calendar go through startOfDay, and the exact
            // millisecond comparisons in createDayCell depend on that.
            field = minCalendar.startOfDay()
        }
    /**
     * 選択日時
     */
    private var mSelectCalendar = Calendar.getInstance()
        set(selectCalendar) {
            field = selectCalendar.startOfDay()
        }

    fun interface OnDateSelectListener {
        fun onDateSelected(targetMillis: Long)
    }

    private lateinit var listener: OnDateSelectListener
    /**
     * 曜日ごとの休日設定
     * (曜日-1をキーとし、値が1の場合は休日)
     */
    private val holidays: SparseArray<Int>
    /**
     * Weighted params that share the page height among the week rows.
     */
    private val weekRowParams: LayoutParams
    /**
     * 日付セルLayoutParams
     */
    private val dayCellParams: LayoutParams
    /**
     * Vertical container for week rows, attached to week_area by bindLayout.
     */
    private val weeksContainer: LinearLayout
    private var weekStart = 0
    /**
     * Taken from the minimum date so cell calendars use the same zone as the bounds they are
     * compared with.
     */
    private lateinit var timeZone: TimeZone

    /**
     * 日付表示用のセルView生成
     *
     * @param calendar セルに乗せる日付
     * @return セルView
     */
    private fun createDayCell(calendar: Calendar): View {
        val dayCellView = ((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.day_cell, null))
        val dayTextView = dayCellView.findViewById<TextView>(R.id.day_cell_view_day_text)
        // 月間表示なので前後月の情報は設定しない
        if (calendar[Calendar.MONTH] + 1 == mMonthViewMonth) {
            dayTextView.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
            //過去の日時の色変更
            if (mMinCalendar.timeInMillis <= calendar.timeInMillis) {
                //祝日文字色設定
                val holidayName = HolidayRepository.getInstance(context)
                        .getHolidayNameByMillis(calendar.timeInMillis)
                // An empty holiday name is treated as no holiday.
                if (holidayName != null && "" != holidayName) {
                    dayTextView.setTextColor(ContextCompat.getColor(context,R.color.holiday_color))
                } else {
                    // Keys run from 0 for Sunday to 6 for Saturday, and a missing key reads as 0;
                    // a value of 1 marks that weekday as a day off.
                    val holiday = holidays[calendar[Calendar.DAY_OF_WEEK] - 1, 0]
                    if (holiday != null && holiday == 1) {
                        //土曜日の場合は土曜日の色、それ以外は祝日の色に設定
                        if (calendar[Calendar.DAY_OF_WEEK] - 1 == 6) {
                            dayTextView.setTextColor(ContextCompat.getColor(context,R.color.saturday_color))
                        } else {
                            dayTextView.setTextColor(ContextCompat.getColor(context,R.color.holiday_color))
                        }
                    } else {
                        dayTextView.setTextColor(ContextCompat.getColor(context,R.color.day_text_color))
                    }
                }
            } else {
                dayTextView.setTextColor(ContextCompat.getColor(context,R.color.passed_date_color))
            }
            // 選択日の場合については特別な処理を加える
            if (calendar.timeInMillis == mSelectCalendar.timeInMillis) {
                // 選択日
                dayCellView.background = ThemeManager.getTintedDrawable(context, R.drawable.ycl_cs_circle_head_bg)
                dayTextView.setTextColor(ContextCompat.getColor(context,R.color.selected_text_color))
            }
        }
        return dayCellView
    }

    /**
     * 週を表すViewの生成
     *
     * @param row 第何週か
     */
    private fun createWeekRow(row: Int): LinearLayout {
        val rootView = LinearLayout(context)
        for (curDay in 0..6) {
            // Cell id is unique within the page, e.g. row 2, column 3 gives 2 * 7 + 3 = 17.
            val day = row * 7 + curDay
            val calendar = Calendar.getInstance(timeZone)
            calendar.timeInMillis = mMonthModel.dates[row][curDay]
            calendar.startOfDay()
            val dayCellView = createDayCell(calendar)
            dayCellView.id = day
            // 月外は選択不可
            if (calendar[Calendar.MONTH] + 1 == mMonthViewMonth) {
                // The lambda captures this cell's own Calendar instance, so each cell reports its
                // own date.
                dayCellView.setOnClickListener { v -> onDayCellClick(calendar, v) }
            }
            rootView.addView(dayCellView, dayCellParams)
        }
        return rootView
    }


    /**
     * タップされた日付をリスナーに通知する
     *
     * @param calendar セルに表示されている日付
     */
    private fun onDayCellClick(calendar: Calendar, v: View) {
        val millis = calendar.timeInMillis
        listener.onDateSelected(millis)
    }

    /**
     * 表示月日時情報の更新
     */
    private fun updateMonthData() {
        // 表示対象月の決定
        val calendar = CalendarMonthUtils.calendarAtMonthOffset(mPageIndex)
        mMonthYear = calendar[Calendar.YEAR]
        mMonthViewMonth = calendar[Calendar.MONTH] + 1
        // 月終端の処理
        if (mMonthViewMonth > 12) {
            mMonthYear++
            mMonthViewMonth = 1
        } else if (mMonthViewMonth == 0) {
            // 下回ってしまった場合
            mMonthViewMonth = 12
            mMonthYear--
        }
        // Built with the same weekStart that bindLayout passes to the weekday header, so the
        // columns line up with the labels.
        mMonthModel = MonthGrid(mMonthYear, mMonthViewMonth, weekStart)
    }

    /**
     * レイアウト生成及びデータバインド
     */
    private fun bindLayout(rootView: View): View {
        // 曜日表示を行う
        WeekdayHeader.bindWeekdayLabels(context, rootView, weekStart, true)
        val weeksLayout = rootView.findViewById<FrameLayout>(R.id.week_area)
        weeksLayout.addView(weeksContainer)
        // Runs after the container is attached, so the rows appear under week_area.
        populateWeeks()
        return rootView
    }

    /**
     * 週ごとの行を生成して表示する
     */

    private fun populateWeeks() {
        // Clearing first makes a repeat call rebuild the rows instead of appending to them.
        weeksContainer.removeAllViews()
        // Row count comes from MonthGrid, so it can vary from month to month.
        for (row in 0 until mMonthModel.getWeekCount()) {
            weeksContainer.addView(createWeekRow(row), weekRowParams)
        }
    }

    init {
        // Both assignments go through the setters, which store start-of-day copies.
        mMinCalendar = minCalendar
        mSelectCalendar = selectCalendar
        this.mPageIndex = position
        this.listener = listener
        holidays = CalendarStateManager.getInstance(context).optionStates
        weekRowParams = ScheduleViews.verticalWeightParams()
        dayCellParams = ScheduleViews.horizontalWeightParams()
        weeksContainer = LinearLayout(context).apply {
            orientation = VERTICAL
        }

        // weekStart and timeZone must be set before updateMonthData and bindLayout, which build
        // the grid and cells from them.
        weekStart = CalendarPreferences.getInstance(context).startDay
        timeZone = mMinCalendar.timeZone
        // Passing this as root attaches the inflated layout to this view.
        val rootView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_month, this)
        updateMonthData()
        bindLayout(rootView)
    }



    companion object

}

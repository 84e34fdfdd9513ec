/*
 * Shows a dialog with a swipeable month calendar where the user picks the end date of a range
 * whose start stays fixed. show() copies the start and initial end, builds the pager adapter,
 * wires the arrow and jump buttons, and hands each tapped date to applyRange. applyRange accepts a
 * date only if it is not before the start; an accepted date overwrites mEndCalendar in place and
 * refreshes the pages and title. OK reports that date through OnEndSelectListener, and
 * MonthPageChangeListener maps pager positions back to months for the heading.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.common.CommonDialog
import app.display.CalendarMonthUtils
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.schedule.CalendarPagerAdapter
import jp.co.weltalin.android.ycalendar.schedule.MonthPageView
import app.util2.toDayOfWeek
import java.util.Calendar

class DateRangeDialog : CommonDialog() {
    /**
     * Receives the chosen end date, in epoch milliseconds, when OK is pressed.
     */
    interface OnEndSelectListener {
        fun onEndSelected(endDateMillis: Long)
    }

    companion object {
        /**
         * Keeps the month heading in step with the visible page. As a nested class of the
         * companion it holds no reference to the dialog, only the header view and a Context for
         * the format string.
         */
        private class MonthPageChangeListener(private val mHeaderText: TextView, private val mContext: Context) : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // Pager positions are month offsets, so the position is turned back into a
                // Calendar for that month.
                val calendar = CalendarMonthUtils.calendarAtMonthOffset(position)
                // Calendar.MONTH is zero-based, hence the +1: a page showing March has MONTH 2 and
                // displays 3.
                mHeaderText.text = String.format(
                        mContext.getString(jp.co.weltalin.android.ycalendar.R.string.task_date_format),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

        }
    }

    private lateinit var mAdapter: CalendarPagerAdapter
    private var mStartPage: Int = 0
    private var mEndPage: Int = 0
    private var mStartCalendar: Calendar = Calendar.getInstance()
    private var mEndCalendar: Calendar = Calendar.getInstance()

    /**
     * Cloning means later in-place changes to mStartCalendar or mEndCalendar never alter the
     * Calendar the caller passed in.
     */
    private fun setStartCalendar(startDate: Calendar) {
        mStartCalendar = startDate.clone() as Calendar
    }

    private fun setEndCalendar(endDate: Calendar) {
        mEndCalendar = endDate.clone() as Calendar
    }

    fun show(context: Context, minCalendar: Calendar, selectCalendar: Calendar, endSelectListener: OnEndSelectListener) {
        setStartCalendar(minCalendar)
        setEndCalendar(selectCalendar)

        // The adapter receives mEndCalendar itself, the same instance applyRange later mutates.
        // Each tapped date is checked against the fixed start before it is accepted.
        mAdapter = CalendarPagerAdapter(context, minCalendar, mEndCalendar, MonthPageView.OnDateSelectListener { date -> applyRange(context, mStartCalendar.timeInMillis, date) })
        // These are the page indexes of the start month and the initial end month. mEndPage is not
        // updated when another date is picked, so the jump button returns to the initially
        // selected month.
        mStartPage = CalendarMonthUtils.monthsBetween(mStartCalendar.timeInMillis)
        mEndPage = CalendarMonthUtils.monthsBetween(mEndCalendar.timeInMillis)

        showLayout(context, jp.co.weltalin.android.ycalendar.R.layout.dialog_taskedit_select_range_date)
        // OK reports mEndCalendar, which holds the most recently accepted date, not necessarily
        // the last one tapped.
        bindOk(context) {
            endSelectListener.onEndSelected(mEndCalendar.timeInMillis)
            dismiss()
        }
        clearOkListener()
        showDialog(context)
        // The view lookups below go through dialog, so they must follow showDialog.
        val mHeaderText = dialog.findViewById(jp.co.weltalin.android.ycalendar.R.id.calendar_header_text) as TextView
        mHeaderText.text = String.format(
                context.getString(jp.co.weltalin.android.ycalendar.R.string.task_date_format),
                mStartCalendar.get(Calendar.YEAR),
                mStartCalendar.get(Calendar.MONTH) + 1)
        val pager = dialog.findViewById(jp.co.weltalin.android.ycalendar.R.id.viewPager) as ViewPager
        pager.adapter = mAdapter
        pager.addOnPageChangeListener(MonthPageChangeListener(mHeaderText, context))
        dialog.findViewById<ImageView>(jp.co.weltalin.android.ycalendar.R.id.select_left_imageview).setOnClickListener { showPage(pager.currentItem - 1) }
        dialog.findViewById<ImageView>(jp.co.weltalin.android.ycalendar.R.id.select_right_imageview).setOnClickListener { showPage(pager.currentItem + 1) }
        dialog.findViewById<View>(jp.co.weltalin.android.ycalendar.R.id.select_today_imagebutton).setOnClickListener { showPage(mEndPage) }
        // Opens on the month of the initial end date and sets the left arrow's visibility for that
        // page.
        showPage(mEndPage)
        // Must run after mAdapter is assigned, because applyRange calls it. This fills the title
        // with the initial end date.
        applyRange(context, mStartCalendar.timeInMillis, mEndCalendar.timeInMillis)
        dialog.show()
    }

    private fun showPage(position: Int) {
        val pager = dialog.findViewById(jp.co.weltalin.android.ycalendar.R.id.viewPager) as ViewPager
        // Changing currentItem fires onPageSelected, which updates the month heading.
        pager.currentItem = position
        // The left arrow is hidden on the first selectable month
        dialog.findViewById<ImageView>(jp.co.weltalin.android.ycalendar.R.id.select_left_imageview).visibility = if (position == mStartPage) View.INVISIBLE else View.VISIBLE
    }

    private fun applyRange(context: Context, rangeStart: Long, rangeEnd: Long) {
        // A start equal to the end is accepted. With a start of 10 Jan, tapping 5 Jan shows the
        // toast and leaves the end date, pages and title unchanged.
        if (rangeStart > rangeEnd) {
            Toast.makeText(context, jp.co.weltalin.android.ycalendar.R.string.task_toast_reverse_date, Toast.LENGTH_SHORT).show()
        } else {
            mEndCalendar.timeInMillis = rangeEnd
            // Asks the pager to rebind its pages so the new end date is drawn.
            mAdapter.notifyDataSetChanged()
            updateHeaderText(context)
        }
    }

    private fun updateHeaderText(context: Context) {
        // The dialog title, not the month heading, shows the full end date with its weekday
        // character.
        val headerText = dialog.findViewById(jp.co.weltalin.android.ycalendar.R.id.title) as TextView
        headerText.text = String.format(
                context.getString(jp.co.weltalin.android.ycalendar.R.string.task_range_date_format),
                mEndCalendar.get(Calendar.YEAR),
                mEndCalendar.get(Calendar.MONTH) + 1,
                mEndCalendar.get(Calendar.DAY_OF_MONTH),
                // Japanese weekday abbreviation
                when (mEndCalendar.toDayOfWeek()) {
                    // The when is used as an argument, so it must cover every DayOfWeek value, and
                    // each value maps to exactly one character.
                    Recurrence.DayOfWeek.SUNDAY -> "日"
                    Recurrence.DayOfWeek.MONDAY -> "月"
                    Recurrence.DayOfWeek.TUESDAY -> "火"
                    Recurrence.DayOfWeek.WEDNESDAY -> "水"
                    Recurrence.DayOfWeek.THURSDAY -> "木"
                    Recurrence.DayOfWeek.FRIDAY -> "金"
                    Recurrence.DayOfWeek.SATURDAY -> "土"
                })
    }
}

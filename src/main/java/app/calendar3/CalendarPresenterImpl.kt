/*
 * Keeps the year the dialog shows and turns view events into view commands, parent date updates
 * and log calls. currentYear is set by onPagerInitialized and by every page change, and each month
 * selection is combined with it.
 */
package app.calendar3

import app.calendar.model.YearMonthDay

import java.util.Calendar

import kotlin.math.abs

class CalendarPresenterImpl(
        private val view: CalendarView,
        private val logSender: LogSender
) : CalendarPresenter {
    private var currentYear = 0

    override fun onCancel() {
        logSender.logCancel()
    }

    override fun onNextYearClick() {
        view.showNextPage()
    }

    override fun onPrevYearClick() {
        view.showPreviousPage()
    }

    override fun onMonthSelected(month: Int) {
        view.dismissView()
        val parentView = view.getParentView() ?: return
        // Distance in months between the parent's current date and the pick. For example, 2024/3
        // against 2023/11 gives |24291 − 24287| = 4.
        val jump = abs((parentView.getCurrentYear() * 12 + parentView.getCurrentMonth()) - (currentYear * 12 + month))
        logSender.logJump(jump)
        val calendar = Calendar.getInstance()
        // Clearing zeroes the time fields, so the date is exactly the first of the month. Calendar
        // months are zero-based, hence month - 1.
        calendar.clear()
        calendar.set(currentYear, month - 1, 1)
        val yearMonthDay = YearMonthDay.fromCalendar(calendar)
        parentView.setDisplayDate(yearMonthDay)
        parentView.setSelectedDate(yearMonthDay)
    }

    override fun onYearChanged(year: Int) {
        setYear(year)
    }

    override fun onCloseClick() {
        logSender.logCancel()
        view.dismissView()
    }

    override fun onPagerInitialized(year: Int, month: Int) {
        setYear(year)
        view.showPagerForYear(year, month)
    }

    /**
     * The bounds read the stored field, so 1970 hides the previous arrow and 2039 hides the next
     * one.
     */
    fun updateControls(currentYear: Int) {
        view.setYearText(currentYear)
        // Selectable years run from 1970 to 2039
        if (this.currentYear <= 1970) {
            view.hidePrevYearButton()
        } else {
            view.showPrevYearButton()
        }
        if (this.currentYear >= 2039) {
            view.hideNextYearButton()
        } else {
            view.showNextYearButton()
        }
    }

    fun setYear(year: Int) {
        currentYear = year
        updateControls(currentYear)
    }

    override fun onDestroyView() {
        // Clearing is skipped once the fragment is no longer added.
        if (view.isViewAdded()) {
            view.clearFocusView()
        }
    }

}

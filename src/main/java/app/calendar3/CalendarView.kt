/*
 * Commands the presenter issues to the dialog, plus ParentView: the host screen that supplies the
 * logger, reports its current year and month, and receives the chosen date.
 */
package app.calendar3

import app.calendar.model.YearMonthDay

import app.tracking.SensBeaconLogger


interface CalendarView {
    fun hidePrevYearButton()
    fun showNextYearButton()
    fun dismissView()
    fun clearFocusView()
    fun showPrevYearButton()
    fun isViewAdded(): Boolean
    fun showPagerForYear(year: Int, month: Int)
    fun getParentView(): ParentView?
    fun hideNextYearButton()
    fun showPreviousPage()
    fun showNextPage()
    fun setYearText(year: Int)

    interface ParentView {
        fun provideClClient(): SensBeaconLogger
        fun getCurrentYear(): Int
        // Combined with getCurrentYear as year * 12 + month to measure a jump.
        fun getCurrentMonth(): Int
        fun setDisplayDate(yearMonthDay: YearMonthDay)
        fun setSelectedDate(yearMonthDay: YearMonthDay)
    }
}

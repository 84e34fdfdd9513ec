/*
 * Events the calendar dialog forwards from clicks, page changes and lifecycle callbacks.
 */
package app.calendar3

interface CalendarPresenter {
    fun onCancel()
    fun onNextYearClick()
    fun onPrevYearClick()
    fun onMonthSelected(month: Int)
    fun onYearChanged(year: Int)
    fun onCloseClick()
    fun onPagerInitialized(year: Int, month: Int)
    fun onDestroyView()
}

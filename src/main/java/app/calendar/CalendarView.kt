/*
 * View calls for the calendar screen, five tab displays and a text label, bound to a
 * CalendarScreenPresenter through DisposableReceiver.
 */
package app.calendar

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface CalendarView : DisposableReceiver<CalendarScreenPresenter> {
    fun showTabOne()
    fun showTabTwo()
    fun showTabThree()
    fun showTabFour()
    fun showTabFive()

    fun showSystemConfig(text: String)
}

package app.calendar

/**
 * Presenter of the usage information screen (CalendarView), implemented by CalendarPresenter.
 * onCreate and onViewCreated run once when the screen is made, onResume on each resume, and the
 * five item clicks switch the tabs.
 */
interface CalendarScreenPresenter {
    fun onCreate()
    fun onViewCreated()
    fun onResume()
    fun onFirstItemClick()
    fun onSecondItemClick()
    fun onThirdItemClick()
    fun onFourthItemClick()
    fun onFifthItemClick()
}

/*
 * Presenter that turns lifecycle and tab-click events from a CalendarView into view updates and
 * CalendarLogger calls. onCreate hands a screen name to logRepository, and onViewCreated puts the
 * title from appSystemConfigRepository into the view. Each click handler shows its tab first and
 * then logs it. No state is kept between calls.
 */
package app.calendar

import app.analytics.ScreenName
import app.calendar.api.CalendarViewModel
import app.calendar.api.WidgetUpdater

class CalendarPresenter(
    private val view: CalendarView,
    private val logger: CalendarLogger,
    private val appSystemConfigRepository: CalendarViewModel,
    private val logRepository: WidgetUpdater
) : CalendarScreenPresenter {
    /**
     * Opening the screen only names it for the screen-view log; no tab is shown or logged.
     */
    override fun onCreate() {
        logRepository.setWidgetData(ScreenName.INFO_USAGE)
    }

    override fun onViewCreated() {
        view.showSystemConfig(appSystemConfigRepository.getTitle())
    }

    override fun onResume() {
        // This runs on every resume, so the widget refresh and the usage log happen again each
        // time the screen comes back.
        logRepository.refreshWidget()
        logger.logUsageInfo()
    }

    override fun onFirstItemClick() {
        view.showTabOne()
        logger.logTabOne()
    }

    override fun onSecondItemClick() {
        view.showTabTwo()
        logger.logTabTwo()
    }

    override fun onThirdItemClick() {
        view.showTabThree()
        logger.logTabThree()
    }

    override fun onFourthItemClick() {
        view.showTabFour()
        logger.logTabFour()
    }

    override fun onFifthItemClick() {
        view.showTabFive()
        logger.logTabFive()
    }
}

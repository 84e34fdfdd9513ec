/*
 * Drives area picking for weather. When the view is ready it lists prefectures. Picking a
 * prefecture lists its cities as areas. Picking an area either marks it on a view whose area is
 * already set, or saves it at once and switches to the area list. Deciding an area logs, saves it
 * through the weather service and finishes the view.
 */
package app.weather.area

import app.calendar.api.CalendarViewModel
import app.calendar.api.TimeProvider
import schedule.service.WeatherAreaContract
import weather4.WeatherArea

internal class WeatherAreaPresenter(
    private val view: WeatherAreaView,
    private val logger: WeatherLogger,
    private val weatherService: WeatherAreaContract,
    private val appSystemConfigRepository: CalendarViewModel,
    private val deviceTimeRepository: TimeProvider
) : WeatherAreaCallback {
    /**
     * Marks the service as loading before storing the condition, then logs. It doesn't close the
     * view itself, so callers must call finishWithResult.
     */
    private fun saveAreaAndFinish(area: WeatherArea) {
        weatherService.setLoading(true)
        weatherService.setCondition(area)
        logFirstLaunch()
    }

    /**
     * Logs only when the day offset for the current device time and time zone is exactly zero.
     */
    private fun logFirstLaunch() {
        val offset = appSystemConfigRepository.getDayOffset(deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
        if (offset == 0) {
            logger.logFirstShow()
        }
    }

    override fun onViewReady() {
        view.showPrefectures(weatherService.getPrefectures())
        view.showPrefectureList()
    }

    /**
     * On the path where no area is set yet, a zero offset logs both the first-show event and the
     * weather-first-show event.
     */
    override fun onAreaSelected(area: WeatherArea) {
        if (view.isAreaAlreadySet()) {
            view.setSelectedArea(area)
            logger.logAreaSelected()
        } else {
            weatherService.setCondition(area)
            logFirstLaunch()
            view.showAreaList()
            val offset = appSystemConfigRepository.getDayOffset(deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
            if (offset == 0) {
                logger.logWeatherFirstShow()
            }
        }
    }

    /**
     * Toggles between the two lists, so back never leaves the screen through this callback.
     */
    override fun onBackPressed() {
        if (view.isShowingAreaList()) {
            view.showPrefectureList()
        } else {
            view.showAreaList()
        }
    }

    override fun onPrefectureSelected(prefecture: WeatherArea.Prefecture) {
        // Each city is paired with its prefecture, so every area the view gets carries both.
        val cities = weatherService.getCities(prefecture).map { WeatherArea(prefecture, it) }
        view.showCities(cities)
    }

    override fun onAreaDecided(area: WeatherArea?) {
        // A null area returns early, with no logging, saving or finishing.
        val decided = area ?: return
        logger.logAreaSelected()
        saveAreaAndFinish(decided)
        view.finishWithResult()
    }
}

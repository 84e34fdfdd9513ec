/*
 * Lists the user actions and lifecycle points the weather area screen reports to its presenter.
 */
package app.weather.area

import weather4.WeatherArea

interface WeatherAreaCallback {
    fun onViewReady()

    fun onAreaSelected(area: WeatherArea)

    fun onBackPressed()

    fun onPrefectureSelected(prefecture: WeatherArea.Prefecture)

    fun onAreaDecided(area: WeatherArea?)
}

/*
 * Actions on the weather screen that DefaultWeatherPresenter implements.
 */
package app.weather

interface WeatherPresenter {
    fun onQuickToolClick()
    fun openUri(uri: String)
    fun onApproachWeather()
    fun onResume()
}

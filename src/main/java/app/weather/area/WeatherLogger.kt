package app.weather.area

/**
 * The events the weather area screen logs (CustomWeatherLogger).
 */
internal interface WeatherLogger {
    fun logFirstShow()
    fun logAreaSelected()
    fun logWeatherFirstShow()
}

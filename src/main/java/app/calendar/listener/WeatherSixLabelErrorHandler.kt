package app.calendar.listener

internal class WeatherSixLabelErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    /**
     * Logged as a monthly page load error for weather and six-label.
     */
    override fun invoke(p1: Throwable) = callbacks.sendLoadMonthlyPageErrorLogByWeatherAndSixLabel(p1)
}

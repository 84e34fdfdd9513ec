/*
 * Forwards errors from loading the monthly page's weather and six-label data to the callbacks'
 * logging method.
 */
package app.calendar.listener

internal class WeatherSixLabelErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendLoadMonthlyPageErrorLogByWeatherAndSixLabel(error)
}

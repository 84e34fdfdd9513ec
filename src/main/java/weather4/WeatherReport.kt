package weather4

import app.calendar.model.Unixtime

/**
 * The date check compares the year and day as stored, but month minus one, e.g. month 3 is checked
 * as 2.
 */
data class WeatherReport(
        val year: Int,
        val month: Int,
        val day: Int,
        val weather: Weather,
        val url: String
) {
    // month is 1-based here, the date check takes a 0-based month
    fun matchesDate(unixTime: Unixtime) = unixTime.toYearMonthDay().matches(year, month - 1, day)
}

package jp.co.weltalin.android.ycalendar.weather

import android.content.Context
import app.display.formatHighTemperature
import app.display.formatLowTemperature
import app.display.formatPrecipitation
import app.display.getWeatherIconAltId
import app.display.getWeatherIconId
import app.display.getWeatherLabelId
import weather4.WeatherReport

/** One day's weather of the set area, as the older reminder screen shows it. */
class WeatherDay(private val context: Context, report: WeatherReport) {
    private val weather = report.weather

    /** The local midnight of the day. */
    val time: Long = WeatherData(report).date
    val backgroundRes: Int get() = weather.type.getWeatherIconAltId()
    val iconRes: Int get() = weather.type.getWeatherIconId()
    val text: String get() = context.getString(weather.type.getWeatherLabelId())
    val rain: String? get() = weather.formatPrecipitation(context)
    val max: String? get() = weather.formatHighTemperature(context)
    val min: String? get() = weather.formatLowTemperature(context)
}

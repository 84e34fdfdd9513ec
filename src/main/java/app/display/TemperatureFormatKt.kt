/*
 * Formats weather values as whole numbers followed by a localized unit string, returning null when
 * the value is absent.
 */
package app.display

import android.content.Context
import jp.co.weltalin.android.ycalendar.R
import weather4.Weather

fun Weather.formatHighTemperature(context: Context): String? {
    // toInt truncates toward zero, so a maximum of -2.7 becomes "-2" followed by the unit.
    return temperature.max?.let { "${it.toInt()}${context.getString(R.string.string_weather_temperature_unit)}" }
}

fun Weather.formatLowTemperature(context: Context): String? {
    return temperature.min?.let { "${it.toInt()}${context.getString(R.string.string_weather_temperature_unit)}" }
}

fun Weather.formatPrecipitation(context: Context): String? {
    return precipitation?.let { "${it.toInt()}${context.getString(R.string.string_weather_precipitation_unit)}" }
}

/*
 * Turns each ObservationTime into its display string from app resources. WeatherNoticeDialog uses
 * it for the caption of each choice row.
 */
package weather2

import android.content.Context
import androidx.annotation.StringRes
import jp.co.weltalin.android.ycalendar.R
import weather4.ObservationTime

object WeatherNoticeLabels {
    fun labelFor(context: Context, weatherNoticeTime: ObservationTime): String {
        // This when is used as an expression over an enum and has no else branch. Adding an
        // ObservationTime constant will therefore stop compilation until the new constant is
        // mapped here.
        @StringRes val labelRes: Int = when (weatherNoticeTime) {
            ObservationTime.NONE -> R.string.calendar_notificatin_weather_notice_time_none
            ObservationTime.TODAY_5H -> R.string.calendar_notificatin_weather_notice_time_today_5h
            ObservationTime.TODAY_6H -> R.string.calendar_notificatin_weather_notice_time_today_6h
            ObservationTime.TODAY_7H -> R.string.calendar_notificatin_weather_notice_time_today_7h
            ObservationTime.TODAY_8H -> R.string.calendar_notificatin_weather_notice_time_today_8h
            ObservationTime.TODAY_9H -> R.string.calendar_notificatin_weather_notice_time_today_9h
            ObservationTime.TODAY_10H -> R.string.calendar_notificatin_weather_notice_time_today_10h
            ObservationTime.PREVIOUS_DAY_19H -> R.string.calendar_notificatin_weather_notice_time_previous_day_19h
            ObservationTime.PREVIOUS_DAY_20H -> R.string.calendar_notificatin_weather_notice_time_previous_day_20h
            ObservationTime.PREVIOUS_DAY_21H -> R.string.calendar_notificatin_weather_notice_time_previous_day_21h
            ObservationTime.PREVIOUS_DAY_22H -> R.string.calendar_notificatin_weather_notice_time_previous_day_22h
            ObservationTime.PREVIOUS_DAY_23H -> R.string.calendar_notificatin_weather_notice_time_previous_day_23h
        }
        // The string is resolved through the given context's resources, so the label follows that
        // context's locale configuration.
        return context.resources.getString(labelRes)
    }
}

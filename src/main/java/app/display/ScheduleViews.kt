/*
 * Builds small view pieces for schedule screens: weighted LinearLayout params, a capped count
 * label and a one-row weather strip. createWeatherView adds an icon, the max temperature, a slash,
 * the min temperature and the precipitation, in that order, to a new horizontal LinearLayout. Any
 * value whose flag marks it absent is shown as " -- ". Each call creates fresh views and params.
 */
package app.display

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.ycalendar.R
import weather4.WeatherReport

object ScheduleViews {
    private val TAG: String = ScheduleViews::class.java.simpleName

    /**
     * Zero width with weight 1 makes the child share the row's width equally with the other
     * weight-1 children.
     */
    @JvmStatic
    fun horizontalWeightParams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            weight = 1.0f
        }

    /**
     * Vertical counterpart: zero height, weight 1 and full width.
     */
    @JvmStatic
    fun verticalWeightParams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1.0f
        )

    @JvmStatic
    fun getCountText(context: Context, count: Int): String {
        // Any count of 10 or more renders the same over_count_text. Counts of 9 or less, including
        // zero or negatives, are formatted through count_text.
        return if (count > 9) {
            context.getString(R.string.over_count_text)
        } else {
            context.getString(R.string.count_text, count)
        }
    }

    @JvmStatic
    fun createWeatherView(context: Context, weatherReport: WeatherReport): View {
        val iconHeightPxDp = 20
        // Converts 20dp to pixels by the screen density and truncates; at density 2.75 this gives
        // 55.
        val iconHeightPx = (iconHeightPxDp * context.resources.displayMetrics.density).toInt()

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val innerLayout = LinearLayout(context).apply {
            this.layoutParams = layoutParams
            // CENTER_VERTICAL lines up the 20dp-high icon with the shorter 12dp text labels.
            gravity = Gravity.CENTER_VERTICAL
        }

        val iconView = ImageView(context).apply {
            val weatherIcon = weatherReport.weather.type
            val iconId = weatherIcon.getWeatherIconAltId()
            setImageResource(iconId)
            // With a fixed height, adjustViewBounds lets the width follow the drawable's aspect
            // ratio.
            adjustViewBounds = true
            val iconLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                iconHeightPx
            )
            setLayoutParams(iconLayoutParams)
        }
        innerLayout.addView(iconView)

        val maxTextView = TextView(context).apply {
            val maxTemperature = weatherReport.weather.temperature.max
            val maxTemperatureText =
                if (weatherReport.weather.temperature.isMaxValid) {
                    "${maxTemperature}°C"
                } else " -- "
            val textColor: Int = ContextCompat.getColor(context, R.color.red500)
            setText(maxTemperatureText)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        }
        innerLayout.addView(maxTextView)

        val slashTextView = TextView(context).apply {
            setText("/")
            val textColor: Int = ContextCompat.getColor(context, R.color.theme_navy)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        }
        innerLayout.addView(slashTextView)

        val minTextView = TextView(context).apply {
            val minTemperature = weatherReport.weather.temperature.min
            val minTemperatureText =
                if (weatherReport.weather.temperature.hasMin) {
                    "${minTemperature}°C"
                } else " -- "
            val textColor: Int = ContextCompat.getColor(context, R.color.blue500)
            setText(minTemperatureText)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        }
        innerLayout.addView(minTextView)

        val prob =
            weatherReport.weather.precipitation
        val probTextView = TextView(context).apply {
            val probabilityText =
                if (weatherReport.weather.hasPrecipitation) " $prob% " else " -- "
            val textColor: Int = ContextCompat.getColor(context, R.color.theme_navy)
            setText(probabilityText)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        }
        innerLayout.addView(probTextView)

        return innerLayout
    }

    enum class Alignment {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }
}

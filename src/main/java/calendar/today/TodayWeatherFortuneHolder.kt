/*
 * Draws the combined weather and fortune row for a day from a FortuneWeatherItem. bind passes the
 * weather state and day label to bindWeather and the fortune state to bindFortune, then shows the
 * separator only when both halves are present. Each bind sets the visibility of every sub-view for
 * its state, because a recycled holder keeps whatever the previous item left visible. Click
 * handlers live in fields that start as do-nothing objects and are replaced by the adapter; the
 * listeners on the info views read those fields when tapped.
 */
package calendar.today

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.calendar.today.CalendarPageView.DayItem
import app.calendar.today.CalendarPageView.DayLabel
import app.calendar.today.CalendarPageView.FortuneState
import app.calendar.today.CalendarPageView.WeatherState
import app.display.StarRatingBinder
import app.display.getWeatherIconAltId
import app.display.getZodiacIconId
import jp.co.weltalin.android.ycalendar.R
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import weather4.WeatherReport

class TodayWeatherFortuneHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The default keeps taps harmless if the setter is never called.
     */
    private var weatherClickListener: (WeatherReport, DayLabel) -> Unit = WeatherClickNoop
    private var fortuneClickListener: (Fortune) -> Unit = FortuneClickNoop

    /**
     * All views are looked up once when the holder is built, so the inflated layout must contain
     * each of these ids; binding then only updates them.
     */
    private val weatherCell: View = itemView.findViewById(R.id.weather_cell)
    private val weatherLoading: ViewGroup = itemView.findViewById(R.id.weather_loading)
    private val weatherError: TextView = itemView.findViewById(R.id.weather_error)
    private val weatherInfo: ViewGroup = itemView.findViewById(R.id.weather_info)
    private val weatherIcon: ImageView = itemView.findViewById(R.id.weather_icon_day)
    private val maxTemperature: TextView = itemView.findViewById(R.id.weather_max_temperature)
    private val minTemperature: TextView = itemView.findViewById(R.id.weather_min_temperature)
    private val precipitation: TextView = itemView.findViewById(R.id.weather_precipitation)
    private val location: TextView = itemView.findViewById(R.id.weather_location)
    private val weatherSeparator: View = itemView.findViewById(R.id.daily_separator1)
    private val fortuneCell: View = itemView.findViewById(R.id.fortune_cell)
    private val fortuneLoading: ViewGroup = itemView.findViewById(R.id.fortune_loading)
    private val fortuneMessage: TextView = itemView.findViewById(R.id.fortune_message)
    private val fortuneInfo: ViewGroup = itemView.findViewById(R.id.fortune_info)
    private val fortuneIcon: ImageView = itemView.findViewById(R.id.fortune_zodiac_icon)
    private val totalScore: TextView = itemView.findViewById(R.id.fortune_total_score)
    /**
     * Order matters: entries 0 to 4 are passed together to StarRatingBinder, which fills them from
     * the total score.
     */
    private val stars: List<ImageView> = listOf<ImageView>(
        itemView.findViewById(R.id.fortune_total_star_0),
        itemView.findViewById(R.id.fortune_total_star_1),
        itemView.findViewById(R.id.fortune_total_star_2),
        itemView.findViewById(R.id.fortune_total_star_3),
        itemView.findViewById(R.id.fortune_total_star_4)
    )
    private val ranking: TextView = itemView.findViewById(R.id.fortune_ranking)

    /**
     * A null state hides the whole cell; otherwise the loading, error and info parts are each
     * switched on or off, so Loading shows only the spinner, Empty only the error text, Loaded
     * only the data, and any other state none of them.
     */
    private fun bindWeather(weatherState: WeatherState?, dayLabel: DayLabel) {
        val context = itemView.context
        if (weatherState == null) {
            weatherCell.visibility = View.GONE
            return
        }
        weatherCell.visibility = View.VISIBLE
        if (weatherState == WeatherState.Loading) {
            weatherLoading.visibility = View.VISIBLE
        } else {
            weatherLoading.visibility = View.GONE
        }
        if (weatherState == WeatherState.Empty) {
            weatherError.visibility = View.VISIBLE
        } else {
            weatherError.visibility = View.GONE
        }
        if (weatherState is WeatherState.Loaded) {
            val weather = weatherState.weather.weather
            weatherInfo.visibility = View.VISIBLE
            // The listener captures this bind's report and label, so a recycled holder reports the
            // item it currently shows.
            weatherInfo.setOnClickListener { weatherClickListener(weatherState.weather, dayLabel) }
            weatherIcon.setImageResource(weather.type.getWeatherIconAltId())
            // A missing value shows the null_data text instead of a number; the maximum is gated
            // by isMaxValid and the minimum by hasMin.
            if (weather.temperature.isMaxValid) {
                maxTemperature.text = context.getString(R.string.celsius_symbol, weather.temperature.max)
            } else {
                maxTemperature.text = context.getString(R.string.null_data)
            }
            if (weather.temperature.hasMin) {
                minTemperature.text = context.getString(R.string.celsius_symbol, weather.temperature.min)
            } else {
                minTemperature.text = context.getString(R.string.null_data)
            }
            if (weather.hasPrecipitation) {
                // Example: a precipitation of 30 reads " 30%", with a leading space.
                precipitation.text = " " + weather.precipitation + "%"
            } else {
                precipitation.text = context.getString(R.string.null_data)
            }
            location.text = weatherState.localeName
        } else {
            weatherInfo.visibility = View.GONE
        }
    }

    /**
     * Mirrors bindWeather: null hides the cell, Loading shows the spinner, Empty and Error share
     * one message view with different texts, and Loaded fills the info block.
     */
    private fun bindFortune(fortuneState: FortuneState?) {
        val context = itemView.context
        if (fortuneState == null) {
            fortuneCell.visibility = View.GONE
            return
        }
        fortuneCell.visibility = View.VISIBLE
        if (fortuneState == FortuneState.Loading) {
            fortuneLoading.visibility = View.VISIBLE
        } else {
            fortuneLoading.visibility = View.GONE
        }
        if (fortuneState == FortuneState.Empty || fortuneState == FortuneState.Error) {
            fortuneMessage.visibility = View.VISIBLE
            if (fortuneState == FortuneState.Empty) {
                fortuneMessage.text = context.getString(R.string.fortune_not_found)
            }
            if (fortuneState == FortuneState.Error) {
                fortuneMessage.text = context.getString(R.string.fortune_error)
            }
        } else {
            fortuneMessage.visibility = View.GONE
        }
        if (fortuneState is FortuneState.Loaded) {
            fortuneInfo.visibility = View.VISIBLE
            fortuneInfo.setOnClickListener { fortuneClickListener(fortuneState.fortune) }
            fortuneIcon.setImageResource(fortuneState.fortune.zodiac.getZodiacIconId())
            // SRC_IN replaces the background's colour with the theme's cell colour while keeping
            // its shape; the icon's background drawable must be non-null.
            fortuneIcon.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ThemeManager.getBundleCellColor(context),
                BlendModeCompat.SRC_IN
            )
            // Removing ".0" drops the decimal of whole scores, e.g. 4.0 shows as "4" while 3.5
            // stays "3.5".
            totalScore.text = fortuneState.fortune.totalScore.toString().replace(".0", "")
            StarRatingBinder.showRating(stars, fortuneState.fortune.totalScore)
            ranking.text = context.getString(R.string.fortune_ranking, fortuneState.fortune.ranking)
        } else {
            fortuneInfo.visibility = View.GONE
        }
    }

    /**
     * The info view's listener reads this field at tap time, so a call made after bind still
     * changes what an already bound row does.
     */
    fun setWeatherClickListener(l: (WeatherReport, DayLabel) -> Unit) {
        this.weatherClickListener = l
    }

    fun setFortuneClickListener(l: (Fortune) -> Unit) {
        this.fortuneClickListener = l
    }

    fun bind(data: DayItem.FortuneWeatherItem) {
        bindWeather(data.weather, data.type)
        bindFortune(data.fortune)
        // The separator sits between the two halves, so it is hidden whenever either half is
        // hidden.
        if (data.weather != null && data.fortune != null) {
            weatherSeparator.visibility = View.VISIBLE
        } else {
            weatherSeparator.visibility = View.GONE
        }
    }
    /**
     * Stateless singleton objects, so every holder shares the same defaults.
     */
    private object WeatherClickNoop: (WeatherReport, DayLabel) -> Unit {
        override fun invoke(weather: WeatherReport, dayLabel: DayLabel) {

        }
    }
    private object FortuneClickNoop: (Fortune) -> Unit {
        override fun invoke(fortune: Fortune) {

        }
    }
    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView adds the view itself, while the
         * parent still supplies layout parameters; the private constructor makes this the only way
         * to build a holder.
         */
        fun create(context: Context, parent: ViewGroup): TodayWeatherFortuneHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.single_today_weather_fortune_layout, parent, false)
            return TodayWeatherFortuneHolder(view)
        }
    }
}

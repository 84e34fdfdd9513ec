package jp.co.weltalin.android.ycalendar.weather

import android.content.Context

/**
 * The set area's weather week for the older reminder screen, loaded through [WeatherStore] from
 * the app's weather repository (which keeps its own cache).
 */
class WeatherManager private constructor(private val context: Context) {

    interface WeatherListener {
        fun onSuccess(results: Array<WeatherDay>)
        fun onError(error: WeatherError)
    }

    /** The set area's code, null when no area is set. */
    fun getCurrentKey(): String? = WeatherStore.getInstance(context).areaCode

    /**
     * Loads the area's days; nothing is reported without an area. [mode] and [source] name the
     * older cache and source choices: the repository decides both now.
     */
    fun fetch(key: String?, listener: WeatherListener, mode: Int, force: Boolean, source: Int) {
        WeatherStore.getInstance(context).fetch(key, object : WeatherStore.WeatherCallback {
            override fun onWeatherLoaded(weathers: Array<WeatherData>) {
                listener.onSuccess(weathers.map { WeatherDay(context, it.report) }.toTypedArray())
            }

            override fun onWeatherItem(item: WeatherData) {}

            override fun onWeatherError(e: WeatherError) = listener.onError(e)
        }, TIMEOUT_SECONDS, force, DAYS)
    }

    companion object {
        const val CACHE_MODE = 1
        const val SOURCE_DEFAULT = 0
        private const val TIMEOUT_SECONDS = 30L
        private const val DAYS = 7

        @JvmStatic
        fun getInstance(context: Context) = WeatherManager(context.applicationContext)
    }
}

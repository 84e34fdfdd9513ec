/*
 * Opens URLs through an Approach instance and reports the outcome to a WeatherListener.
 * registerDomains sets a one-entry domain list. requestWeather passes the URL, the number 1 and a
 * WeatherCallback to openUrl. Both methods obtain their Approach from getApproach.
 */
package weather.client

import android.content.Context
import jp.co.weltalin.approach.exception.ApproachException
import app.model.OpenContext
import app.model.ParamMap
import app.request.Approach
import app.request.OpenListener
import java.util.Properties

class WeatherClient(private val context: Context) {
    fun registerDomains() {
        val domains = listOf("weather.weltalin.co.jp")
        getApproach().setDomains(domains)
    }

    fun requestWeather(url: String, listener: WeatherListener) {
        getApproach().openUrl(
            url,
            1,
            WeatherCallback(listener)
        )
    }

    /**
     * A new Approach is fetched on every call, with fresh Properties and the application context.
     */
    private fun getApproach(): Approach {
        val properties = Properties()
        properties.setProperty(
            "CONFIG_KEY_APPID",
            "YOUR_APP_ID"
        )
        return Approach.getInstance(context.applicationContext, properties)
    }

    /**
     * リクエスト結果をリスナーへ通知するコールバッククラス
     */
    class WeatherCallback(private val listener: WeatherListener) : OpenListener {
        // 天気のURLは常にブラウザ立ち上げ
        override fun shouldOpen(directionInfo: OpenContext?, logInfo: ParamMap?): Boolean {
            // Reports success and returns true for every request, whatever directionInfo and
            // logInfo hold.
            listener.onSuccess()
            return true
        }

        override fun onError(exception: ApproachException?) {
            // A null exception is dropped, so the listener gets no callback in that case.
            exception?.let {
                listener.onError(it)
            }
        }
    }

    companion object
}

package weather.client

import android.content.Context
import jp.co.weltalin.approach.exception.ApproachException
import app.request.b_2
import app.request.f_2
import pf.e_2
import java.util.Properties

class WeatherClient(private val context: Context) {
    fun registerDomains() {
        val domains = listOf("weather.weltalin.co.jp")
        getApproach().f(domains)
    }

    fun requestWeather(url: String, listener: WeatherListener) {
        getApproach().h(
            url,
            1,
            WeatherCallback(listener)
        )
    }

    /**
     * A new b_2 is built on every call, with fresh Properties and the application context.
     */
    private fun getApproach(): b_2 {
        val properties = Properties()
        properties.setProperty(
            "CONFIG_KEY_APPID",
            "YOUR_APP_ID"
        )
        return b_2.e(context.applicationContext, properties)
    }

    /**
     * リクエスト結果をリスナーへ通知するコールバッククラス
     */
    class WeatherCallback(private val listener: WeatherListener) : f_2 {
        // 天気のURLは常にブラウザ立ち上げ
        override fun a(directionInfo: e_2?, logInfo: pf.f_2?): Boolean {
            listener.onSuccess()
            // Success is reported whatever directionInfo and logInfo hold, even when both are
            // null.
            return true
        }

        override fun b(exception: ApproachException?) {
            // A null exception notifies neither onSuccess nor onError.
            exception?.let {
                listener.onError(it)
            }
        }
    }

    companion object
}

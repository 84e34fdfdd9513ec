/*
 * Web view screen that loads the URL from its launch intent and sends a weather log on every
 * resume. onCreate sets up the web view before loading it and creates the logger afterwards. A new
 * intent triggers loadWebView again, which reads the URL through generateUrl.
 */
package jp.co.weltalin.android.ycalendar.presentation.weather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.weather.BrowserWeatherLogger

class WeatherWebViewActivity : WebViewActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, url: String) = Intent(
            context,
            WeatherWebViewActivity::class.java
        ).apply { putExtra(EXTRA_URL, url) }

        private const val EXTRA_URL = "INTENT_KEY_URL"
    }

    private lateinit var logSender: BrowserWeatherLogger

    /**
     * Returns null when no intent is set or the URL extra is missing.
     */
    override fun generateUrl(): String? = intent?.getStringExtra(EXTRA_URL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldSendPVAuto = false
        initWebView(R.layout.base_actionbar, R.string.weather)
        loadWebView()

        val repository = AppComponentFactory.createCalendarRepository(application)
        // Assigned at the end of onCreate. onResume always runs after onCreate, so sendLog never
        // sees an uninitialised property.
        logSender = BrowserWeatherLogger(repository)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logSender.sendLog()
    }
}

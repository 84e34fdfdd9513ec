/*
 * Web view screen for a fixed help page. It sets up and loads the web view in onCreate, reloads on
 * a new intent, and reports a page view to the browser logger on every resume.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import fenbetia.BrowserLogger

class YjAppCalendarHelpWebViewActivity : WebViewActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, YjAppCalendarHelpWebViewActivity::class.java)
    }

    private lateinit var logSender: BrowserLogger

    /**
     * The URL is constant, so the launch intent needs no extras.
     */
    override fun generateUrl(): String? = "https://help.example/s/article/H000010340"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldSendPVAuto = false
        initWebView(R.layout.base_actionbar, R.string.pv_yjapp_help)
        loadWebView()

        val repository = AppComponentFactory.createCalendarRepository(application)
        // Created after loading starts. onResume relies on it being set, which holds because
        // onResume runs after onCreate.
        logSender = BrowserLogger(repository)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logSender.onPageShown()
    }
}

/*
 * Shows a fixed assist page in the shared web view screen and sends one usage log each time the
 * screen resumes. onCreate sets up and loads the page, then builds the log sender that onResume
 * relies on, so the sender exists before its first use. A new intent delivered to a running
 * instance reloads the page.
 */
package jp.co.weltalin.android.ycalendar.presentation.assist.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.assist.AboutLogSender
import app.assist.AboutLogSenderImpl
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity

class AssistAboutWebViewActivity : WebViewActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AssistAboutWebViewActivity::class.java)
        }
    }

    private lateinit var logSender: AboutLogSender

    /**
     * The address is a constant, so every load and reload shows the same page whatever intent
     * started the screen.
     */
    override fun generateUrl(): String = "https://calendar.example/assist/about"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page views are sent by the log sender in onResume instead
        shouldSendPVAuto = false
        initWebView(R.layout.activity_web_view, R.string.title_activity_assist_about)
        loadWebView()

        val appDependencies = AppComponentFactory.createCalendarRepository(application)
        logSender = AboutLogSenderImpl(appDependencies)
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

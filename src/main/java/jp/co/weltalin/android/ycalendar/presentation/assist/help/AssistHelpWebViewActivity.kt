/*
 * Shows a fixed support article in the shared web view screen and sends a usage log each time the
 * screen resumes. onCreate loads the article and then creates the log sender that the first
 * onResume needs. A new intent reloads the page.
 */
package jp.co.weltalin.android.ycalendar.presentation.assist.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.assist.HelpLogSender
import app.assist.HelpLogSenderImpl

class AssistHelpWebViewActivity : WebViewActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AssistHelpWebViewActivity::class.java)
        }
    }

    private lateinit var logSender: HelpLogSender

    override fun generateUrl(): String = "https://support.example/SaaCalendar/s/article/H000013768"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page views are sent by the log sender in onResume instead
        shouldSendPVAuto = false
        initWebView(R.layout.activity_web_view, R.string.title_activity_assist_about)
        loadWebView()

        val appDependencies = AppComponentFactory.createCalendarRepository(application)
        // The field is lateinit, so onResume would throw if it ran before this assignment; the
        // assignment must therefore stay in onCreate.
        logSender = HelpLogSenderImpl(appDependencies)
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

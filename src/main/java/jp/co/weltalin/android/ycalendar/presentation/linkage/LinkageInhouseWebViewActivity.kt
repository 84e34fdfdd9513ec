/*
 * Shows a fixed linkage help page in a web view and sends a linkage log each time the screen
 * resumes. The logger is built from the calendar repository after the page starts loading.
 */
package jp.co.weltalin.android.ycalendar.presentation.linkage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.settinglog.LinkageLogger

class LinkageInhouseWebViewActivity : WebViewActivity() {
    /**
     * Always the same address; no intent extras affect which page is shown.
     */
    override fun generateUrl(): String = "https://calendar.example/linkage/inhouse"

    companion object {
        fun createIntent(context: Context) = Intent(context, LinkageInhouseWebViewActivity::class.java)
    }

    private lateinit var logSender: LinkageLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initWebView and loadWebView, so the base class reads the new value during
        // both calls.
        shouldSendPVAuto = false
        initWebView(R.layout.common_webview, R.string.common_appbar_calendar_list_offline_help)
        loadWebView()
        val calendarRepository = AppComponentFactory.createCalendarRepository(application)
        // Assigned in onCreate, which always runs before onResume, so sendLog never sees it
        // uninitialized.
        logSender = LinkageLogger(calendarRepository)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Loads the page again when a running instance receives a new intent.
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logSender.sendLog()
    }
}

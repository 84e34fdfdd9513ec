package jp.co.weltalin.android.ycalendar.presentation.settings.copyright

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import app.startup.StartupLogger

class CopyrightSettingsActivity : ToolbarActivity() {
    private lateinit var logSender: StartupLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logSender = StartupLogger(AppComponentFactory.createCalendarRepository(application))

        setContentView(R.layout.activity_web_view)
        setToolbar(resources.getString(R.string.settings_copyright_title))
        setBackBtn()
        setupWebView()
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.web_view_detail).apply {
            loadUrl("file:///android_asset/copyright.html")
            isHorizontalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            settings.javaScriptEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from other screens, so start can be called
        // more than once while the screen is open.
        logSender.start()
    }
}

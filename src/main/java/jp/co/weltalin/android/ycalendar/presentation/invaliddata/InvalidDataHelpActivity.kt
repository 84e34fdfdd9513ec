/*
 * Shows a fixed help page about invalid data in a web view, and clears the presenter's logs each
 * time the screen resumes.
 */
package jp.co.weltalin.android.ycalendar.presentation.invaliddata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import help.presenter.HelpPresenter
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity

class InvalidDataHelpActivity : WebViewActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, InvalidDataHelpActivity::class.java)
    }

    /**
     * Always the same address; no intent extras affect which page is shown.
     */
    override fun generateUrl(): String = "https://help.example/calendar/article/H000013231"

    private lateinit var presenter: HelpPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the web view is set up, so it exists by the time onResume calls
        // clearLogs.
        presenter = PresenterFactory.createStatusChecker(
            application
        )
        initWebView(
            R.layout.common_webview,
            R.string.common_title_faq_invalid_data
        )
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        presenter.clearLogs()
    }
}

/*
 * Opens a fixed https page, built from scheme, authority and path, in a web view. onCreate records
 * ScreenName.INFO_PRIVACY_CENTER through WidgetUpdater once before loading, and every onResume
 * calls refreshWidget.
 */
package jp.co.weltalin.android.ycalendar.setting

import app.analytics.ScreenName
import android.net.Uri
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import app.calendar.api.WidgetUpdater

class PrivacyCenterSettingsActivity : WebViewActivity() {
    private lateinit var logRepository: WidgetUpdater

    override fun generateUrl(): String {
        return Uri.Builder()
            .scheme("https")
            .authority("privacy.example")
            .path("ja/")
            .build()
            .toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logRepository = AppComponentFactory.createCalendarRepository(application)
        // Set before initWebView, so the screen name is stored before any page load starts.
        logRepository.setWidgetData(ScreenName.INFO_PRIVACY_CENTER)

        initWebView(R.layout.activity_webview, R.string.privacy_center_title)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logRepository.refreshWidget()
    }
}

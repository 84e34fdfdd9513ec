/*
 * Shows a remote season-events page through the WebViewActivity base and reports a page view with
 * its own log sender on each resume. onCreate turns off the base class's automatic page-view flag.
 * When this existing instance receives a new intent, it reloads the page. A page callback with the
 * app scheme and the toMonthView host opens the calendar month screen.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings.events.season

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.setting.UrlChecks
import season.SeasonEventLogSender

class SeasonEventWebViewActivity : WebViewActivity() {
    private lateinit var logSenderSeasonEvent: SeasonEventLogSender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldSendPVAuto = false
        initWebView(R.layout.activity_web_view, R.string.settings_season_event_title)
        loadWebView()
        // The sender is created after the page starts loading, but still inside onCreate, so it is
        // set before onResume calls send.
        logSenderSeasonEvent = SeasonEventLogSender(AppComponentFactory.createCalendarRepository(application))
    }

    override fun onResume() {
        super.onResume()
        logSenderSeasonEvent.send()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun generateUrl(): String = "https://calendar.example/events/season"

    // Opens the month view when the page calls back through the app scheme.
    override fun checkCallbackUrl(url: String): Boolean {
        val callbackUrl = Uri.parse(url)
        if (UrlChecks.isAppCallbackScheme(callbackUrl.scheme) &&
            "toMonthView" == callbackUrl.host
        ) {
            startActivity(CalendarActivity.newIntent(this))
            // Only this exact scheme-and-host pair returns true; every other URL, including other
            // hosts on the app scheme, falls through to false.
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, SeasonEventWebViewActivity::class.java)
    }
}

/*
 * Shows the location-search help page in a web view, using the layout and title passed to
 * initWebView and the address returned by generateUrl. Automatic page-view sending is switched
 * off. Instead, a HelpScheduleLogger built from the calendar repository sends a log every time the
 * screen resumes.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import help.HelpLogger
import help.HelpScheduleLogger
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity

/**
 * 場所検索：ヘルプ画面
 */
class LocationSearchAboutWebViewActivity : WebViewActivity() {

    private lateinit var logSender: HelpLogger

    companion object {

        /**
         * 場所検索ヘルプ画面へ遷移するIntentを作成する
         *
         * @param context Context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationSearchAboutWebViewActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before initWebView and loadWebView run, so both calls see automatic sending
        // disabled; logging for this screen goes through logSender in onResume instead.
        shouldSendPVAuto = false

        initWebView(
            R.layout.activity_location_search_about,
            R.string.location_search_about_title
        )
        loadWebView()

        //ログ送信
        val calendarRepository = AppComponentFactory.createCalendarRepository(application)
        // Must be assigned here because onResume always follows onCreate and reads logSender; as a
        // lateinit it would throw if read before this line.
        logSender = HelpScheduleLogger(calendarRepository)
    }

    override fun generateUrl(): String {

        // ヘルプのURLを返す
        return "https://help.example/SaaCalendar/s/article/H000014030"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the page when the running activity receives a new intent; the intent's contents
        // are not read.
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        //ログ送信
        logSender.send()
    }
}

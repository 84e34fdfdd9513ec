/*
 * On each intent that passes the shared AppUtils gating, shows a weather notice through
 * WeatherNotifier, but only for a logged-in user. AppUtils.begin and end bracket every run, with
 * end in a finally block so early returns still reach it.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.alarm.WeatherNotifier
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import util.AppUtils

class WeatherNoticeService : IntentService("WeatherNoticeService") {

    private fun showWeatherNotice(context: Context) {
        val appContext = context.applicationContext
        val authManager = AppComponentFactory.createEventRepository(appContext)
        // A logged-out user stops the run silently.
        if (!authManager.isLoggedIn()) return

        WeatherNotifier.checkAndShowNotice(context, application)
    }

    override fun onHandleIntent(intent: Intent?) {
        AppUtils.begin(this, applicationContext, AppUtils.ServiceType.WEATHER_NOTICE)
        try {
            if (AppUtils.isIgnorable(intent) || !AppUtils.isEnabled(applicationContext)) return

            showWeatherNotice(this)
        } finally {
            AppUtils.end(this)
        }
    }

    companion object {
        private val TAG = WeatherNoticeService::class.java.simpleName
    }
}

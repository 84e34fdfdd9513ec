/*
 * Activity with no layout of its own that routes to another screen. onCreate reads the action code
 * and info URL from the intent extras, then creates DetourPresenterImpl with this activity as its
 * DetourView, and every onResume is forwarded to that presenter. The presenter can read the code
 * through getActionCode, reset it with clearActionCode, and call back one of the start methods or
 * close.
 */
package jp.co.weltalin.android.ycalendar.presentation.detour

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import detour.DetourPresenter
import detour.DetourPresenterImpl
import detour.DetourView
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsDetailsActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.WidgetSettingsActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity

/**
 * Presenterの指示で各画面へ遷移するActivity
 */
class DetourActivity: AppCompatActivity(), DetourView {
    companion object  {
        /**
         * ComponentNameとExtraにActionCodeを設定するFactoryメソッド
         * @param context for create intent
         * @param actionActivity 遷移先を特定するコード
         */
        @JvmStatic
        fun newIntent(context: Context, actionActivity: Int) =
                Intent(context, DetourActivity::class.java).apply {
                    // NEW_TASK together with CLEAR_TASK clears the existing task so that this
                    // activity starts as its root; newIntentWithInfo sets no flags.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // This key and info_url must match the keys read in readIntentExtras.
                    putExtra("paramActionActivityCode", actionActivity)
                }

        /**
         * URLをExtraデータとしてこのActivityを起動するIntentを生成するメソッド
         * @return intent
         */
        @JvmStatic
        fun newIntentWithInfo(context: Context, actionActivity: Int, infoUri: String?) = Intent(context, DetourActivity::class.java).apply {
            putExtra("paramActionActivityCode", actionActivity)
            putExtra("info_url", infoUri)
        }
    }

    // 遷移先のActivityを特定するコード
    private var actionCode: Int = 0
    // InfoSettingsActivityに渡すURL
    private var infoUrl: String? = null
    // Presenter
    private lateinit var presenter: DetourPresenter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Extras are read before the presenter exists, so the first onResume already sees the
        // code.
        readIntentExtras()
        presenter = DetourPresenterImpl(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including when returning from a started screen; actionCode keeps
        // its value until clearActionCode sets it to 0.
        presenter.onResume()
    }

    private fun readIntentExtras() {
        // Missing extras fall back to code 0 and a null URL, the same defaults that getInt and
        // getString use for absent keys.
        intent?.extras?.let {
            actionCode = it.getInt("paramActionActivityCode", 0)
            infoUrl = it.getString("info_url", null)
        } ?: run {
            actionCode = 0
            infoUrl = null
        }
    }

    override fun clearActionCode() {
        actionCode = 0
    }

    override fun getActionCode() = actionCode

    override fun startScheduleEdit() {
        startActivity(ScheduleEditActivity.newIntent(this))
    }

    override fun startThemeStore() {
        startActivity(ThemeStoreActivity.newIntent(this))
    }

    override fun startViewModeSettings() {
        startActivity(ViewModeSettingsActivity.newIntent(this))
    }

    override fun startCalendar() {
        startActivity(CalendarActivity.newIntent(this))
    }

    override fun startSettingsDetails() {
        startActivity(SettingsDetailsActivity.createIntent(this))
    }

    override fun startInfoSettings() {
        // infoUrl is null unless the activity was started through newIntentWithInfo with a URL.
        startActivity(InfoSettingsActivity.newIntent(this, infoUrl))
    }

    override fun startWidgetSettings() {
        startActivity(WidgetSettingsActivity.newIntent(this))
    }
    override fun startWeatherSettings() {
        startActivity(WeatherSettingsActivity.createIntent(this))
    }

    override fun startEventCalendar() {
        startActivity(EventCalendarServiceActivity.createIntent(this))
    }

    override fun startFortuneSettings() {
        startActivity(FortuneSettingsActivity.newIntent(this))
    }

    override fun close() {
        finish()
    }
}

/*
 * Builds the usage-information settings screen: five labelled menu rows plus a version row, with
 * each click forwarded to CalendarScreenPresenter. The activity implements CalendarView and
 * CalendarLogger so the presenter can call back into it. Log methods record clicks and page views,
 * show methods open a detail activity, and showSystemConfig fills in the version text. onCreate
 * sets the layout before initMenuItems and the presenter's lifecycle calls, because both touch
 * views.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarLogger
import app.calendar.CalendarScreenPresenter
import app.calendar.CalendarView
import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.tracking.ClickTarget
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.copyright.CopyrightSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.DetailsYahooSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.GuideLinesSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.PrivacyCenterSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.PoricySettingsActivity

class SettingsUsageInformationActivity : ToolbarActivity(), CalendarView, CalendarLogger {

    companion object {
        /**
         * An explicit intent that other screens use to open this one.
         */
        fun createIntent(context: Context) = Intent(context, SettingsUsageInformationActivity::class.java)
    }

    private val tag = SettingsUsageInformationActivity::class.java.simpleName
    private lateinit var presenter: CalendarScreenPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        // Set before the presenter exists, so any log callback made during its startup finds a
        // client. The log methods use a safe call and do nothing when clClient is null.
        clClient = SensBeaconLogger(this, "menu.usageinfo")
        spaceId = "YOUR_SPACE_ID"

        setContentView(R.layout.activity_settings_menu)
        setToolbar(getString(R.string.menu_txt_usage_information))
        setBackBtn()

        // The activity is passed twice, once as the view and once as the logger.
        presenter = PresenterFactory.createRestorePresenter(application, applicationContext, this, this)

        initMenuItems()
        // onCreate and then onViewCreated run after the menu rows are wired. onResume also
        // forwards to the presenter.
        presenter.onCreate()
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    private fun initMenuItems() {
        // Each row only sets its label and forwards its click. Which screen opens is decided by
        // the presenter calling one of the show methods.
        findViewById<TextView>(R.id.settings_menu_01_tv_title).apply {
            setText(R.string.common_terms_of_use)
            setOnClickListener { presenter.onFirstItemClick() }
        }

        findViewById<TextView>(R.id.settings_menu_02_tv_title).apply {
            setText(R.string.menu_txt_usage_privacy_center)
            setOnClickListener { presenter.onSecondItemClick() }
        }

        findViewById<TextView>(R.id.settings_menu_03_tv_title).apply {
            setText(R.string.menu_txt_usage_information_sub4)
            setOnClickListener { presenter.onThirdItemClick() }
        }

        findViewById<TextView>(R.id.settings_menu_04_tv_title).apply {
            setText(R.string.menu_txt_hint)
            setOnClickListener { presenter.onFourthItemClick() }
        }

        findViewById<TextView>(R.id.settings_menu_05_tv_title).apply {
            setText(R.string.menu_txt_privacy)
            setOnClickListener { presenter.onFifthItemClick() }
        }

        // Inside apply the receiver is the LinearLayout, so these findViewById calls search only
        // within the version section.
        findViewById<LinearLayout>(R.id.custom_section_n_tv1_header).apply {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            findViewById<ImageView>(R.id.settings_menu_iv_icon)
                    .visibility = View.GONE
            findViewById<TextView>(R.id.settings_menu_tv_title)
                    .setText(R.string.menu_txt_version)
        }
    }

    override fun logUsageInfo() {
        clClient?.logPageView()
    }

    /**
     * Tabs one, three and four are logged as click events with a ClickTarget. Tabs two and five go
     * through EventLogger as checkpoint events with the action tap.
     */
    override fun logTabOne() {
        clClient?.logClick(ClickTarget.CPRGHT)
    }

    override fun logTabThree() {
        clClient?.logClick(ClickTarget.YJRULE)
    }

    override fun logTabFour() {
        clClient?.logClick(ClickTarget.STWRGDLN)
    }

    override fun logTabTwo() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.INFORM_USAGE_PRIVACY_CENTER_CELL, "tap")
    }

    override fun logTabFive() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.INFORM_USAGE_PRIVACY_POLICY_CELL, "tap")
    }

    override fun showTabOne() {
        val intent = Intent(applicationContext, CopyrightSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun showTabTwo() {
        val intent = Intent(applicationContext, PrivacyCenterSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun showTabThree() {
        val intent = Intent(applicationContext, DetailsYahooSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun showTabFour() {
        val intent = Intent(applicationContext, GuideLinesSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun showTabFive() {
        val intent = Intent(applicationContext, PoricySettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Writes the version string into the same section that initMenuItems labelled, searching only
     * within that section.
     */
    override fun showSystemConfig(version: String) {
        findViewById<LinearLayout>(R.id.custom_section_n_tv1_header).apply {
            findViewById<TextView>(R.id.settings_constant_more_tv).apply {
                text = version
            }
        }
    }

    /**
     * Hands the presenter's subscription to clearDisposableOnDestroy rather than disposing of it
     * here.
     */
    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }
}

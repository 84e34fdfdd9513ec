/*
 * Shows the settings screen as a passive view that a presenter drives. onCreate inflates the
 * layout, gets a SettingsContract from PresenterFactory and binds each settings row's label and
 * click listener to a presenter call. It then asks the presenter to load account, sync, display,
 * holiday and list state. The presenter answers through the TopView and SettingsView overrides
 * below, which fill row summaries, build toggles, open dialogs or activities, show toasts and send
 * tracking events. Dialog answers come back through onDialogResult, keyed by the number each
 * dialog was built with, and activity results come back through onActivityResult.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import calendar2.CalendarStateManager
import calendar2.ToggleView
import app.calendar.SettingsContract
import app.calendar.SettingsView
import app.calendar.TopView
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import app.calendar.display.DaysOfWeekSet
import app.calendar.display.DisplayMode
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import io.reactivex.disposables.Disposable
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import holiday.SettingsHolidayLabelConverter
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.alarm.AlarmSettingsActivity
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataListActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.CalendarColorSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.DefaultCalendarSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.DisplayCalendarSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.FontSizeSettings
import jp.co.weltalin.android.ycalendar.setting.MultiSelectDialog
import jp.co.weltalin.android.ycalendar.setting.QuickToolSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.WeekStartSetting
import jp.co.weltalin.android.ycalendar.setting.WidgetSettingsActivity
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.DeleteIdActivity
import jp.co.weltalin.cybevio.sso.DeleteIdBlockLoginDialogInfo
import app.dialog.LogoutDialog
import app.tracking.ClickTarget2
import app.tracking.SensBeaconLogger
import app.widget.WidgetUtils
import cybevio.CybevioLoginListener
import cybevio.CybevioManager

/**
 * 設定画面のActivity。
 */
class SettingsDetailsActivity : ToolbarActivity(), TopView, SettingsView, BaseDialogFragment.ResultListener {

    /**
     * Set to true only in showBackButton, just before SyncPromotionActivity starts, and never
     * reset. From then on, onResume no longer calls checkSyncAndLogin for this activity instance.
     */
    private var promotionShown = false

    /**
     * Assigned in onCreate before bindViews. Every click listener and callback reaches it, so
     * touching it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SettingsContract

    /**
     * Views of the sync-items row, captured in bindViews. showCount and showRefresh both write
     * their text into syncNowSummary.
     */
    private lateinit var syncNowSubject: TextView
    private lateinit var syncNowSummary: TextView
    private lateinit var syncNowLayout: LinearLayout

    /**
     * The row and its divider change visibility together: showInvalidData shows both and
     * showHomeTab hides both.
     */
    private lateinit var invalidDataLayout: LinearLayout
    private lateinit var invalidDataDivider: LinearLayout

    /**
     * showTitleAndSubtitle fills both views and shows the id line. hideHomeTab puts a fixed title
     * in the name view and hides the id line.
     */
    private lateinit var loginYidName: TextView
    private lateinit var loginYid: TextView

    /**
     * Written by showError, which gives one string for each DisplayMode.
     */
    private lateinit var displayTypeSummary: TextView

    /**
     * Written by showChip, which gives one string for each WeekStartDay.
     */
    private lateinit var startDaySummary: TextView

    /**
     * Written by showStatus, which gives one string for each TextSize.
     */
    private lateinit var fontSizeSummary: TextView

    /**
     * The order here matters. setContentView must come before bindViews so the row views exist.
     * presenter must be assigned before bindViews, which registers listeners on it and calls
     * loadSyncSettings. The load calls come last so the lateinit summary fields are set before the
     * presenter writes to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clClient = SensBeaconLogger(this, "menu.setting.detail")
        spaceId = "SPACE_ID_PLACEHOLDER"

        setContentView(R.layout.activity_settings)
        setToolbar(getString(R.string.drawer_setting))
        setBackBtn()

        // The activity itself is passed in both view arguments, so the presenter's callbacks land
        // on the overrides in this class.
        presenter = PresenterFactory.createLoginPresenter(application, applicationContext, this, this)

        bindViews()
        // Registered once per creation. The observer is tied to this activity's lifecycle and goes
        // away when the activity is destroyed.
        observeDeleteIdResult()

        // initialize is called before any load request, so whatever it sets up is in place when
        // the loads begin.
        presenter.initialize()
        presenter.loadAccountInfo()
        presenter.loadSyncState()
        presenter.loadDisplayState()
        presenter.loadHolidays()
        presenter.loadSettingsList()
    }

    /**
     * Each return to the screen refreshes account, sync, holidays, the toggle rows and display
     * state, so changes made in child settings screens show up here. checkSyncAndLogin is skipped
     * once the sync promotion has been opened.
     */
    override fun onResume() {
        super.onResume()
        if (!promotionShown) {
            CybevioManager.getInstance(this).checkSyncAndLogin(this)
        }
        presenter.refreshAccount()
        presenter.refreshSync()
        presenter.refreshHolidays()
        presenter.refreshSixLabels()
        presenter.refreshDisplay()
    }

    override fun onPause() {
        super.onPause()
        // Refreshing every widget on pause lets settings changed on this screen reach home-screen
        // widgets as soon as the user leaves.
        WidgetUtils.refreshAllWidgets(this)
    }

    /**
     * Results with unlisted request codes are ignored. For code 1000, a null data intent does
     * nothing. If the extra is missing, the default of 100 counts as completed, so it calls
     * syncLockCompleted. A value of 101 calls syncLockDismissed, and any other value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Forwards to the presenter whatever the result code is, and ignores data.
            204 -> {
                presenter.syncPromotionClosed()
            }
            // Result of the sync-immediately lock screen
            1000 -> {
                if (data != null) {
                    when (data.getIntExtra("extra_key_finish_by", 100)) {
                        100 -> presenter.syncLockCompleted()
                        101 -> presenter.syncLockDismissed()
                    }
                }
            }
        }
    }

    /**
     * The LiveData value is a map. A missing "event" key returns early. Only "onDeleteIDSuccess"
     * reaches the presenter, and every other event is ignored. LiveData hands its current value to
     * a newly active observer, so a map it already holds when this observer registers is handled
     * as well.
     */
    private fun observeDeleteIdResult() {
        YJLoginManager.getInstance().liveData.observe(this) { data ->
            val event = data["event"] ?: return@observe
            when (event) {
                "onDeleteIDSuccess" -> presenter.onDeleteIdSuccess()
            }
        }
    }

    /**
     * Each row reuses one item layout with imageview_icon, details_subject and summary views. Most
     * rows hide the icon, set a label and send their clicks to one presenter method. A summary
     * view is kept only for rows whose value is shown later. The two FrameLayout rows get only a
     * label here, and showAdCard and showTimer add their toggles afterwards.
     */
    private fun bindViews() {
        findViewById<LinearLayout>(R.id.layout_account_infos).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_account_infos)
            viewGroup.setOnClickListener { presenter.accountItemClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_login_config).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_login_config)
            viewGroup.setOnClickListener { presenter.loginItemClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_font_size_config).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_font_size_config)
            viewGroup.setOnClickListener { presenter.fontSizeItemClicked() }
            fontSizeSummary = viewGroup.findViewById(R.id.summary)
        }

        findViewById<LinearLayout>(R.id.layout_license).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_license)
            viewGroup.setOnClickListener { presenter.licenseItemClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_sync_cal).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_sync_cal)
            viewGroup.setOnClickListener { presenter.syncItemClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_display_type).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_display_type)
            viewGroup.setOnClickListener { presenter.displayTypeClicked() }
            displayTypeSummary = viewGroup.findViewById(R.id.summary)
        }

        findViewById<LinearLayout>(R.id.layout_start_day).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_start_day)
            viewGroup.setOnClickListener { presenter.startDayClicked() }
            startDaySummary = viewGroup.findViewById(R.id.summary)
        }

        findViewById<LinearLayout>(R.id.layout_holiday).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_holiday)
            viewGroup.setOnClickListener { presenter.holidayItemClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_six_labels).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_six_labels)
            viewGroup.setOnClickListener { presenter.sixLabelsClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_week_rest).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_week_rest)
            viewGroup.setOnClickListener { presenter.weekRestClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_default_cal).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_default_cal)
            viewGroup.setOnClickListener { presenter.calendarDefaultClicked() }
        }

        findViewById<LinearLayout>(R.id.layout_cal).let { viewGroup ->
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_cal)
            viewGroup.setOnClickListener { presenter.calendarClicked() }
        }

        findViewById<FrameLayout>(R.id.layout_six_labels_config).let { viewGroup ->
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_six_labels_config)
        }

        // Called while the rows are still being bound. The presenter's answers arrive through the
        // view callbacks further down.
        presenter.loadSyncSettings()

        findViewById<FrameLayout>(R.id.layout_card_config).let { viewGroup ->
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_card_config)
        }

        findViewById<LinearLayout>(R.id.layout_sync_items).let { viewGroup ->
            viewGroup.setOnClickListener { presenter.syncNowClicked() }
            syncNowSubject = viewGroup.findViewById(R.id.details_subject)
            syncNowSubject.setText(R.string.menu_setting_sync_items)
            syncNowSummary = viewGroup.findViewById(R.id.summary)
            syncNowLayout = viewGroup
        }

        // This row keeps its icon and shows a warning drawable. Its visibility is controlled only
        // by showInvalidData and showHomeTab.
        findViewById<LinearLayout>(R.id.layout_invalid_data).let { viewGroup ->
            viewGroup.setOnClickListener { presenter.invalidDataClicked() }
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).setImageResource(R.drawable.ic_warn)
            viewGroup.findViewById<TextView>(R.id.details_subject).text = getString(R.string.settings_header_invalid_event_list_title)
            invalidDataLayout = viewGroup
        }

        invalidDataDivider = findViewById(R.id.divider_row_settings_invalid_data)

        // The subject and summary views are reused to show the account name and id; see
        // showTitleAndSubtitle and hideHomeTab.
        findViewById<LinearLayout>(R.id.layout_login_yid).let { viewGroup ->
            viewGroup.setOnClickListener { presenter.loginYidClicked() }
            loginYidName = viewGroup.findViewById(R.id.details_subject)
            loginYid = viewGroup.findViewById(R.id.summary)
        }

        findViewById<LinearLayout>(R.id.layout_other_config).let { viewGroup ->
            viewGroup.setOnClickListener { presenter.otherItemClicked() }
            viewGroup.findViewById<ImageView>(R.id.imageview_icon).visibility = View.GONE
            viewGroup.findViewById<TextView>(R.id.details_subject).setText(R.string.menu_setting_other_config)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while touches on the window are blocked
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
            super.onBackPressed()
        }
    }

    override fun showSyncImmediatelyLock() {
        // The result comes back to onActivityResult under request code 1000.
        startActivityForResult(SyncImmediatelyLockActivity.createIntent(this), 1000)
    }

    override fun showLogoutConfirmDialog() {
        // Only the confirm path has a callback: it tells the presenter first, then logs "logout".
        // No cancel event is logged from this dialog.
        LogoutDialog.showLogoutConfirm(this, {
            presenter.logoutConfirmed()
            EventLogger.sendSingleValueEvent(EventCode.ActionCode.CONFIRM_LOGOUT_ALERT, EventKey.STAT, "logout")
        }, LogoutDialog.LogoutAction.LOGOUT)
    }

    /**
     * The numbers match the build() arguments: 2 comes from hideCount, 3 from hideAdCard and 6
     * from hideBackButton. The dialog from hideSettingsTab uses 5, which has no case here. Any
     * result other than RESULT_OK takes the cancel branch.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        when (requestCode) {
            // Not-synced events logout warning
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.logoutConfirmed()
                    EventLogger.sendSingleValueEvent(EventCode.ActionCode.CONFIRM_LOGOUT_UNSYNC_EVENT_ALERT, EventKey.STAT, "logout")
                } else {
                    EventLogger.sendSingleValueEvent(EventCode.ActionCode.CONFIRM_LOGOUT_UNSYNC_EVENT_ALERT, EventKey.STAT, "cancel")
                }
            }
            // Invalid data logout warning
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.logoutConfirmed()
                    EventLogger.sendSingleValueEvent(EventCode.ActionCode.CONFIRM_LOGOUT_INVALID_EVENT_ALERT, EventKey.STAT, "logout")
                } else {
                    EventLogger.sendSingleValueEvent(EventCode.ActionCode.CONFIRM_LOGOUT_INVALID_EVENT_ALERT, EventKey.STAT, "cancel")
                }
            }
            // Account delete dialog
            6 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.deleteAccountConfirmed()
                } else {
                    presenter.deleteAccountCanceled()
                }
            }
        }
    }

    override fun logNoticeSettingClick() {
        // Each log*Click method sends one ClickTarget2 through clClient. The ?. call skips logging
        // while clClient is null.
        clClient?.logClick(ClickTarget2.NTCSET)
    }

    override fun logDeleteAccountDialogShown() {
        // The show, ok and cancel steps of the delete-account dialog share one event code and
        // differ only in the string passed with it.
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SETTING_TOP_DELETE_ACCOUNT_DIALOG, "show")
    }

    override fun logFontSizeClick() {
        clClient?.logClick(ClickTarget2.CHARSIZE)
    }

    override fun showInvalidData() {
        invalidDataLayout.visibility = View.VISIBLE
        invalidDataDivider.visibility = View.VISIBLE
    }

    override fun logSyncClick() {
        clClient?.logClick(ClickTarget2.SYNC)
    }

    override fun logHolidaySelectClick() {
        clClient?.logClick(ClickTarget2.HLDYSLCT)
    }

    override fun logHolidayColorClick() {
        clClient?.logClick(ClickTarget2.HLDYCLR)
    }

    override fun logLoginClick() {
        clClient?.logClick(ClickTarget2.LOGIN)
    }

    override fun logQuickToolClick() {
        clClient?.logClick(ClickTarget2.QTOOL)
    }

    override fun logViewModeSettingClick() {
        clClient?.logClick(ClickTarget2.VMSET)
    }

    override fun logSyncCalendarSettingClick() {
        clClient?.logClick(ClickTarget2.SYCLDSET)
    }

    override fun logSyncCalendarColorClick() {
        clClient?.logClick(ClickTarget2.SYCLDCLR)
    }

    override fun logFortuneClick() {
        clClient?.logClick(ClickTarget2.FRTNE)
    }

    override fun logWeatherSettingClick() {
        clClient?.logClick(ClickTarget2.WTHSET)
    }

    override fun logWeekStartDayClick() {
        clClient?.logClick(ClickTarget2.WKSTDAY)
    }

    override fun logWidgetClick() {
        clClient?.logClick(ClickTarget2.WIDGET)
    }

    override fun logDefaultCalendarClick() {
        clClient?.logClick(ClickTarget2.DEFCAL)
    }

    override fun logSixLabelsClick() {
        clClient?.logClick(ClickTarget2.SIXLBL)
    }

    override fun sendPageViewLog() {
        // Sends a page-view event for the "menu.setting.detail" logger created in onCreate.
        // Nothing is sent if clClient is null.
        clClient?.logPageView()
    }

    override fun showViewModeSettings() {
        // Some screens here are started with this activity as context and others with
        // applicationContext. All of them start without request codes, so none of them reports a
        // result back here.
        startActivity(Intent(this, ViewModeSettingsActivity::class.java))
    }

    override fun showDisplayCalendarSettings() {
        startActivity(Intent(applicationContext, DisplayCalendarSettingsActivity::class.java))
    }

    override fun showDefaultCalendarSettings() {
        startActivity(Intent(this, DefaultCalendarSettingsActivity::class.java))
    }

    override fun showCalendarColorSettings() {
        startActivity(Intent(applicationContext, CalendarColorSettingsActivity::class.java))
    }

    override fun showWeatherSettings() {
        startActivity(WeatherSettingsActivity.createIntent(applicationContext))
    }

    override fun logDeleteAccountSucceeded() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SETTING_TOP_DELETE_ACCOUNT_SUCCESS)
    }

    override fun logDeleteAccountDialogOk() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SETTING_TOP_DELETE_ACCOUNT_DIALOG, "ok")
    }

    override fun logDeleteAccountDialogCancel() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SETTING_TOP_DELETE_ACCOUNT_DIALOG, "cancel")
    }

    override fun logLogoutFailureAlert() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.ALERT_LOGOUT_FAILURE)
    }

    override fun showCouponTab() {
        startActivity(
            QuickToolSettingsActivity.newIntent(applicationContext)
        )
    }

    override fun hideCouponTab() {
        // Shows a short generic error toast and changes no view.
        Toast.makeText(applicationContext, R.string.common_component_error_description, Toast.LENGTH_SHORT).show()
    }

    override fun hideSettingsTab() {
        // A logout-failure notice with both buttons hidden and cancelable set to false. Its
        // request code 5 is not handled in onDialogResult.
        val dialog = CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.dialog_logout_failure_title))
            .setMainMessageWithHtml(getString(R.string.dialog_logout_failure_message))
            .hidePositiveButton().hideNegativeButton().setCancelable(false)
            .build(5)
        dialog.show(supportFragmentManager, "LOGOUT_FAILURE_DIALOG_TAG")
    }

    override fun showFooter() {
        // Only sends a checkpoint event; no view changes.
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.SYNC_PROMOTION_MENU_LOGOUT_DONE)
    }

    override fun showHomeTab() {
        // Hides the invalid-data row and its divider together, which undoes showInvalidData.
        invalidDataLayout.visibility = View.GONE
        invalidDataDivider.visibility = View.GONE
    }

    override fun hideHomeTab() {
        // Puts the fixed main title in place of the account name and hides the id line.
        // showTitleAndSubtitle undoes this.
        loginYidName.text = getString(R.string.setting_title_main)
        loginYid.visibility = View.GONE
    }

    override fun setNavVisible(loggedIn: Boolean) {
        // Sends the login state as an extra, giving "is_login=true" or "is_login=false".
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.CONFIRM_DELETE_YID, extra = "is_login=$loggedIn")
    }

    override fun showEditMode() {
        // The CybevioLoginListener receives this activity as its argument.
        CybevioManager.getInstance(applicationContext).startLogout(this, CybevioLoginListener(this))
    }

    override fun hideEditMode() {
        // Opens the invalid-data list screen.
        startActivity(InvalidDataListActivity.createIntent(this))
    }

    override fun showProgress() {
        // The four dialog strings travel in one DeleteIdBlockLoginDialogInfo under the key below.
        // No result comes back from this start. This class reacts to deletion only through the
        // observer registered in observeDeleteIdResult.
        val intent = Intent(this, DeleteIdActivity::class.java)
        intent.putExtra(
            "DELETE_ID_BLOCK_LOGIN_DIALOG_INFO",
            DeleteIdBlockLoginDialogInfo(
                getString(R.string.setting_delete_account_dialog_off_title),
                getString(R.string.dialog_account_delete_alert_info),
                getString(R.string.common_ok),
                getString(R.string.label_cancel)
            )
        )
        startActivity(intent)
    }

    override fun hideProgress() {
        // Opens alarm settings with no extras.
        startActivity(Intent(applicationContext, AlarmSettingsActivity::class.java))
    }

    override fun showBackButton() {
        // The flag is set before the start, so the onResume that follows when the user returns
        // already skips checkSyncAndLogin.
        promotionShown = true
        startActivity(SyncPromotionActivity.createIntent(this))
    }

    override fun hideBackButton() {
        // Account-deletion dialog built with request code 6; onDialogResult sends its outcome to
        // deleteAccountConfirmed or deleteAccountCanceled. It cannot be dismissed by canceling,
        // and its positive button reads "next".
        val dialog = CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.dialog_account_delete_title))
            .setMainMessageWithHtml(getString(R.string.dialog_account_delete_info))
            .setPositiveButtonText(resources.getString(R.string.label_next))
            .setNegativeButtonText(resources.getString(R.string.label_cancel))
            .setCancelable(false)
            .build(6)
        dialog.show(supportFragmentManager, "ACCOUNT_DELETE_DIALOG_TAG")
    }

    /**
     * Builds a new ToggleView in the six-labels row each time this is called. The state is 1 for
     * isShow true and 0 for false. Example: isShow is true, so the toggle starts at 1. When the
     * user switches it off, the listener gets 0, calls sixLabelsToggled(false) and then
     * setCount(1, true).
     */
    override fun showAdCard(sixLabelsDisplayState: SixLabelsDisplayState) {
        findViewById<FrameLayout>(R.id.layout_six_labels_config).let { itemView ->
            itemView.findViewById<FrameLayout>(R.id.layout_toggle_button).let { toggleView ->
                ToggleView(applicationContext, toggleView,
                    when (sixLabelsDisplayState.isShow) {
                        true -> 1
                        false -> 0
                    },
                    ToggleView.OnToggleListener { takeSixLabels ->
                        presenter.sixLabelsToggled(takeSixLabels == 1)
                        CalendarStateManager.getInstance(this).setCount(1, true)
                    }
                )
            }
        }
    }

    override fun hideAdCard() {
        // Logout warning for invalid data. Its three arguments are placed into the shared warning
        // message. Built with request code 3, so onDialogResult logs logout or cancel and, on OK,
        // calls logoutConfirmed.
        val dialog = CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.dialog_logout_warning_title))
            .setMainMessageWithHtml(getString(R.string.dialog_logout_warning_message, getString(R.string.settings_invalid_event_message_first), getString(R.string.settings_header_invalid_event_list_title), getString(R.string.settings_invalid_event_message_third)), true)
            .setPositiveButtonText(resources.getString(R.string.label_logout))
            .setNegativeButtonText(resources.getString(R.string.label_cancel))
            .build(3)
        dialog.show(supportFragmentManager, "INVALID_DATA_LOGOUT_WARNING_DIALOG_TAG")
    }

    override fun showSidebar() {
        // Only sends an event; no view changes.
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.INVALID_DATA_LIST_SHOW)
    }

    override fun showCallout() {
        // Only sends an event; no view changes.
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.INVALID_DATA_LIST_CLICK)
    }

    override fun showMapTab() {
        // Shows a long toast with the invalid-events message.
        Toast.makeText(applicationContext, R.string.settings_invalid_events, Toast.LENGTH_LONG).show()
    }

    override fun hideMapTab() {
        // Blocks touches on the whole window, and onBackPressed ignores back while this flag is
        // set. Only hideBottomSheet clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun showBottomSheet() {
        // Shows a short toast reporting that the invalid events were deleted.
        Toast.makeText(applicationContext, R.string.settings_invalid_event_delete_success_message, Toast.LENGTH_SHORT).show()
    }

    override fun hideBottomSheet() {
        // Clears the flag set by hideMapTab, which lets touches and back work again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun showToast() {
        // Shows the same generic error toast as hideCouponTab.
        Toast.makeText(applicationContext, R.string.common_component_error_description, Toast.LENGTH_SHORT).show()
    }

    override fun hideToast() {
        // hideTips shows the same delete-error toast.
        Toast.makeText(applicationContext, R.string.settings_invalid_event_delete_error_message, Toast.LENGTH_SHORT).show()
    }

    override fun showTips() {
        // Shows a long retry-error toast.
        Toast.makeText(applicationContext, R.string.common_error_retry, Toast.LENGTH_LONG).show()
    }

    override fun hideTips() {
        // hideToast shows the same delete-error toast.
        Toast.makeText(applicationContext, R.string.settings_invalid_event_delete_error_message, Toast.LENGTH_SHORT).show()
    }

    override fun showTitleAndSubtitle(yid: String, name: String) {
        // Shows the account name in the subject line and the id in the summary line, making the id
        // line visible again after hideHomeTab.
        loginYidName.text = name
        loginYid.visibility = View.VISIBLE
        loginYid.text = yid
    }

    /**
     * Follows the same pattern as showAdCard, but in the card-config row and reporting through
     * labelToggled. A state of 1 means on, so isShow false gives 0, and switching the toggle on
     * calls labelToggled(true).
     */
    override fun showTimer(holidaysDisplayState: HolidaysDisplayState) {
        findViewById<FrameLayout>(R.id.layout_card_config).let { itemView ->
            itemView.findViewById<FrameLayout>(R.id.layout_toggle_button).let { toggleView ->
                ToggleView(applicationContext, toggleView,
                    when (holidaysDisplayState.isShow) {
                        true -> 1
                        false -> 0
                    },
                    ToggleView.OnToggleListener { takeSixLabels ->
                        presenter.labelToggled(takeSixLabels == 1)
                        CalendarStateManager.getInstance(this).setCount(1, true)
                    }
                )
            }
        }
    }

    override fun showBanner(holidayOfWeek: DaysOfWeekSet) {
        // 選択された曜日を表示するためのテキストビュー
        val textView: TextView = findViewById<LinearLayout>(R.id.layout_holiday)
            .findViewById(R.id.summary)

        // 選択された曜日のラベルをカンマ区切りで連結した文字列
        val arraySelectedDaysOfWeek: String = holidayOfWeek.daysOfWeek
            .joinToString(",") { this.getString(SettingsHolidayLabelConverter.convertLabelAllLabel(it)) }

        // The labels are joined with a bare comma in the order of daysOfWeek, so two days give
        // "A,B", and an empty set clears the summary to an empty string.
        textView.text = arraySelectedDaysOfWeek
    }

    override fun hideTag() {
        // Opens fortune settings.
        startActivity(
            FortuneSettingsActivity.newIntent(applicationContext)
        )
    }

    override fun showTag(holidayOfWeek: DaysOfWeekSet) {
        // The dialog opens with the current set of days. Once a choice is made, the presenter is
        // told first and then setCount(2, false) is called.
        MultiSelectDialog
            .showSelectionDialog(this, holidayOfWeek) { selectedHolidayOfWeek ->
                presenter.holidayPicked(selectedHolidayOfWeek)
                CalendarStateManager
                    .getInstance(this)
                    .setCount(2, false)
            }
    }

    override fun showStartDayDialog() {
        // Same flow as showTag, except the trailing call passes true: setCount(2, true).
        WeekStartSetting
            .show(this) { which ->
                presenter.startDayPicked(which)
                CalendarStateManager
                    .getInstance(this)
                    .setCount(2, true)
            }
    }

    override fun showChip(starDayOfWeek: WeekStartDay) {
        // Each of the seven WeekStartDay values has its own summary string.
        when (starDayOfWeek) {
            WeekStartDay.Sunday -> startDaySummary.setText(R.string.week_start_day_sunday)
            WeekStartDay.Monday -> startDaySummary.setText(R.string.week_start_day_monday)
            WeekStartDay.Tuesday -> startDaySummary.setText(R.string.week_start_day_tuesday)
            WeekStartDay.Wednesday -> startDaySummary.setText(R.string.week_start_day_wednesday)
            WeekStartDay.Thursday -> startDaySummary.setText(R.string.week_start_day_thursday)
            WeekStartDay.Friday -> startDaySummary.setText(R.string.week_start_day_friday)
            WeekStartDay.Saturday -> startDaySummary.setText(R.string.week_start_day_saturday)
        }
    }

    override fun clearList() {
        // Unlike the holiday and start-day dialogs, the font size choice goes only to the
        // presenter, with no CalendarStateManager call.
        FontSizeSettings
            .showFontSizeDialog(this) { fontSize ->
                presenter.fontSizePicked(fontSize)
            }
    }

    override fun showStatus(fontSize: TextSize) {
        // Regular maps to the "small" summary string and Big maps to the "big" one.
        when (fontSize) {
            TextSize.Regular -> fontSizeSummary.setText(R.string.cap_display_settings_font_size_summary_small)
            TextSize.Big -> fontSizeSummary.setText(R.string.cap_display_settings_font_size_summary_big)
        }
    }

    override fun showError(viewMode: DisplayMode) {
        // List and Stamp each get their own summary string.
        when (viewMode) {
            DisplayMode.List -> displayTypeSummary.setText(R.string.disp_list)
            DisplayMode.Stamp -> displayTypeSummary.setText(R.string.disp_stamp)
        }
    }

    override fun showCount(count: Int) {
        // The count is formatted into R.string.items; a count of 3, for example, goes in as the
        // single format argument.
        syncNowSummary.text = getString(R.string.items, count)
    }

    override fun hideCount() {
        // Logout warning for events that have not been synced. It reuses the shared message with
        // sync-flow strings as its three arguments. Built with request code 2, so onDialogResult
        // logs logout or cancel and, on OK, calls logoutConfirmed.
        val dialog = CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.dialog_logout_warning_title))
            .setMainMessageWithHtml(getString(R.string.dialog_logout_warning_message, getString(R.string.setting_sync_flow_1), getString(R.string.menu_setting_sync_items), getString(R.string.setting_sync_flow_3)), true)
            .setPositiveButtonText(resources.getString(R.string.label_logout))
            .setNegativeButtonText(resources.getString(R.string.label_cancel))
            .build(2)
        dialog.show(supportFragmentManager, "NOT_SYNCED_EVENT_LOGOUT_WARNING_DIALOG_TAG")
    }

    override fun showRefresh() {
        // Replaces any count shown by showCount with the not-synced text.
        syncNowSummary.setText(R.string.not_sync)
    }

    override fun hideRefresh() {
        // Opens widget settings.
        startActivity(WidgetSettingsActivity.newIntent(applicationContext))
    }

    override fun setDisposable(disposable: Disposable) {
        // Hands the presenter's subscription to the base class's clearDisposableOnDestroy, which
        // ties it to this activity's lifetime.
        clearDisposableOnDestroy(disposable)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsDetailsActivity::class.java)
        }
    }
}

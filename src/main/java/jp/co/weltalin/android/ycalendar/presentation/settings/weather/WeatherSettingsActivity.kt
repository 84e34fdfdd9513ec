/*
 * Hosts the weather settings screen and acts as the passive view for a WeatherNoticePresenter. On
 * creation it binds the notice, notice-time, location-permission and area cells, builds the
 * presenter from repositories, then asks it to check for a missing area. Clicks, toggle changes,
 * permission results and dialog button presses are forwarded to the presenter. The presenter calls
 * back through the WeatherNoticeView methods here to show or hide sections, fill labels, open
 * dialogs, request location permission or start other screens. Dialog and permission results come
 * back through integer codes, so each code must match between where a request or dialog starts and
 * where its result is routed.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings.weather

import app.alarm.WeatherNotifier
import app.analytics.ScreenName
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.tracking.SensBeaconLogger
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import io.reactivex.disposables.Disposable
import util.booleanToInt
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.area.WeatherAreaSettingsActivity
import app.notification.NotificationChannels
import app.util.PermissionUtil
import progress.ProgressDialogFragment
import scheduler.ResourceProvider
import calendar2.ToggleView
import weather2.WeatherNoticeDialog
import weather2.WeatherNoticeLabels
import weather2.WeatherNoticeLoggerImpl
import weather2.WeatherNoticePresenter
import weather2.WeatherNoticePresenterImpl
import weather2.WeatherNoticeView
import weather4.ObservationTime as WeatherNoticeTime

/**
 * Implements BaseDialogFragment.ResultListener so that every CustomDialogFragment built here
 * reports its button press to onDialogResult with the code it was built with.
 */
class WeatherSettingsActivity : ToolbarActivity(), BaseDialogFragment.ResultListener, WeatherNoticeView {
    /**
     * Assigned only at the end of onCreate; the listeners set in initViews read it when they fire,
     * not when they are created.
     */
    private lateinit var presenter: WeatherNoticePresenter
    private lateinit var weatherVisibleToggle: ToggleView
    /**
     * Holds the same LinearLayout found as cell_weather_notice, kept so updateView can make it
     * visible.
     */
    private lateinit var notificationChannelCell: ViewGroup
    private lateinit var weatherAreaSectionLayout: ViewGroup
    private lateinit var weatherAreaTextView: TextView
    private lateinit var notificationChannelTextView: TextView
    private lateinit var notificationVibrationTextView: TextView
    private lateinit var notificationSoundTextView: TextView
    private lateinit var noticeTimeTextView: TextView
    private lateinit var weatherNoticeSectionLayout: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the presenter is built because WeatherNoticeLoggerImpl receives this
        // logger.
        clClient = SensBeaconLogger(applicationContext, "setting.weather")
        setContentView(R.layout.activity_setting_weather)
        setToolbar(resources.getString(R.string.settings_weather_visible))
        setBackBtn()
        // Runs before the presenter exists; this works because the click and toggle lambdas
        // dereference presenter only when invoked.
        initViews()

        val widgetUpdater = AppComponentFactory.createCalendarRepository(application)
        // The same repository object is tagged with this screen and then passed to the logger.
        widgetUpdater.setWidgetData(ScreenName.SETTING_WEATHER)
        val weatherNoticeLogger = WeatherNoticeLoggerImpl(clClient, widgetUpdater)

        presenter = WeatherNoticePresenterImpl(
            this,
            weatherNoticeLogger,
            ServiceProvider.createAdReporter(applicationContext),
            AppComponentFactory.createSearchRepository(applicationContext),
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createLocationRepository(applicationContext),
            AppComponentFactory.createNotificationRepository(applicationContext),
            ResourceProvider()
        )
        // Called last, once the presenter is fully built, so the presenter can call back into
        // views that initViews has already bound.
        presenter.checkAreaEmpty()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Routes results by request code; any code other than 0 or 1 is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 0 is requested by requestPermission, 1 by showAreaSelect
        when (requestCode) {
            0 -> {
                presenter.onPermissionResult(grantResults)
            }
            1 -> {
                presenter.onPermissionDenied(grantResults)
            }
        }
    }

    /**
     * Only the positive button triggers presenter work; negative, neutral or cancel presses are
     * ignored. CODE_DIALOG_SELECT_AREA has no branch, so closing the empty-area dialog triggers
     * nothing further.
     */
    override fun onDialogResult(dialogCode: Int, which: Int, argv: Bundle?) {
        val isPositive = (which == DialogInterface.BUTTON_POSITIVE)
        when (dialogCode) {
            // Example: the channel-off guide from showPermissionSettingGuide is built with code
            // 11. A press of its positive button arrives here as (11, BUTTON_POSITIVE) and calls
            // presenter.onTextClick.
            CODE_DIALOG_OFF_GUIDE -> if (isPositive) {
                presenter.onTextClick()
            }
            CODE_DIALOG_GPS_RETRY -> if (isPositive) {
                presenter.onRetry()
            }
            CODE_DIALOG_GPS_CHECK -> if (isPositive) {
                presenter.onShowDetail()
            }
            CODE_DIALOG_PERMISSION -> if (isPositive) {
                presenter.onSettingsOpen()
            }
            CODE_PERMISSION_DENIED -> if (isPositive) {
                presenter.onDismiss()
            }
        }
    }

    /**
     * Several cells reuse ids such as text_title and details_sub. Each lookup is scoped to its
     * parent cell so that it resolves the view inside that cell.
     */
    @SuppressLint("CutPasteId")
    private fun initViews() {
        this.findViewById<LinearLayout>(R.id.list_data).run {
            findViewById<FrameLayout>(R.id.view_weather_visible_switch).run {
                findViewById<TextView>(R.id.text_title).text = resources.getString(R.string.settings_common_weather_title)
                // The toggle starts in the off state. Its callback reports the selected index, and
                // only index 1 is passed to the presenter as true.
                weatherVisibleToggle = ToggleView(context, findViewById(R.id.toggle_switch), false.booleanToInt()) { which ->
                    presenter.onPermissionSettingChanged(which == 1)
                }
            }

            weatherNoticeSectionLayout = findViewById<ViewGroup>(R.id.layout_weather_setting_notice).apply {
                // The notice cell opens the notification-on/off flow on click and exposes three
                // detail rows: channel state, vibration and sound.
                val layout = findViewById<LinearLayout>(R.id.cell_weather_notice).apply {
                    setOnClickListener {
                        presenter.onOffDialogClick()
                    }
                    findViewById<TextView>(R.id.text_notice_title).text = resources.getString(R.string.settings_common_notification_title)
                    notificationChannelTextView = findViewById(R.id.details_sub1)
                    notificationVibrationTextView = findViewById(R.id.details_sub2)
                    notificationSoundTextView = findViewById(R.id.details_sub3)
                }
                notificationChannelCell = layout

                // The notice-time cell forwards clicks to presenter.onNotifyClick. Its details_sub
                // TextView becomes noticeTimeTextView, which updateView fills in.
                findViewById<LinearLayout>(R.id.cell_weather_notice_time).run {
                    setOnClickListener {
                        presenter.onNotifyClick()
                    }
                    findViewById<TextView>(R.id.text_title).run {
                        text = resources.getString(R.string.settings_common_notification_time)
                    }
                    noticeTimeTextView = findViewById(R.id.details_sub)
                }
            }

            weatherAreaSectionLayout = findViewById<ViewGroup>(R.id.layout_weather_setting_area).apply {
                // A tap on the location-permission cell starts the presenter's permission flow.
                findViewById<LinearLayout>(R.id.cell_location_permission).run {
                    setOnClickListener {
                        presenter.onPermissionRequest()
                    }
                    findViewById<TextView>(R.id.text_title).text = resources.getString(R.string.location_send_title)
                }
            }
            // Searched from the activity root rather than from list_data. The run block evaluates
            // to its last expression, so the area cell's details_sub TextView is what gets stored.
            weatherAreaTextView = this@WeatherSettingsActivity.findViewById<LinearLayout>(R.id.cell_radar_area).run {
                setOnClickListener {
                    presenter.onDetailOpen()
                }
                findViewById<TextView>(R.id.text_title).text = resources.getString(R.string.settings_common_area_title)
                findViewById<TextView>(R.id.details_sub)
            }
        }
    }

    /**
     * Makes the whole notice section visible before filling it, so it undoes an earlier
     * hideContent.
     */
    override fun updateView(
        weatherNotice: Boolean,
        vibrate: Boolean,
        alarmTitle: String,
        selectedNoticeTime: WeatherNoticeTime
    ) {
        weatherNoticeSectionLayout.visibility = View.VISIBLE
        notificationChannelCell.visibility = View.VISIBLE
        notificationChannelTextView.visibility = View.VISIBLE
        if (weatherNotice) {
            // Both branches use the same format string and differ only in the on/off label
            // inserted into it.
            notificationChannelTextView.text = getString(R.string.settings_alarm_channel_allow, getString(R.string.app_on))
        } else {
            notificationChannelTextView.text = getString(R.string.settings_alarm_channel_allow, getString(R.string.app_off))
        }
        notificationVibrationTextView.visibility = View.VISIBLE
        if (vibrate) {
            notificationVibrationTextView.text = getString(R.string.settings_alarm_vibration_allow, getString(R.string.app_on))
        } else {
            notificationVibrationTextView.text = getString(R.string.settings_alarm_vibration_allow, getString(R.string.app_off))
        }
        notificationSoundTextView.visibility = View.VISIBLE
        notificationSoundTextView.text = getString(R.string.settings_alarm_sound, alarmTitle)
        noticeTimeTextView.visibility = View.VISIBLE
        // The label text comes from WeatherNoticeLabels for the chosen time rather than from a
        // resource string here.
        noticeTimeTextView.text = WeatherNoticeLabels.labelFor(applicationContext, selectedNoticeTime)
    }

    override fun showArea(weatherAreaName: String) {
        weatherAreaSectionLayout.visibility = View.VISIBLE
        weatherAreaTextView.visibility = View.VISIBLE
        weatherAreaTextView.text = weatherAreaName
    }

    /**
     * Keeps the area section visible but removes the area name row from the layout.
     */
    override fun showNoArea() {
        weatherAreaSectionLayout.visibility = View.VISIBLE
        weatherAreaTextView.visibility = View.GONE
    }

    override fun showAreaEmptyMessage() {
        // The presenter is told before the dialog is built and shown.
        presenter.onNoAreaDialogShown()
        val title = applicationContext.getString(R.string.dialog_error_title)
        val message = applicationContext.getString(R.string.dialog_weather_alert_select_area_text)
        val button = applicationContext.getString(R.string.label_close)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(button)
            .hideNegativeButton()
            .build(CODE_DIALOG_SELECT_AREA)
            .show(supportFragmentManager, "dialog_tag_alert_select_area")
    }

    override fun showContent() {
        // Sets the toggle on from code, for example after the presenter restores the saved state.
        weatherVisibleToggle.turnOn()
    }

    override fun hideContent() {
        weatherNoticeSectionLayout.visibility = View.GONE
    }

    override fun showDetailScreen() {
        WeatherAreaSettingsActivity.createIntent(this).run {
            startActivity(this)
        }
    }

    override fun showPermissionRequest() {
        // Opens the settings dialog for the notification channel with this fixed id.
        NotificationChannels.showChannelSettingsDialog(this, "channel_id_1000_2000")
    }

    /**
     * Request code 0 sends the result to presenter.onPermissionResult in
     * onRequestPermissionsResult.
     */
    override fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            0
        )
    }

    /**
     * Asks for the same two permissions as requestPermission but with code 1, so the result goes
     * to presenter.onPermissionDenied instead.
     */
    override fun showAreaSelect() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    /**
     * Checks only the coarse-location permission, although both coarse and fine are requested.
     */
    override fun shouldShowRationale(): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun showLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Not cancelable, so the user must press a button. "Yes" (code 12) calls presenter.onRetry.
     */
    override fun showLocationError() {
        val title = applicationContext.getString(R.string.dialog_weather_get_title)
        val message = applicationContext.getString(R.string.dialog_weather_error_text)
        val positiveButton = applicationContext.getString(R.string.dialog_btn_yes)
        val negativeButton = applicationContext.getString(R.string.dialog_btn_no)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(positiveButton)
            .setNegativeButtonText(negativeButton)
            .setCancelable(false)
            .build(CODE_DIALOG_GPS_RETRY)
            .showDialog(supportFragmentManager, "dialog_tag_gps_retry")
    }

    /**
     * Cancelable. The positive button (code 13) calls presenter.onShowDetail.
     */
    override fun showLocationProviderDisabled() {
        val title = applicationContext.getString(R.string.dialog_weather_get_title)
        val message = applicationContext.getString(R.string.dialog_weather_error_gps_text)
        val positiveButton = applicationContext.getString(R.string.dialog_weather_error_gps_btn_set)
        val negativeButton = applicationContext.getString(R.string.dialog_weather_error_gps_btn_later)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(positiveButton)
            .setNegativeButtonText(negativeButton)
            .setCancelable(true)
            .build(CODE_DIALOG_GPS_CHECK)
            .showDialog(supportFragmentManager, "dialog_tag_gps_check")
    }

    /**
     * Shown when location permission is denied and the system will not ask again. "Yes" (code 15)
     * calls presenter.onDismiss.
     */
    override fun showPermissionDenied() {
        val title = applicationContext.getString(R.string.permission_dialog_title)
        val message = applicationContext.getString(R.string.permission_location_message_never_ask_again)
        val positiveButton = applicationContext.getString(R.string.dialog_btn_yes)
        val negativeButton = applicationContext.getString(R.string.dialog_btn_no)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(positiveButton)
            .setNegativeButtonText(negativeButton)
            .setCancelable(false)
            .build(CODE_PERMISSION_DENIED)
            .show(supportFragmentManager, "dialog_tag_location_permission_for_never_ask")
    }

    /**
     * Explains why location permission is needed. "Yes" (code 14) calls presenter.onSettingsOpen.
     */
    override fun showPermissionRationale() {
        val title = applicationContext.getString(R.string.permission_dialog_title)
        val message = applicationContext.getString(R.string.permission_location_message)
        val positiveButton = applicationContext.getString(R.string.dialog_btn_yes)
        val negativeButton = applicationContext.getString(R.string.dialog_btn_no)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(positiveButton)
            .setNegativeButtonText(negativeButton)
            .setCancelable(false)
            .build(CODE_DIALOG_PERMISSION)
            .show(supportFragmentManager, "dialog_tag_location_permission_not_allowed")
    }

    /**
     * Opens this app's system settings page instead of finishing the activity.
     */
    override fun closeView() {
        PermissionUtil.openAppSettings(this)
    }

    override fun showLoading() {
        // Dismisses the progress dialog if one with the shared tag is attached.
        // dismissAllowingStateLoss permits this even after the activity state has been saved.
        val progress = supportFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) as ProgressDialogFragment?
        progress?.dismissAllowingStateLoss()
    }

    override fun onLocationLoaded() {
        // Looks the progress dialog up by tag first, so repeated calls show at most one dialog.
        val progress = supportFragmentManager.findFragmentByTag(DIALOG_TAG_PROGRESS) as ProgressDialogFragment?
        if (progress == null) {
            val message = getString(R.string.label_weather_progress)
            val newProgress = ProgressDialogFragment.Builder().setMessage(message).setCancelable(false).build()
            newProgress.showDialog(supportFragmentManager, DIALOG_TAG_PROGRESS)
        }
    }

    override fun setDisposable(disposable: Disposable) {
        // Passes the subscription to the base class, which keeps it for disposal when the activity
        // is destroyed.
        clearDisposableOnDestroy(disposable)
    }

    override fun getDefaultAreaName(): String = applicationContext.getString(R.string.calendar_weather_not_selected_area_name)

    override fun showNetworkError() {
        Toast.makeText(this, resources.getString(R.string.network_unknown_error), Toast.LENGTH_LONG).show()
    }

    override fun showNotificationOff() {
        // Hides the whole area section, including the location-permission cell and the area row
        // inside it.
        weatherAreaSectionLayout.visibility = View.GONE
    }

    override fun showUpdated() {
        // Schedules the weather notice through WeatherNotifier each time the presenter reports an
        // update.
        WeatherNotifier.scheduleNotice(applicationContext)
    }

    override fun showEmpty() {
        weatherVisibleToggle.turnOff()
    }

    override fun showPermissionSettingGuide() {
        val title = applicationContext.getString(R.string.notification_channel_off_title)
        val name = getString(R.string.notification_channel_off_setting_weather)
        val message = applicationContext.getString(R.string.notification_channel_off_message, name)
        val positiveButton = getString(R.string.notification_channel_off_button)
        val negativeButton = getString(R.string.label_cancel)
        CustomDialogFragment.Builder()
            .setTitle(title)
            .setMainMessageWithHtml(message)
            .setPositiveButtonText(positiveButton)
            .setNegativeButtonText(negativeButton)
            .setCancelable(true)
            .build(CODE_DIALOG_OFF_GUIDE)
            .show(supportFragmentManager, "dialog_tag_notification_channel_disabled")
    }

    override fun showWeatherDetail(selectedNoticeTime: WeatherNoticeTime) {
        // The presenter's method reference receives the dialog's positive-button result.
        WeatherNoticeDialog.show(this, selectedNoticeTime, presenter::clickWeatherNoticeTimeDialogPositive)
    }

    /**
     * Dialog codes 10 to 15 must stay distinct from each other, because onDialogResult dispatches
     * on them. They are kept separate from the permission request codes 0 and 1.
     */
    companion object Navigator {
        /**
         * Shared by showLoading and onLocationLoaded so that both find the same progress dialog.
         */
        private const val DIALOG_TAG_PROGRESS = "dialog_tag_progress"
        private const val CODE_DIALOG_SELECT_AREA = 10
        private const val CODE_DIALOG_OFF_GUIDE = 11
        private const val CODE_DIALOG_GPS_RETRY = 12
        private const val CODE_DIALOG_GPS_CHECK = 13
        private const val CODE_DIALOG_PERMISSION = 14
        private const val CODE_PERMISSION_DENIED = 15

        /**
         * Builds a plain explicit intent with no extras for opening this screen.
         */
        fun createIntent(context: Context): Intent = Intent(context, WeatherSettingsActivity::class.java)
    }
}

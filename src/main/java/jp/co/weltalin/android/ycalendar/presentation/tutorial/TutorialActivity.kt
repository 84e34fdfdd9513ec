/*
 * Runs a first-launch tutorial with login, weather and notification pages, where a
 * TutorialPresenterContract decides content and transitions and calls back into this activity
 * through TutorialView. Button taps and page selections become presenter calls keyed on the
 * pager's current position, and the presenter answers with show… methods that redraw the shared
 * indicator image and buttons or move the pager. Weather setup is a chain: a network-provider
 * check, a location permission request with up to two rounds (request codes 10 and 11), an Rx
 * weather save behind a progress dialog, and on failure either the weather settings screen or a
 * retry dialog (request code 100). onCreate must run first because it binds every view and builds
 * the presenter and services that the other methods read. The companion's main-thread Handler is
 * shared by all instances.
 */
package jp.co.weltalin.android.ycalendar.presentation.tutorial

import app.analytics.ScreenName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import app.dialog.ConfirmDialog
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import ui.dialog.ErrorDialog
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.R
import schedule.service.WeatherAreaContract
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import jp.co.weltalin.android.ycalendar.domain.entity.location.LocationException
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.area.WeatherAreaSettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.yjappcalendar.YjAppCalendarMigrationActivity
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import jp.co.weltalin.android.ycalendar.view.ContentsBoardViewPager
import jp.co.weltalin.android.ycalendar.ycalendar.FirstSyncLockActivity
import app.calendar.api.WidgetUpdater
import app.tutorial.presenter.TutorialPresenterContract
import app.tutorial.presenter.TutorialView
import progress.ProgressDialogFragment
import scheduler.SchedulerProvider
import app.tracking.SensBeaconLogger
import app.util.AnimationUtil
import app.util.DebugLog
import app.util.PermissionUtil
import cybevio.CybevioLoginListener
import cybevio.CybevioManager
import fenbetia.MigrationNotificationScheduler

class TutorialActivity : BaseActivity(), BaseDialogFragment.ResultListener, TutorialView {
    private lateinit var viewSplash: View
    private lateinit var imageIndicator: ImageView
    private lateinit var textEnter: TextView
    private lateinit var pagerBoard: ContentsBoardViewPager
    private lateinit var textSkipBtn: TextView

    /**
     * Set in onCreate. Because it is lateinit, any view callback reached before onCreate would
     * throw.
     */
    lateinit var presenter: TutorialPresenterContract

    /**
     * Subscriptions handed over by the presenter are tied to this activity's lifetime, in the same
     * way as the one made in fetchWeather.
     */
    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Used only by logCurrentPageGuide, which sets the page's ScreenName and then calls
     * refreshWidget.
     */
    lateinit var logRepository: WidgetUpdater

    lateinit var weatherService: WeatherAreaContract

    /**
     * Supplies the io scheduler that fetchWeather subscribes on and the main scheduler that it
     * observes on.
     */
    private var mDisposables: SchedulerProvider = PresenterFactory.createDefaultClock()

    /**
     * Never reset, so only the first of startCalendar or showMigrationScreen navigates. Any later
     * call is a no-op.
     */
    private var mFinishStarted = false

    /**
     * Makes the splash appear only on the first window focus change of this instance.
     */
    private var mSplashShown = false
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as AndroidX requires. The granted flag is passed on but not used.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> onNotificationPermissionResult(isGranted) }

    /**
     * The pager index is the single source of truth for which page is shown. Every tap and log
     * decision goes through this.
     */
    private fun getCurrentPage(): TutorialPage {
        return TutorialPage.fromPosition(pagerBoard.currentItem)
    }

    /**
     * Tells the presenter which page became visible. Other pages do nothing. This runs once from
     * showTutorialStart for the first page and then from onPageSelected.
     */
    private fun performPageAction() {
        when (getCurrentPage()) {
            TutorialPage.LOGIN -> presenter.onLoginShown()
            TutorialPage.WEATHER -> presenter.onWeatherShown()
            TutorialPage.NOTIFICATION -> presenter.onNotificationShown()
            else -> {}
        }
    }

    /**
     * Handles the first round (code 10). On grant, checkLocationAndFetchWeather runs again, now
     * passes the permission check, and fetches. On a denial where the platform still allows a
     * rationale, a dialog offers a second request (code 11) or the settings screen. Otherwise the
     * flow goes straight to weather settings.
     */
    private fun onLocationPermissionResult(grantResults: IntArray) {
        if (PermissionUtil.isPermissionGranted(grantResults)) {
            SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_FIRST_GRANTED)
            checkLocationAndFetchWeather()
            return
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_FIRST_DENIED)
            ConfirmDialog.showCancelableDialog(this, { requestLocationPermission() }, { onLocationPermissionDeclined() }, R.string.contents_weather_api_auth_guide_denied2)
        } else {
            openWeatherSettings()
        }
    }

    /**
     * Requests coarse and fine location together. Code 11 routes the answer to
     * onSecondLocationPermissionResult, not back to the first-round handler.
     */
    private fun requestLocationPermission() {
        SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_DIALOG_A_YES)
        ActivityCompat.requestPermissions(this, arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"), 11)
    }

    private fun onLocationPermissionDeclined() {
        SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_DIALOG_A_NO)
        openWeatherSettings()
    }

    /**
     * There is no third round here. Any denial ends in weather settings, and the rationale check
     * only decides whether the second-denied event is logged.
     */
    private fun onSecondLocationPermissionResult(grantResults: IntArray) {
        if (PermissionUtil.isPermissionGranted(grantResults)) {
            SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_SECOND_GRANTED)
            checkLocationAndFetchWeather()
            return
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            SensBeaconLogger.sendEvent(CustomLoggerEventManager.EXECUTE_TUTORIAL.WEATHER_SECOND_DENIED)
        }
        openWeatherSettings()
    }

    /**
     * Skip acts only on the weather page. showLoginPage and showNotificationPage hide this button
     * anyway.
     */
    private fun onSkipClick(view: View) {
        if (!isClickEvent(2000)) {
            return
        }
        when (getCurrentPage()) {
            TutorialPage.WEATHER -> presenter.onWeatherSkip()
            else -> {}
        }
    }

    /**
     * The meaning of the main button depends on the page. On the weather page it calls
     * presenter.onSkip, while the skip button calls onWeatherSkip. Taps pass only when
     * isClickEvent(2000) returns true.
     */
    private fun onEnterClick(view: View) {
        if (!isClickEvent(2000)) {
            return
        }
        when (getCurrentPage()) {
            TutorialPage.LOGIN -> presenter.onLoginCheck()
            TutorialPage.WEATHER -> presenter.onSkip()
            TutorialPage.NOTIFICATION -> presenter.onNotificationTap()
            else -> {}
        }
    }

    /**
     * The presenter is told only that the request finished. It can read the outcome through
     * isNotificationAllowed and isNotificationDenied.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        presenter.onNotificationResult()
    }

    /**
     * The page view is sent here by hand because onCreate turns off shouldSendPVAuto. This runs on
     * every resume and on every page selection.
     */
    private fun logCurrentPageGuide() {
        sendPV()
        when (getCurrentPage()) {
            TutorialPage.LOGIN -> {
                logRepository.setWidgetData(ScreenName.GUIDE_LOGIN)
                logRepository.refreshWidget()
            }
            TutorialPage.WEATHER -> {
                logRepository.setWidgetData(ScreenName.GUIDE_WHETHER)
                logRepository.refreshWidget()
            }
            TutorialPage.NOTIFICATION -> {
                logRepository.setWidgetData(ScreenName.GUIDE_NOTIFICATION)
                logRepository.refreshWidget()
            }
            else -> {}
        }
    }

    private fun fetchWeather() {
        // The progress dialog opens on subscribe and closes through doFinally. The disposable is cleared
        // on destroy.
        val disposable = weatherService.save()
                .subscribeOn(mDisposables.io())
                .observeOn(mDisposables.main())
                .doOnSubscribe { startProgressDialog() }
                .doFinally { stopProgressDialog() }
                .subscribe({ onWeatherRequestCompleted() }, { error: Throwable -> onWeatherRequestFailed(error) })
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Success hands control back to the presenter, which chooses the next step.
     */
    private fun onWeatherRequestCompleted() {
        presenter.onWeatherDone()
    }

    /**
     * A disabled-provider LocationException or a NetworkException goes straight to weather
     * settings. Any other error, including other LocationException types, offers the retry dialog.
     */
    private fun onWeatherRequestFailed(error: Throwable) {
        if (error is LocationException && error.errorType == LocationException.ErrorType.DisableLocationProvider) {
            openWeatherSettings()
            return
        }
        if (error is NetworkException) {
            openWeatherSettings()
            return
        }
        showGpsRetryDialog()
    }

    /**
     * Not cancelable, so the user must answer. Its result comes back to onDialogResult under
     * request code 100.
     */
    private fun showGpsRetryDialog() {
        val applicationContext = getApplicationContext()
        val dialog = CustomDialogFragment.DialogBuilder()
                .setTitle(applicationContext.getString(R.string.dialog_weather_get_title))
                .setSubMessage(applicationContext.getString(R.string.dialog_weather_error_text))
                .setPositiveButtonText(applicationContext.getString(R.string.dialog_btn_yes))
                .setNegativeButtonText(applicationContext.getString(R.string.dialog_btn_no))
                .setCancelable(false)
                .build(100)
        dialog.showDialog(getSupportFragmentManager(), "dialog_tag_gps_retry")
    }

    /**
     * The splash fades out 1000 ms after the first focus change. This relies on onCreate having
     * set mainHandler.
     */
    private fun scheduleSplashHide() {
        mainHandler!!.postDelayed({ hideSplash() }, 1000)
    }

    /**
     * Skipped when the activity is finishing, which can already be true if launchOnce ran during
     * the delay.
     */
    private fun hideSplash() {
        if (!isFinishing()) {
            AnimationUtil.fadeOut(viewSplash)
        }
    }

    /**
     * For example, if the presenter calls startCalendar and then showMigrationScreen, only
     * CalendarActivity is started and this activity finishes once.
     */
    private fun launchOnce(intent: Intent) {
        if (mFinishStarted) {
            return
        }
        mFinishStarted = true
        startActivity(intent)
        finish()
    }

    /**
     * The launch is deferred to a later main-loop message. Calls are dropped when no handler
     * exists yet or the activity is finishing.
     */
    private fun openWeatherSettings() {
        if (mainHandler == null || isFinishing()) {
            return
        }
        mainHandler!!.post { launchWeatherSettingsNow() }
    }

    /**
     * The progress dialog is closed before leaving. The tutorial is not finished here, so it stays
     * beneath the settings screen.
     */
    private fun launchWeatherSettingsNow() {
        DebugLog.info(TAG, "startWeatherSettingActivity run")
        stopProgressDialog()
        startActivity(WeatherAreaSettingsActivity.createFromTutorialIntent(this))
    }

    /**
     * The tag lookup keeps repeated subscriptions from stacking a second progress dialog.
     */
    private fun startProgressDialog() {
        if (getSupportFragmentManager().findFragmentByTag("tag_progress_dialog") as ProgressDialogFragment? == null) {
            val progressDialog = ProgressDialogFragment.Builder()
                .setMessage(getString(R.string.label_weather_progress))
                .setCancelable(false)
                .build()
            progressDialog.show(getSupportFragmentManager(), "tag_progress_dialog")
        }
    }

    /**
     * dismissAllowingStateLoss lets this run from onPause and from async callbacks after state may
     * have been saved, without throwing.
     */
    private fun stopProgressDialog() {
        val progress = getSupportFragmentManager().findFragmentByTag("tag_progress_dialog") as ProgressDialogFragment? ?: return
        progress.dismissAllowingStateLoss()
    }

    /**
     * Only the GPS retry dialog (code 100) is handled here. Results from other dialogs are
     * ignored.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (requestCode != 100) {
            return
        }
        // RESULT_OK retries the fetch, RESULT_CANCELED goes to weather settings, and any other
        // code is ignored.
        when (resultCode) {
            RESULT_OK -> fetchWeather()
            RESULT_CANCELED -> openWeatherSettings()
            else -> {}
        }
    }

    override fun showLoginDone() {
        CybevioManager.getInstance(applicationContext).startSignIn(this)
    }

    /**
     * The notification page has no skip, so only the main button remains.
     */
    override fun showNotificationPage() {
        imageIndicator.setImageResource(R.drawable.img_illust_guide_notice)
        textSkipBtn.visibility = View.GONE
        textEnter.setText(getString(R.string.guide_notice_button))
    }

    override fun isNotificationAllowed(): Boolean {
        return PermissionUtil.hasPermission(this, "android.permission.POST_NOTIFICATIONS")
    }

    override fun showMigrationScreen() {
        launchOnce(YjAppCalendarMigrationActivity.createIntent(this))
    }

    /**
     * Wires the buttons and adapter and listens for page selection. Swipe is disabled, so pages
     * change only through setCurrentItem in showLoginComplete and navigateNext.
     */
    override fun showTutorialStart() {
        textSkipBtn.setOnClickListener { view: View -> onSkipClick(view) }
        textEnter.setOnClickListener { view: View -> onEnterClick(view) }
        pagerBoard.setAdapter(TutorialPagerAdapter(this))
        // Only onPageSelected reacts. It re-runs the page action and screen log for pagerBoard.currentItem and
        // ignores its index argument.
        pagerBoard.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(index: Int, offset: Float, offsetPx: Int) {
            }

            override fun onPageScrollStateChanged(index: Int) {
            }

            override fun onPageSelected(index: Int) {
                performPageAction()
                logCurrentPageGuide()
            }
        })
        pagerBoard.setSwipe(false)
        // Called directly because selecting the starting item does not fire onPageSelected.
        performPageAction()
    }

    override fun showLoginComplete() {
        // Moving the pager fires onPageSelected, which starts the weather page's presenter action
        // and logging.
        pagerBoard.setCurrentItem(TutorialPage.WEATHER.position, true)
    }

    /**
     * Checks run in order: network provider, then coarse permission, then fetch. If the network
     * provider is off, the flow goes to settings without asking for permission at all.
     */
    override fun checkLocationAndFetchWeather() {
        val lm = getSystemService("location") as LocationManager
        if (!lm.isProviderEnabled("network")) {
            openWeatherSettings()
            return
        }
        if (!PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            // Code 10 marks the first round and is handled by onLocationPermissionResult.
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"), 10)
            return
        }
        fetchWeather()
    }

    override fun showSyncSuccess() {
        MigrationNotificationScheduler(this).scheduleNotification(true)
    }

    override fun showLoginPage(isPromotionVisible: Boolean) {
        if (isPromotionVisible) {
            imageIndicator.setImageResource(R.drawable.img_illust_guide_login_promotion)
        } else {
            imageIndicator.setImageResource(R.drawable.img_illust_guide_login)
        }
        textSkipBtn.visibility = View.GONE
        textEnter.setText(getString(R.string.guide_right_enter))
    }

    override fun showSyncServerError() {
        Toast.makeText(this, R.string.error_fatal, Toast.LENGTH_LONG).show()
    }

    /**
     * This activity is not finished here, unlike launchOnce and checkLoginStatus.
     */
    override fun finishFlow() {
        FirstSyncLockActivity.startFirstSyncLock(this)
    }

    override fun showSyncOther() {
        Toast.makeText(this, R.string.message_get_calendar_failed_other, Toast.LENGTH_LONG).show()
    }

    /**
     * This finishes without the mFinishStarted guard used by launchOnce.
     */
    override fun checkLoginStatus() {
        startActivity(SyncPromotionActivity.createIntent(this))
        finish()
    }

    override fun showLoginPrompt() {
        CybevioManager.getInstance(applicationContext).startLoginWithRoute(CybevioLoginListener.LoginRoute.NEW_USER, this)
    }

    override fun showWeatherPage(isPromotionVisible: Boolean) {
        if (isPromotionVisible) {
            imageIndicator.setImageResource(R.drawable.img_illust_guide_weather_promotion)
        } else {
            imageIndicator.setImageResource(R.drawable.img_illust_guide_weather)
        }
        textSkipBtn.visibility = View.VISIBLE
        textEnter.setText(getString(R.string.guide_right_install))
    }

    override fun navigateNext() {
        // Like showLoginComplete, this relies on onPageSelected to run the notification page's
        // action.
        pagerBoard.setCurrentItem(TutorialPage.NOTIFICATION.position, true)
    }

    /**
     * Code 1000 goes to presenter.onSyncSuccess together with a fallback. In that fallback,
     * finish_by 101 selects onSyncOther, while the default 100 or null data selects
     * onSyncServerError. Codes 203 and 222 report a finished login. All other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.info(TAG, "onActivityResult requestCode=$requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            presenter.onSyncSuccess {
                if (data?.getIntExtra("extra_key_finish_by", 100) == 101) presenter.onSyncOther() else presenter.onSyncServerError()
            }
            return
        } else if (requestCode != 203 && requestCode != 222) {
            return
        }
        presenter.onLoginDone()
    }

    /**
     * The views are bound and the services built before presenter.onStart, because the presenter's
     * callbacks touch both.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldSendPVAuto = false
        setContentView(R.layout.activity_tutorial)
        viewSplash = findViewById<View>(R.id.view_tutorial_splash)!!
        imageIndicator = findViewById<ImageView>(R.id.image_tutorial_indicator)!!
        textEnter = findViewById<TextView>(R.id.text_tutorial_enter)!!
        pagerBoard = findViewById<ContentsBoardViewPager>(R.id.pager_tutorial_board)!!
        textSkipBtn = findViewById<TextView>(R.id.text_tutorial_skip_btn)!!
        presenter = PresenterFactory.createMonthCalendarPresenter(this, applicationContext)
        logRepository = AppComponentFactory.createCalendarRepository(getApplication())
        weatherService = ServiceProvider.createAdReporter(applicationContext)
        clClient = SensBeaconLogger(applicationContext, "tutorial")
        spaceId = "2080467931"
        // Each new instance replaces the shared companion handler. openWeatherSettings relies on
        // it being non-null.
        mainHandler = Handler(Looper.getMainLooper())
        presenter.onStart()
    }

    // The back key is disabled during the tutorial
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is not consumed and not passed to super, so the default back handling never runs.
        // Other keys go to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Continues the weather step when an intent built by createWeatherIntent is delivered to
        // this running instance. Other extras are ignored.
        val stringExtra = intent.getStringExtra("INTENT_KEY_FROM_VIEW")
        if ("INTENT_KEY_FROM_WEATHER" == stringExtra) {
            presenter.onWeatherNext()
        }
    }

    /**
     * Runs on every pause, including when the weather settings or sign-in screens open. It also
     * closes any progress dialog.
     */
    override fun onPause() {
        super.onPause()
        presenter.onLoginDropped()
        stopProgressDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the two location rounds are dispatched here. The notification request goes through
        // permissionLauncher instead.
        when (requestCode) {
            10 -> onLocationPermissionResult(grantResults)
            11 -> onSecondLocationPermissionResult(grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logging again on every resume means returning from another screen records the current
        // page again.
        logCurrentPageGuide()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // This fires on the first focus change even when focus was lost. super is not called.
        if (!mSplashShown) {
            mSplashShown = true
            viewSplash.visibility = View.VISIBLE
            scheduleSplashHide()
        }
    }

    override fun showOfflineMessage() {
        ErrorDialog().showError(this, null, null, ErrorDialog.ErrorType.GENERAL_ERROR)
    }

    override fun requestNotificationPermission() {
        // The answer arrives in onNotificationPermissionResult through the launcher registered at
        // construction.
        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
    }

    override fun startCalendar() {
        launchOnce(CalendarActivity.newIntent(this))
    }

    override fun isNotificationDenied(): Boolean {
        // True when the user denied the permission once but the platform would still show a
        // prompt.
        return ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
    }

    companion object {
        /**
         * Held in the companion, so it outlives any one activity. Posted lambdas capture the
         * instance that posted them.
         */
        private var mainHandler: Handler? = null
        private val TAG = TutorialActivity::class.java.simpleName
        fun createIntent(context: Context): Intent {
            return Intent(context, TutorialActivity::class.java)
        }

        /**
         * The extra pair set here is the one onNewIntent checks before calling
         * presenter.onWeatherNext.
         */
        fun createWeatherIntent(context: Context): Intent {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("INTENT_KEY_FROM_VIEW", "INTENT_KEY_FROM_WEATHER")
            return intent
        }
    }
}

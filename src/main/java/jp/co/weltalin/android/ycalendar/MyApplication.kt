/*
 * Sets up the process when the app starts. onCreate first sets the debug flag, the error reporter
 * and the global Rx error handler, then starts the referrer load. It then initializes Firebase,
 * SDKs, repositories, ad storage, notification channels, weather domains, the overlay, the cookie
 * library and sync, in that order. loadReferrer stores a referrer at most once, because a value
 * saved by an earlier run makes it return at once.
 */
package jp.co.weltalin.android.ycalendar

import cybevio.CybevioManager
import android.annotation.SuppressLint
import io.reactivex.plugins.RxJavaPlugins
import com.google.firebase.FirebaseApp
import android.app.Application
import jp.co.weltalin.android.ads.acookie.YJACookieLibrary
import app.notification.ChannelSetupTask
import overlay.OverlayInitializer
import reactive.ErrorHandler
import app.log2.ErrorReporter
import security.SecretManager
import startup.StartupInitializer
import app.sync.SyncScheduler
import app.tracking.SensBeaconLogger
import weather.client.WeatherClient

open class MyApplication : Application() {

  companion object {
    /** A debuggable build: the older month screen then shows the day count on start. */
    @JvmField
    var isDebug: Boolean = false
  }

  @SuppressLint("CheckResult")
  override fun onCreate() {
    super.onCreate()
    // The flag is read from the application's FLAG_DEBUGGABLE bit.
    isDebug = (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0

    // The context is set before any later step, such as the ad storage callback, can report an
    // error.
    ErrorReporter.setAppContext(this)

    // Rx errors that cannot reach a subscriber go to this handler.
    RxJavaPlugins.setErrorHandler(ErrorHandler<RuntimeException>())

    loadReferrer()

    FirebaseApp.initializeApp(this)

    CybevioManager.init(this)
    PushManager.getInstance().initialize(applicationContext)

    val sensBeaconLogger = SensBeaconLogger
    sensBeaconLogger.startLogger(applicationContext)
    AppComponentFactory.createCalendarRepository(this).start()
    SecretManager.init(this)
    val storage = ServiceProvider.createAdStorage(applicationContext)
    storage.initialize()
      .subscribe({}, { error ->
        ErrorReporter.report(error)
        // The error is reported first, then rethrown wrapped in IllegalStateException.
        throw IllegalStateException(error)
      })

    ChannelSetupTask(applicationContext).execute()
    AppComponentFactory.createAdjustTracker().attach(this)

    val client = WeatherClient(this)
    client.registerDomains()

    OverlayInitializer.initialize(applicationContext)

    // Uses the default overload, so both the enabled and forced flags are false.
    YJACookieLibrary.init(this)

    SyncScheduler(applicationContext).apply {
      // Existing periodic syncs are cancelled before the new one is started.
      cancelPeriodicSyncs()
      startPeriodicSyncKeep()
    }

    // Registration comes before start.
    StartupInitializer.register(this)
    StartupInitializer.start(this)
  }

  // Loads the referrer once; stores "-" when loading fails.
  @SuppressLint("CheckResult")
  private fun loadReferrer() {
    val referrerHolder = AppComponentFactory.createPermissionRepository(applicationContext)
    if (referrerHolder.get().isNotEmpty()) return

    val now = PresenterFactory.createDefaultClock()
    // Loading and the callbacks both run on the clock's scheduler. Failure stores "-", which is
    // non-empty, so later launches skip the load instead of retrying.
    referrerHolder.load()
      .subscribeOn(now.scheduler())
      .observeOn(now.scheduler())
      .subscribe({
        referrerHolder.setValue(it)
        // Success both saves the referrer and logs it as an event parameter.
        SensBeaconLogger.logEventWithParam(applicationContext, "YOUR_SPACE_ID", "st", "referrer", it)
      }, { referrerHolder.setValue("-") })
  }
}

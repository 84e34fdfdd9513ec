package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.place.TutorialStatus
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService
import jp.co.weltalin.cybevio.StandInEndpoints
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.BaseLoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.CalendarApiServer
import server.LoginServer

/**
 * A signed-in, synced device for tests. [start] brings the phone online, starts the login and
 * calendar API stand-ins (the calendar API takes every access token the login stand-in gives the
 * user), signs the user in the way the app does it (sync promotion screen -> login SDK screen ->
 * back to the screen, which saves the user info and opens the first sync) and runs that first
 * sync (FirstSyncLockActivity), so the sync guid is the login guid. [stop] ends the servers and
 * drops the app singletons that hold the test's Application or a server's address.
 *
 *     val device = SignedInDevice.start()          // @Before
 *     device.guid, device.accessToken, device.calendar.addFolder(...), device.login.requests()
 *     SignedInDevice.stop()                        // @After
 */
object SignedInDevice {
    const val GUID = "taro"
    const val NICKNAME = "Taro"

    class Device(val guid: String, val nickname: String, val login: LoginServer, val calendar: CalendarApiServer,
                 /** The sync promotion screen the sign-in ran from (still open). */
                 val promotion: Activity) {
        /** The access token the app keeps now (the login SDK's store). */
        val accessToken: String? get() = YJLoginManager.getInstance().getAccessToken(RuntimeEnvironment.getApplication())
    }

    private var current: Device? = null

    /**
     * Signed in as [guid] and synced; with [sync] false the first sync screen is left unstarted,
     * with [signIn] false the promotion screen is left open before its sign-in.
     */
    @JvmOverloads
    fun start(guid: String = GUID, nickname: String = NICKNAME, sync: Boolean = true, signIn: Boolean = true): Device {
        stop()
        val app = RuntimeEnvironment.getApplication()
        online(app)
        val login = LoginServer().addUser("code-$guid", guid, nickname).start()
        System.setProperty(StandInEndpoints.BASE_URL_PROPERTY, login.baseUrl())
        val calendar = CalendarApiServer("", guid).acceptTokensOf(login)
        System.setProperty(CalendarApiServer.BASE_URL_PROPERTY, calendar.start())
        val promotion = Robolectric.buildActivity(SyncPromotionActivity::class.java,
            SyncPromotionActivity.createIntent(app)).setup().get()
        current = Device(guid, nickname, login, calendar, promotion)
        if (!signIn) return current!!
        signIn(promotion, "code-$guid")
        if (sync) {
            runFirstSync(promotion)
        }
        return current!!
    }

    /**
     * Taps the sync promotion screen's button, lets the login SDK screen it opens sign in with the
     * authorization [code] and hands its result back. Returns the SDK screen's result code.
     */
    fun signIn(promotion: Activity, code: String): Int {
        val execute = promotion.findViewById<TextView>(R.id.text_sync_promotion_execute)
        // The screen sets the button's action once its presenter has read the state (on an io thread).
        waitUntil(5000) { execute.hasOnClickListeners() }
        execute.performClick()
        return finishSignIn(promotion, code)
    }

    /** Lets the login SDK screen that [screen] opened sign in with the authorization [code] and hands its result back. */
    fun finishSignIn(screen: Activity, code: String): Int {
        val login = shadowOf(screen).nextStartedActivityForResult
            ?: throw AssertionError(screen.javaClass.simpleName + " opened no sign-in screen")
        login.intent.putExtra(BaseLoginActivity.EXTRA_CODE, code)
        val sdk = started(login.intent).create().get()
        shadowOf(screen).receiveResult(login.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        idle(1000)
        return shadowOf(sdk).resultCode
    }

    /**
     * Runs the first-sync screen the promotion screen opened, until it ends, and hands back its
     * result. The migrating sync service the screen starts for a user of the old app is run as the
     * phone runs it.
     */
    fun runFirstSync(promotion: Activity) {
        // The screen opens it once the signed-in user is saved (on an io thread).
        val lock = waitFor { shadowOf(promotion).nextStartedActivityForResult }
            ?: throw AssertionError("the sign-in started no first sync")
        val first = started(lock.intent).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil(15000) {
            first.isFinishing.also { done ->
                if (!done && app.peekNextStartedService()?.component?.className == SyncIntentService::class.java.name) {
                    Robolectric.buildIntentService(SyncIntentService::class.java, app.nextStartedService).create().handleIntent()
                }
            }
        }
        shadowOf(promotion).receiveResult(lock.intent, shadowOf(first).resultCode, shadowOf(first).resultIntent)
        idle(300)
        val synced = AppComponentFactory.createEventRepository(promotion).getCurrentGuid()
        if (synced != Guid(current!!.guid)) {
            throw AssertionError("first sync ended with sync guid $synced, extras " + shadowOf(first).resultIntent?.extras)
        }
    }

    /** The phone's network is up and has internet (what the app checks before it signs in or syncs). */
    fun online(app: Context) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper for [millis] while background threads (AsyncTask, Rx io) finish. */
    fun idle(millis: Long) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < until)
    }

    /** Ends the servers and forgets the singletons that keep an old Application or server address. */
    fun stop() {
        // The work the test set off (a sync, the notification it updates) ends first, while its
        // Application and servers are there: a worker that asks for the Application while the next
        // test makes its own waits for it, and it waits (10 s) for the worker.
        DeviceApplication.awaitIdleWorkers()
        current?.let { it.login.stop(); it.calendar.stop() }
        current = null
        System.clearProperty(StandInEndpoints.BASE_URL_PROPERTY)
        System.clearProperty(CalendarApiServer.BASE_URL_PROPERTY)
        // Not all of DeviceApplication's: the login SDK the app started stays.
        DeviceApplication.forget(DeviceApplication.SESSION_SINGLETONS)
    }
}

/** What an earlier run leaves behind: a start time and the tutorial done. */
fun returningUser() {
    val settings = AppComponentFactory.createSearchRepository(RuntimeEnvironment.getApplication())
    settings.setViewDate(Unixtime.fromMillis(System.currentTimeMillis() - 86_400_000L))
    settings.setMonthState(TutorialStatus.COMPLETE)
}

/** Signed in, first sync done with one folder on the server: the calendar has a home. */
fun syncedUser() {
    val device = SignedInDevice.start(sync = false)
    device.calendar.addFolder(1, "マイカレンダー", 1, true)
    SignedInDevice.runFirstSync(device.promotion)
    returningUser()
}

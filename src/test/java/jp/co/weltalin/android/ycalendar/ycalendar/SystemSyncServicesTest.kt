/*
 * Reaches the sync adapter and account authenticator services the way the system does. Each
 * service is found by its intent action in the package manager, built and created, and then called
 * through the AIDL interface over the binder its onBind returns. The sync test supplies an
 * ISyncContext callback and a calendar content provider, sets the calling uid to the system's,
 * waits for onFinished, and then checks the intent queued for SyncIntentService. The authenticator
 * test records each response callback in call order and compares the whole sequence.
 */
package jp.co.weltalin.android.ycalendar.ycalendar

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import jp.co.weltalin.android.ycalendar.ycalendar.authenticator.AuthenticationService
import jp.co.weltalin.android.ycalendar.ycalendar.syncadapter.CybevioSyncService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.calendar.DeviceCalendarProvider
import android.provider.CalendarContract
import org.robolectric.shadows.ShadowBinder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.ycalendar.waitUntil

/**
 * The system side of sync: the account authenticator and sync adapter services that the
 * manifest registers answer the system through the binders it gets from them.
 */
@RunWith(RobolectricTestRunner::class)
class SystemSyncServicesTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric made
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Binds the service the system finds for [action], as the sync and account managers do. */
    private fun bind(action: String): android.os.IBinder {
        val intent = Intent(action).setPackage(app.packageName)
        // single() fails the test if the manifest registers no service, or more than one, for this
        // action in this package.
        val found = app.packageManager.queryIntentServices(intent, 0).single()
        val name = found.serviceInfo.name
        // Maps the resolved class name to its build call; a service this test does not know for
        // the action throws instead of being bound.
        val service = when (name) {
            CybevioSyncService::class.java.name -> Robolectric.buildService(CybevioSyncService::class.java, intent)
            AuthenticationService::class.java.name -> Robolectric.buildService(AuthenticationService::class.java, intent)
            else -> throw AssertionError("unexpected service $name")
        }.create().get()
        // A null binder from onBind fails here with a NullPointerException rather than later
        // inside asInterface.
        return service.onBind(intent)!!
    }

    @Test
    fun aSystemSyncOfTheAccountStartsTheWholeAccountSync() {
        val adapter = ISyncAdapter.Stub.asInterface(bind("android.content.SyncAdapter"))
        // Counted down once by onFinished, which may be called off the test thread; the result
        // variable is only read after the latch opens.
        val finished = CountDownLatch(1)
        var result: SyncResult? = null
        val context = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(syncResult: SyncResult) {
                result = syncResult
                finished.countDown()
            }
        }
        // The calendar provider the adapter syncs for (sync_adapter.xml), as on a device.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        // The adapter only takes calls from the system's uid.
        ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID)
        adapter.startSync(context, CalendarContract.AUTHORITY, Account("taro", "jp.co.weltalin.android.ycalendar"), Bundle())
        // Each await blocks at most 20 ms and returns true only once onFinished has counted the
        // latch down.
        waitUntil { finished.await(20, TimeUnit.MILLISECONDS) }
        // Runs work posted to the main looper, such as the service start, before the result and
        // the started services are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(result)
        assertTrue(!result!!.hasError())

        // Drains every started service in order; single fails unless exactly one of them went to
        // SyncIntentService.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
            .single { it.component?.className == SyncIntentService::class.java.name }
        assertEquals(4, started.getIntExtra("action", 0))
        // The default passed is true, so a missing show_toast extra fails the check instead of
        // passing it.
        assertEquals(false, started.getBooleanExtra("show_toast", true))
        assertEquals("jp.co.weltalin.android.ycalendar.SYNC_COMPLETE", started.getStringExtra("broadcast_action"))
    }

    @Test
    fun theAuthenticatorLetsTheSystemRemoveTheAccountAndAddsNoneOnItsOwn() {
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER")
        val authenticator = IAccountAuthenticator.Stub.asInterface(bind("android.accounts.AccountAuthenticator"))
        // Each callback is stored as a string in call order, so one equality check tests both
        // which answers came and in what order.
        val answers = ArrayList<String>()
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) { answers.add("result:" + value.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) }
            override fun onRequestContinued() { answers.add("continued") }
            override fun onError(errorCode: Int, errorMessage: String?) { answers.add("error:$errorCode") }
        }
        val account = Account("taro", "jp.co.weltalin.android.ycalendar")
        // Both calls are made before the check; a list of exactly two entries means each call
        // produced exactly one callback.
        authenticator.getAccountRemovalAllowed(response, account)
        authenticator.addAccount(response, account.type, null, null, Bundle())
        // Removal is allowed; adding answers no account (an invalid-response error) (sign-in goes through the login SDK).
        assertEquals(listOf("result:true", "error:" + AccountManager.ERROR_CODE_INVALID_RESPONSE), answers)
    }
}

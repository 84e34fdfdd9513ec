/*
 * Runs PushManager against a local PushServer found through the pushpf.host and pushpf.scheme
 * system properties. The first test walks through register, topic update, topic read-back and
 * unregister, waiting on each callback through await before the next call. The second test feeds
 * an FCM message to FcmMessageService and checks the broadcast that comes out.
 */
package app.push

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import jp.co.weltalin.pushpf.receiver.FcmMessageService
import jp.co.weltalin.pushpf.util.PushException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.util.PushCallback
import server.PushServer
import jp.co.weltalin.android.ycalendar.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushManagerTest {

    private lateinit var server: PushServer

    @Before
    fun setUp() {
        server = PushServer().start()
        System.setProperty("pushpf.host", server.hostAndPort())
        System.setProperty("pushpf.scheme", "http")
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so later tests do not reach the stopped server.
        System.clearProperty("pushpf.host")
        System.clearProperty("pushpf.scheme")
    }

    private fun initialize(): PushManager {
        val config = PushConfig()
        config.appName = "apppkgcal"
        config.authType = PushConfig.AuthType.NO_AUTH
        val manager = PushManager.getInstance()
        assertTrue(manager.initialize(RuntimeEnvironment.getApplication(), config))
        return manager
    }

    /** Runs the main looper until the task's callback has come back. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // UNSET stands for no result yet, so a callback that hands back null still ends the wait.
        var result: Any? = UNSET
        start { result = it }
        waitUntil { result !== UNSET }
        // Unchecked because result is held as Any?; the caller's type argument decides T.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun deviceTokenIsRegisteredAndTopicStatesComeBackFromTheServer() {
        val manager = initialize()

        val error = await<PushException?> { done -> manager.syncRegistration(PushCallback { done(it) }) }
        assertNull(error)
        assertEquals(setOf(manager.getToken()), server.registeredTokens())

        await<PushException?> { done ->
            manager.setTopicsState(linkedSetOf("schedule", "info"), true, PushCallback { done(it) })
        }
        // Only the first callback value, the map, is kept.
        val states = await<Map<String, Boolean>?> { done -> manager.fetchTopicStates { r, _ -> done(r) } }
        // Map equality ignores order, so the order of the set passed in does not matter here.
        assertEquals(mapOf("info" to true, "schedule" to true), states)

        await<PushException?> { done -> manager.unregister(manager.getToken(), PushCallback { done(it) }) }
        assertTrue(server.registeredTokens().isEmpty())
        assertTrue(!manager.isRegistered(manager.getToken()))
    }

    @Test
    fun receivedFcmMessageIsRebroadcastAsPushPfReceive() {
        initialize()
        val service = Robolectric.setupService(FcmMessageService::class.java)

        service.onMessageReceived(RemoteMessage(mapOf("title" to "Meeting", "sync" to "1")))

        // last() is the most recent broadcast, the one this message produced.
        val sent = shadowOf(RuntimeEnvironment.getApplication() as Application).broadcastIntents.last()
        assertEquals("jp.co.weltalin.pushpf.RECEIVE", sent.action)
        assertEquals("Meeting", sent.getStringExtra("title"))
        // The package limits the broadcast to this app's own receivers.
        assertEquals(RuntimeEnvironment.getApplication().packageName, sent.`package`)
    }

    private companion object {
        /**
         * Compared by identity, so no value a callback delivers can equal it.
         */
        val UNSET = Any()
    }
}

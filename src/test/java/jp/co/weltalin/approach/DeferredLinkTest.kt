/*
 * Runs the SDK's link handling on a plain Application rather than the app's own. Each test clears
 * the analytics client's recordings first, so every assertion sees only that test's events. The
 * deferred test builds the invisible activity from an intent with extras and reads back the logged
 * line. The open tests register a partner app in the shadow package manager, pass an AppTarget
 * built from JSON to the auth service's open, and read the activity it started.
 */
package jp.co.weltalin.approach

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.client.AnalyticsClient
import app.model.AppTarget
import app.model.OpenContext
import app.model.ParamMap
import app.request.OpenListener
import app.request.ServiceFactory
import jp.co.weltalin.approach.exception.ApproachException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Deep links of the approach SDK: a deferred link reaches DeferredInvisibleActivity through its
 * intent and is logged with what it names; an app link is handed to the app that opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeferredLinkTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The recordings are kept on the class, not on an instance, so without this they would
        // carry over between tests.
        AnalyticsClient.clearRecorded()
    }

    @Test
    fun deferredLinkIsLoggedWithTheUrlItNames() {
        val intent = Intent(app, DeferredInvisibleActivity::class.java)
            .putExtra("fallbackUrl", "https://calendar.example/event/42")
            .putExtra("expire", 30)
            .putExtra("packageName", "com.example.partner")

        val controller = Robolectric.buildActivity(DeferredInvisibleActivity::class.java, intent).setup()

        // The activity finishes during setup alone, with no user input.
        assertTrue(controller.get().isFinishing)
        // Shows how the extras map into the event: fallbackUrl becomes name, expire 30 becomes
        // value, packageName becomes category, and package is the app's own package, not the
        // partner's.
        assertEquals(
            listOf("event name=https://calendar.example/event/42 package=${app.packageName} value=30 category=com.example.partner"),
            AnalyticsClient.recorded()
        )
    }

    @Test
    fun appLinkIsOpenedInTheAppThatHandlesIt() {
        val uri = Uri.parse("partnerapp://event/42")
        // The partner app is installed and opens its own scheme.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.example.partner", "com.example.partner.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName("com.example.partner", "com.example.partner.Main"),
            IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("partnerapp")
            }
        )
        val target = AppTarget(JSONObject()
            .put("pathRegex", "/event/.*")
            .put("template", "partnerapp://event/{id}")
            .put("appId", "partner")
            .put("storeUrl", "https://store.example/partner"))
        val decisions = mutableListOf<ParamMap>()
        var error: ApproachException? = null

        // The third argument is 1 here; it reaches shouldOpen as the string "1" under ap_to, next
        // to the target's appId under ap_id.
        ServiceFactory.createAuthService(app).open(uri, target, 1, null, null, object : OpenListener {
            override fun onError(e: ApproachException) {
                error = e
            }

            override fun shouldOpen(ctx: OpenContext, params: ParamMap): Boolean {
                decisions.add(params)
                return true
            }
        })

        assertNull(error)
        // Each ParamMap is copied into a HashMap so the comparison with mapOf is plain map
        // equality.
        assertEquals(listOf(mapOf("ap_to" to "1", "ap_id" to "partner")), decisions.map { HashMap(it) })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(uri, started.data)
    }

    @Test
    fun storeOptionOpensTheStorePage() {
        val target = AppTarget(JSONObject()
            .put("pathRegex", "/event/.*")
            .put("template", "partnerapp://event/{id}")
            .put("appId", "partner")
            .put("storeUrl", "https://store.example/partner"))

        ServiceFactory.createAuthService(app).open(Uri.parse("partnerapp://event/42"), target, 2, null, null, object : OpenListener {
            override fun onError(e: ApproachException) {}

            override fun shouldOpen(ctx: OpenContext, params: ParamMap): Boolean = true
        })

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // With 2 as the option, the started view intent carries the target's storeUrl instead of
        // the link itself.
        assertEquals(Uri.parse("https://store.example/partner"), started.data)
    }
}

/*
 * Follows a push from FCM to the notification it shows. The message data goes into
 * FcmMessageService, the broadcast it sends is taken from the application's shadow and handed to
 * ApppkgcalPushPFReceiver, and the job that receiver schedules is checked. The job is not run by
 * the scheduler here: ApppkgcalPushPFService handles the same broadcast intent directly. The
 * notification's title, text and tap intent are then read from the NotificationManager shadow.
 */
package jp.co.weltalin.android.ycalendar.receiver

import android.app.Application
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import jp.co.weltalin.android.ycalendar.service.ApppkgcalPushPFService
import jp.co.weltalin.pushpf.receiver.FcmMessageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push from FCM reaches ApppkgcalPushPFReceiver and ApppkgcalPushPFService shows it. */
@RunWith(RobolectricTestRunner::class)
class ApppkgcalPushJobTest {

    @Test
    fun receivedPushIsShownAsNotificationThatOpensTheThemeScreen() {
        val app = RuntimeEnvironment.getApplication() as Application
        Robolectric.setupService(FcmMessageService::class.java)
            .onMessageReceived(RemoteMessage(mapOf("title" to "New themes", "message" to "Spring themes are out", "custom_first" to "theme")))
        // last() takes the most recent broadcast, the one the FCM service has just sent.
        val push = shadowOf(app).broadcastIntents.last()
        assertEquals("jp.co.weltalin.pushpf.RECEIVE", push.action)

        // The broadcast goes to the app's receiver, which queues the regular push service.
        ApppkgcalPushPFReceiver().onReceive(app, push)
        // Idling runs work the receiver posted to the main looper, so the job exists before the
        // pending jobs are read.
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertTrue(jobs.any { it.service.className == ApppkgcalPushPFService::class.java.name })

        // The queued work runs in the service.
        val service = Robolectric.setupService(ApppkgcalPushPFService::class.java)
        // The job's work is run by hand with the same intent the receiver got.
        service.handlePushIntent(push)

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals("New themes", shadowOf(notification).contentTitle.toString())
        assertEquals("Spring themes are out", shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("jp.co.weltalin.android.ycalendar.StartActivity", tap.component?.className)
        assertEquals("start_with_push", tap.getStringExtra("start_with"))
        assertEquals(8, tap.getIntExtra("APP_ACTIVITY_ID", -1))
    }
}

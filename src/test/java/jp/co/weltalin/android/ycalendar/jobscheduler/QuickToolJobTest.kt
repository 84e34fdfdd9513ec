package jp.co.weltalin.android.ycalendar.jobscheduler

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.notification2.QuickToolNotifier
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** Issue 11, job 4: the quick tool job posts the ongoing notification with today's date. */
@RunWith(RobolectricTestRunner::class)
class QuickToolJobTest {

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun updateJobPostsOngoingQuickToolWithToday() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val context = RuntimeEnvironment.getApplication()
        AppComponentFactory.createSyncRepository(context).setAlarmEnabled(true)

        QuickToolNotifier(context).enqueueUpdate()
        val js = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertTrue(js.allPendingJobs.any { it.service.className == QuickToolUpdateJobService::class.java.name })

        Robolectric.setupService(QuickToolUpdateJobService::class.java).onStartJob(null)
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var posted: Notification? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (posted == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            posted = shadowOf(nm).getNotification(100)
            if (posted == null) Thread.sleep(20)
        }
        assertNotNull("quick tool not posted", posted)
        assertTrue(posted!!.flags and Notification.FLAG_ONGOING_EVENT != 0)

        val views = posted.bigContentView ?: posted.contentView
        val shown = texts(views.apply(context, FrameLayout(context)))
        val day = DateFormat.format("d", Calendar.getInstance()).toString()
        assertTrue(shown.toString(), shown.contains("今日の予定"))
        assertTrue(shown.toString(), shown.contains(day))
        assertTrue(shown.toString(), shown.contains("次の予定"))
        assertTrue(shown.toString(), shown.contains("予定追加"))
    }
}

package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The start command: launches the program the way the launcher, a notification or a widget
 * does, with MyApplication and StartActivity, and prints every screen the start leads to (the
 * activity, its title and its visible texts).
 *
 *     mvn -B -o -q test -Dtest=StartRunner [-Dstart.with=start_with_widget] [-Dstart.activityId=22]
 *         [-Dstart.date=2026-12-24] [-Dstart.event=internal:<eventId>:<folderId>:<startMillis>
 *         | external:<eventId>:<startMillis>] [-Dstart.exactAlarms=denied] [-Dstart.user=synced]
 *         ; cat target/start-run.txt
 *
 * The extras are the ones StartActivity reads: start_with, APP_ACTIVITY_ID, select_date_millis
 * and APP_EVENT_UNIQUE_KEY. The phone allows exact alarms, as the user grants them in the
 * system settings; start.exactAlarms=denied leaves them denied. The output goes to the test's
 * stdout and to target/start-run.txt (surefire keeps test stdout in target/surefire-reports).
 * The phone is new, unless start.user=synced: then the user has signed in (on the sign-in and
 * calendar server stand-ins), run the first sync and finished the tutorial on an earlier day.
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {

    private val out = StringBuilder()

    @Test
    fun start() {
        // The phone's setting, the system's part: the app only reads it.
        val exactAlarms = System.getProperty("start.exactAlarms") != "denied"
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        val context = RuntimeEnvironment.getApplication()
        line("application: ${context.javaClass.name}")
        line("exact alarms: ${if (exactAlarms) "allowed" else "denied"}")
        val synced = System.getProperty("start.user") == "synced"
        if (synced) {
            syncedUser()
            shadowOf(context).clearNextStartedActivities() // the screens the sign-in went through
        }
        line("user: ${if (synced) "signed in and synced" else "new phone"}")
        var intent: Intent? = Intent(context, StartActivity::class.java).apply { putStartExtras(this) }
        line("start intent: ${describe(intent!!)}")

        // StartActivity routes on and finishes; each screen it starts is run in turn.
        var hops = 0
        while (intent != null && hops < MAX_SCREENS) {
            if (intent.component == null) {
                line("next: ${describe(intent)} (outside the app)")
                break
            }
            val activity = try {
                started(intent).setup().get()
            } catch (e: Throwable) {
                line("screen ${intent.component?.className} failed to start: $e")
                e.cause?.let { line("  cause: $it") }
                break
            }
            printScreen(activity)
            intent = shadowOf(activity).nextStartedActivity
            hops++
        }
        report()
        SignedInDevice.stop()
    }

    private fun putStartExtras(intent: Intent) {
        System.getProperty("start.with")?.takeIf { it.isNotEmpty() }?.let { intent.putExtra("start_with", it) }
        System.getProperty("start.activityId")?.toIntOrNull()?.let { intent.putExtra("APP_ACTIVITY_ID", it) }
        System.getProperty("start.date")?.takeIf { it.isNotEmpty() }?.let {
            val millis = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)!!.time
            intent.putExtra("select_date_millis", millis)
        }
        System.getProperty("start.event")?.takeIf { it.isNotEmpty() }?.let {
            intent.putExtra("APP_EVENT_UNIQUE_KEY", eventReference(it))
        }
    }

    /** internal:<eventId>:<folderId>:<startMillis> or external:<eventId>:<startMillis>. */
    private fun eventReference(spec: String): EventReference {
        val parts = spec.split(":")
        return when (parts[0]) {
            "internal" -> EventReference.InternalEventReference(parts[1], parts[2].toInt(), null, Unixtime.fromMillis(parts[3].toLong()))
            "external" -> EventReference.ExternalEventReference(parts[1].toLong(), Unixtime.fromMillis(parts[2].toLong()))
            else -> throw IllegalArgumentException("start.event: internal:<id>:<folderId>:<millis> or external:<id>:<millis>")
        }
    }

    private fun printScreen(activity: Activity) {
        line("screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
        line("  title: ${activity.title}")
        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        texts.forEach { line("  text: $it") }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
        }
    }

    private fun describe(intent: Intent): String {
        val extras = intent.extras?.keySet()?.joinToString { "$it=${intent.extras?.get(it).let { v -> (v as? Array<*>)?.contentToString() ?: v }}" } ?: ""
        return "${intent.component?.className ?: intent.action} {$extras}"
    }

    private fun line(text: String) {
        out.append(text).append('\n')
        println(text)
    }

    private fun report() {
        File("target").mkdirs()
        File("target/start-run.txt").writeText(out.toString())
    }

    companion object {
        private const val MAX_SCREENS = 4
    }
}

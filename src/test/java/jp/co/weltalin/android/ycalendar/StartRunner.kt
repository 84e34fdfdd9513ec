package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runner.notification.RunNotifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The start command: launches the program the way the launcher, a notification or a widget
 * does, with MyApplication and StartActivity, and prints every screen the start leads to (the
 * activity, its title and its visible texts).
 *
 *     mvn -B -o -q test -Dtest=StartRunner [-Dstart.with=start_with_widget] [-Dstart.activityId=22]
 *         [-Dstart.date=2026-12-24] [-Dstart.event=internal:<eventId>:<folderId>:<startMillis>
 *         | external:<eventId>:<startMillis>] ; cat target/start-run.txt
 *
 * The extras are the ones StartActivity reads: start_with, APP_ACTIVITY_ID, select_date_millis
 * and APP_EVENT_UNIQUE_KEY. The output goes to the test's stdout and to target/start-run.txt
 * (surefire keeps test stdout in target/surefire-reports).
 *
 * The classes are looked up by name, so this compiles while a screen is still out of the build;
 * then the run is skipped with the reason.
 */
@RunWith(StartRunner.Runner::class)
class StartRunner {

    /**
     * Runs with the manifest's application, MyApplication. While that class is still out of the
     * build there is no program to start: the run is skipped and the report says so.
     */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        override fun run(notifier: RunNotifier) {
            val hasApp = try {
                Class.forName("jp.co.weltalin.android.ycalendar.MyApplication"); true
            } catch (e: ClassNotFoundException) {
                false
            }
            if (hasApp) {
                super.run(notifier)
            } else {
                val text = "MyApplication is not in the build yet"
                println(text)
                File("target").mkdirs()
                File("target/start-run.txt").writeText(text + "\n")
                notifier.fireTestIgnored(description)
            }
        }
    }

    private val out = StringBuilder()

    @Test
    fun start() {
        val startClass = activityClass("jp.co.weltalin.android.ycalendar.StartActivity")
        if (startClass == null) report("StartActivity is not in the build yet")
        assumeTrue(startClass != null)

        val context = RuntimeEnvironment.getApplication()
        line("application: ${context.javaClass.name}")
        var intent: Intent? = Intent(context, startClass).apply { putStartExtras(this) }
        line("start intent: ${describe(intent!!)}")

        // StartActivity routes on and finishes; each screen it starts is run in turn.
        var hops = 0
        while (intent != null && hops < MAX_SCREENS) {
            val cls = intent.component?.className?.let { activityClass(it) }
            if (cls == null) {
                line("next screen: ${intent.component?.className} (not in the build)")
                break
            }
            val activity = try {
                Robolectric.buildActivity(cls, intent).setup().get()
            } catch (e: Throwable) {
                line("screen ${cls.name} failed to start: $e")
                e.cause?.let { line("  cause: $it") }
                break
            }
            printScreen(activity)
            intent = shadowOf(activity).nextStartedActivity
            hops++
        }
        report(null)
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
    private fun eventReference(spec: String): Serializable {
        val parts = spec.split(":")
        val unixtime = Class.forName("app.calendar.model.Unixtime")
        val companion = unixtime.getField("Companion").get(null)
        fun time(millis: String) = companion.javaClass.getMethod("fromMillis", Long::class.javaPrimitiveType)
            .invoke(companion, millis.toLong())
        val base = "jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference$"
        return when (parts[0]) {
            "internal" -> Class.forName(base + "InternalEventReference").constructors.first { it.parameterCount == 4 }
                .newInstance(parts[1], parts[2].toInt(), null, time(parts[3])) as Serializable
            "external" -> Class.forName(base + "ExternalEventReference").constructors.first { it.parameterCount == 2 }
                .newInstance(parts[1].toLong(), time(parts[2])) as Serializable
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
        val extras = intent.extras?.keySet()?.joinToString { "$it=${intent.extras?.get(it)}" } ?: ""
        return "${intent.component?.className} {$extras}"
    }

    private fun line(text: String) {
        out.append(text).append('\n')
        println(text)
    }

    private fun report(reason: String?) {
        reason?.let { line(it) }
        File("target").mkdirs()
        File("target/start-run.txt").writeText(out.toString())
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String): Class<out Activity>? = try {
        Class.forName(name) as Class<out Activity>
    } catch (e: ClassNotFoundException) {
        null
    }

    companion object {
        private const val MAX_SCREENS = 4
    }
}

package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The texts of the visible text views under [view], in layout order: what the screen shows. */
fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
    if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
    return out
}

/**
 * The texts among [texts] that no screen may show: a string resource's own name in words
 * ("quicktool title") or a placeholder left unfilled ("%1$s").
 */
fun nameLikeTexts(texts: List<String>): List<String> {
    val names = R.string::class.java.fields.map { it.name.replace('_', ' ') }.toSet()
    return texts.filter { it in names || Regex("%\\d+\\${'$'}[sd]").containsMatchIn(it) }
}

/** The first text view under [view] that shows [text] (its own visibility VISIBLE), or null. */
fun findText(view: View, text: String): TextView? = when {
    view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/**
 * A finger tap on [view] at ([x], [y]) (down, then up): what ThemeManager's touch feedback buttons
 * answer, as they take no clicks.
 */
fun tap(view: View, x: Float = 1f, y: Float = 1f) {
    val t = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0))
}

/** The rows of [list] once it is laid out on a 1080-pixel wide screen. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Runs the main looper, while background threads (AsyncTask, Rx io, servers) go on, until [probe]
 * gives a value, which it returns, or [millis] have passed (null).
 */
fun <T : Any> waitFor(millis: Long = 10_000, probe: () -> T?): T? {
    val until = System.currentTimeMillis() + millis
    while (true) {
        probe()?.let { return it }
        if (System.currentTimeMillis() > until) return null
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** [waitFor] [done] to be true; whether it came true in time. */
fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean = waitFor(millis) { done().takeIf { it } } != null

/** [waitFor] [text] to show under [root], looking after each 100 ms of main looper (schedules load on the io scheduler). */
fun waitForText(root: View, text: String): TextView? = waitFor(5000) { SignedInDevice.idle(100); findText(root, text) }

/** The screen an [intent] of the app starts, built by Robolectric. */
@Suppress("UNCHECKED_CAST")
fun started(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)

/** Runs [block] on a worker thread and throws what it threw: Room refuses the main thread, as the app's own database calls run on Rx worker threads. */
fun onWorker(block: () -> Unit) {
    var failure: Throwable? = null
    val worker = Thread { try { block() } catch (t: Throwable) { failure = t } }
    worker.start()
    worker.join()
    failure?.let { throw it }
}

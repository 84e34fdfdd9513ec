package jp.co.weltalin.android.ycalendar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of the visible text views under [view], in layout order: what the screen shows. */
fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
    if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
    return out
}

/** A finger tap on [view] (down, then up): what ThemeManager's touch feedback buttons answer, as they take no clicks. */
fun tap(view: View) {
    val t = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
}

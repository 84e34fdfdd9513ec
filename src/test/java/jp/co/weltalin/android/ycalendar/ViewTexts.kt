package jp.co.weltalin.android.ycalendar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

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

/** The rows of [list] once it is laid out on a 1080-pixel wide screen. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

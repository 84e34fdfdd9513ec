/*
 * Supplies the drag shadow for CalendarFloatLayout: it draws nothing and reports a one-pixel size,
 * so the layout's own preview is what shows during a drag.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.float_

import android.graphics.Canvas
import android.graphics.Point
import android.view.View

@Suppress("EmptyMethod")
class CalendarFloatShadowBuilder internal constructor(layout: CalendarFloatLayout) : View.DragShadowBuilder(layout) {

    override fun onDrawShadow(canvas: Canvas) { // 使用しない
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)

        // A zero size makes startDragAndDrop throw, so one pixel is the smallest allowed.
        val x = 1
        val y = 1
        outShadowSize.set(x, y)
        outShadowTouchPoint.set(0, 0)
    }
}

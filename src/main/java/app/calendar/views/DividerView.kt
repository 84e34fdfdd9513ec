/*
 * Creates one themed divider view in a ConstraintLayout and keeps its constraints in a
 * ConstraintSet owned by the caller. The constructor adds the view and makes it stretch between
 * its anchors, and connectTo supplies those anchors. hide sets GONE on the view itself.
 * resetConstraints records VISIBLE in a set, which shows the divider again once that set is
 * applied.
 */
package app.calendar.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class DividerView(
    context: Context,
    parentLayout: ConstraintLayout,
    constraintSet: ConstraintSet
) {

    private val divider: View

    init {
        divider = View(context).apply {
            id = View.generateViewId()
            background = createBackground(context)
            parentLayout.addView(this)
        }

        constraintSet.constrainHeight(divider.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(divider.id, ConstraintSet.MATCH_CONSTRAINT)
        // The elevation draws the divider above siblings that have a lower elevation.
        constraintSet.setElevation(divider.id, 6.0f)
    }

    fun hide() {
        divider.visibility = View.GONE
    }

    fun connectTo(
        constraintSet: ConstraintSet,
        topId: Int,
        bottomId: Int,
        leftId: Int,
        rightId: Int
    ) {
        constraintSet.connect(divider.id, ConstraintSet.TOP, topId, ConstraintSet.TOP)
        // Each edge meets the same edge of its anchor, so the divider covers the area bounded by
        // those four views.
        constraintSet.connect(divider.id, ConstraintSet.BOTTOM, bottomId, ConstraintSet.BOTTOM)
        constraintSet.connect(divider.id, ConstraintSet.LEFT, leftId, ConstraintSet.LEFT)
        constraintSet.connect(divider.id, ConstraintSet.RIGHT, rightId, ConstraintSet.RIGHT)
    }

    fun resetConstraints(constraintSet: ConstraintSet) {
        constraintSet.setVisibility(divider.id, View.VISIBLE)
    }

    private fun createBackground(context: Context): Drawable {
        return ThemeManager.getCellTintedDrawable(context, R.drawable.shape_divider_calendar)
    }
}

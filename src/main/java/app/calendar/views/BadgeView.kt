/*
 * Builds a small count badge pinned to the bottom-right of a RelativeLayout container, which
 * starts GONE. The constructor sets up a white TextView on a tinted badge drawable, and bind fills
 * in the text and sizes it from the current DisplayStyle. Nothing here changes the container's
 * visibility or adds it to a parent, so callers do both. removeFrom detaches the container again.
 */
package app.calendar.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.calendar.listener.CalendarView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class BadgeView(context: Context) {

    companion object {
        /**
         * Text sizes in dp chosen by bind: SIZE_LARGE when the display style is large, SIZE_NORMAL
         * otherwise.
         */
        private const val SIZE_NORMAL = 8
        private const val SIZE_LARGE = 10
    }

    val container: RelativeLayout
    private val textView: TextView

    /**
     * Holds the data from the latest bind and is null until the first bind; only bind writes it.
     */
    var viewData: CalendarView.CalendarGrid.ScheduleCountViewData? = null
        private set

    init {
        container = RelativeLayout(context).apply {
            id = View.generateViewId()
            visibility = View.GONE
        }

        textView = TextView(context).apply {
            gravity = Gravity.BOTTOM or Gravity.RIGHT
            setTextColor(Color.WHITE)
            width = context.resources.getDimensionPixelSize(R.dimen.cal_schedule_icon_badge_width)
            background = createBackground(context)
            val padding = context.resources.getDimensionPixelSize(R.dimen.text_view_padding)
            setPadding(padding, 0, padding, 0)
        }

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Both rules pin the label to the container's bottom-right corner. Its width comes
            // from the badge width dimension, not from the text.
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        }

        container.addView(textView, layoutParams)
    }

    fun bind(viewData: CalendarView.CalendarGrid.ScheduleCountViewData) {
        this.viewData = viewData
        // When isOver is set, a fixed over-limit string is shown and count is ignored; otherwise
        // count is formatted into the badge string.
        textView.text = if (viewData.isOver)
            textView.context.getString(R.string.cal_schedule_icon_badge_over)
        else
            textView.context.getString(R.string.cal_schedule_icon_badge, viewData.count)
        val textSize = if (DisplayStyle.getInstance(textView.context).isLargeStyle) SIZE_LARGE else SIZE_NORMAL
        // Height and text size are reapplied on each bind, so a style change shows up on the next
        // bind. For example, the large style gives 10 dp text.
        textView.height = textView.context.resources.getDimensionPixelSize(DisplayStyle.getInstance(textView.context).subtitleRes)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
    }

    fun removeFrom(parentView: ViewGroup) {
        parentView.removeView(container)
    }

    private fun createBackground(context: Context): Drawable {
        // The !! throws if the drawable cannot be loaded. SRC_IN keeps the drawable's shape and
        // paints it in the theme cell color.
        return ContextCompat.getDrawable(context, R.drawable.badge_background_schedule_icon)!!
            .apply {
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ThemeManager.getCellColor(context, 204),
                    BlendModeCompat.SRC_IN
                )
            }
    }
}

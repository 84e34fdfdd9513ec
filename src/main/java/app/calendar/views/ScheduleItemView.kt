/*
 * Builds one schedule bar for a calendar cell: a root LinearLayout, GONE at first, holding a
 * content layout with a stamp icon and a single-line title. bind paints the content layout with a
 * shape chosen by round type, then applies its stroke and fill from the schedule color. It then
 * sets the icon by stamp kind, along with the title's text, color, size and weight. The caller
 * adds rootLayout to a parent and makes it visible, and removeFrom detaches it.
 */
package app.calendar.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.calendar.listener.CalendarView
import app.calendar.listener.CalendarView.CalendarGrid.RoundType
import app.display.drawableOf
import app.display.toColorInt
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle

class ScheduleItemView(context: Context) {

    /**
     * <LinearLayout>        ... rootLayout
     *     <LinearLayout>    ... contentLayout
     *         <ImageView>   ... iconView
     *         <TextView>    ... titleView
     */
    val rootLayout: LinearLayout
    private val contentLayout: LinearLayout
    private val iconView: ImageView
    private val titleView: TextView

    /**
     * Data from the latest bind, null before the first.
     */
    var viewData: CalendarView.CalendarGrid.SubjectViewData? = null
        private set

    init {
        rootLayout = LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.HORIZONTAL
            visibility = View.GONE
        }
        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            rootLayout.addView(this)
        }
        iconView = ImageView(context).apply {
            // The icon fills the bar's height, and adjustViewBounds keeps its aspect ratio, so its
            // width follows that height.
            val params = ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            adjustViewBounds = true
            contentLayout.addView(this, params)
        }
        titleView = TextView(context).apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                DisplayStyle.getInstance(context).columnCount.toFloat()
            )
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine()
            // A single line with no extra font padding keeps the title vertically centered in a
            // short bar.
            setIncludeFontPadding(false)
            val padding = context.resources.getDimensionPixelSize(R.dimen.text_view_padding)

            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                .also {
                    // The title fills the space the icon leaves, with padding on its left and
                    // right.
                    it.setMargins(padding, 0, padding, 0)
                    contentLayout.addView(this, it)
                }
        }
    }

    fun bind(context: Context, viewData: CalendarView.CalendarGrid.SubjectViewData) {
        this.viewData = viewData

        val gradientDrawable = createBorderDrawable(context, viewData.roundType)
        // The stroke width is 1 raw pixel and is not scaled by density.
        gradientDrawable.setStroke(
            1,
            viewData.color.frameRgb.toColorInt()
        )
        gradientDrawable.setColor(viewData.color.bgRgb.toColorInt())
        // Each bind sets a freshly mutated drawable, so one schedule's colors never leak into
        // another bar.
        contentLayout.background = gradientDrawable

        when (val stamp = viewData.stamp) {
            is Schedule.Image.BundleImage -> {
                val bundleDrawable = stamp.drawableOf(context)
                // Any pending download is cancelled so it cannot replace the bundled drawable
                // after it is set.
                Picasso.get().cancelRequest(iconView)
                iconView.setImageDrawable(bundleDrawable)
                iconView.visibility = View.VISIBLE
            }
            is Schedule.Image.UrlImage -> {
                val url = stamp.url.toString()
                loadStamp(context, url)
                iconView.visibility = View.VISIBLE
            }
            else -> {
                // With no stamp, the icon is GONE, so the title takes the whole width.
                iconView.visibility = View.GONE
            }
        }

        titleView.apply {
            text = viewData.subject
            setTextColor(viewData.color.textRgb.toColorInt())
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                DisplayStyle.getInstance(context).columnCount.toFloat()
            )
            // Both weights are set explicitly because bind can run again on the same view, and a
            // bold title from earlier must be reset.
            if (viewData.isBold) {
                setTypeface(null, Typeface.BOLD)
            } else {
                setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    fun removeFrom(parentView: ViewGroup) {
        parentView.removeView(rootLayout)
    }

    private fun createBorderDrawable(context: Context, type: RoundType): GradientDrawable {
        // The cast throws if the resource is missing or is not a shape drawable. mutate() gives
        // each bar its own colours; the drawables of one resource share them otherwise.
        return when (type) {
            // The round type picks the shape resource that forms the bar's corners; BOTH uses the
            // month-cell round-rect shape.
            RoundType.LEFT -> ContextCompat.getDrawable(context, R.drawable.shape_rectangle_cell_roundleft)
            RoundType.RIGHT -> ContextCompat.getDrawable(context, R.drawable.shape_rectangle_cell_roundright)
            RoundType.BOTH -> ContextCompat.getDrawable(context, R.drawable.shape_rectangle_month_cell_roundrect)
            RoundType.NONE -> ContextCompat.getDrawable(context, R.drawable.shape_rectangle_cell_roundnone)
        }?.mutate() as GradientDrawable
    }

    private fun loadStamp(context: Context, url: String) {
        // An empty URL loads nothing and clears the icon.
        if (url.isEmpty()) {
            Picasso.get().cancelRequest(iconView)
            iconView.setImageDrawable(null)
            return
        }

        // A non-empty URL is handed to Picasso with no placeholder or error drawable.
        Picasso.get().load(url).into(iconView)
    }
}

/*
 * Draws a small oval colour swatch from schedule, widget or event colour objects. Each setColor
 * overload picks a fill and a frame Rgb and passes them to createGradientDrawable, which builds a
 * new drawable that becomes the view's image. Schedule colour states without a set colour show the
 * picker icon instead. Event colours marked as none get an oval whose fill and frame use one
 * shared colour.
 */
package jp.co.weltalin.android.ycalendar.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import ads.widget.color.WidgetColorMaster
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import app.calendar.model.Rgb
import app.display.toColorInt
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

class ColorImageView : AppCompatImageView {

    /**
     * Read once at construction and used only to turn the one-unit stroke width into pixels.
     */
    private val density: Float = resources.displayMetrics.density

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setColor(scheduleColor: ScheduleColor) {
        this.setImageDrawable(createGradientDrawable(scheduleColor.bgRgb, scheduleColor.frameRgb))
    }

    fun setColor(widgetColorMaster: WidgetColorMaster) {
        this.setImageDrawable(createGradientDrawable(widgetColorMaster.rgb, widgetColorMaster.frameRgb))
    }

    fun setColor(colorState: Schedule.ColorState) {
        // DefaultColor and Unsupported both fall back to the picker icon rather than a
        // coloured oval.
        when (colorState) {
            is Schedule.ColorState.SetColor -> this.setImageDrawable(createGradientDrawable(colorState.scheduleColor.bgRgb, colorState.scheduleColor.frameRgb))
            is Schedule.ColorState.DefaultColor -> setDefaultImage()
            is Schedule.ColorState.Unsupported -> setDefaultImage()
        }
    }

    /**
     * Unlike the Schedule.ColorState overload, the no-colour case here gives an oval in a single
     * shared colour, not the picker icon.
     */
    fun setColor(eventColor: EventHistory.EventColor) {
        when (eventColor) {
            is EventHistory.EventColor.ColorSet -> this.setImageDrawable(createGradientDrawable(eventColor.scheduleColor.bgRgb, eventColor.scheduleColor.frameRgb))
            is EventHistory.EventColor.ColorNone -> setTransparentColor()
        }
    }

    /**
     * A new GradientDrawable is built on every call, so no two views share one drawable instance.
     */
    private fun createGradientDrawable(rgb: Rgb, frameRgb: Rgb): Drawable {
        val d = GradientDrawable()
        d.shape = GradientDrawable.OVAL
        d.gradientRadius = 0f
        d.useLevel = false
        d.setColor(rgb.toColorInt())
        // The width is truncated to whole pixels: density 2.75 gives 2.75 → 2 px, and density 0.75
        // gives 0 px.
        d.setStroke((1.0 * density).toInt(), frameRgb.toColorInt())
        return d
    }

    /**
     * The same Rgb is passed as both fill and frame, so the stroke cannot be told apart from the
     * body.
     */
    private fun setTransparentColor() {
        val transparentRgb = Rgb("#00000000")
        setImageDrawable(createGradientDrawable(transparentRgb, transparentRgb))
    }

    /**
     * Public so callers can reset the view to the picker icon without a colour object.
     */
    fun setDefaultImage() {
        setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_color_custom_picker, null))
    }

}

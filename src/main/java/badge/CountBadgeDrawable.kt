package badge

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A round red badge with a count in white, drawn over the top right of its bounds. It is the
 * second layer of the toolbar's filter icon, where the count is the number of hidden calendars.
 */
class CountBadgeDrawable(private val count: Int, context: Context) : Drawable() {

    private val density = context.resources.displayMetrics.density

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE53935.toInt()
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
        textSize = 9f * density
        isFakeBoldText = true
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val radius = minOf(b.width(), b.height()) / 4f
        val cx = b.right - radius
        val cy = b.top + radius
        canvas.drawCircle(cx, cy, radius, circlePaint)
        // Counts above 99 are shown as "99+" so the text fits in the circle.
        val text = if (count > 99) "99+" else count.toString()
        val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, cx, baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

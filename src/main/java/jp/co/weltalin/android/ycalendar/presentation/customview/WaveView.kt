/*
 * Draws a gradient band, waveLength pixels wide, sweeping left to right across the view, with one
 * full sweep every WAVE_PHASE milliseconds, repeating. A ValueAnimator is created when the view is
 * attached and canceled when it is detached. It pauses while the view is not visible. Each
 * animation frame calls invalidate, and onDraw uses the current fraction to place the band.
 */
package jp.co.weltalin.android.ycalendar.presentation.customview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.ycalendar.R

class WaveView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        private const val WAVE_PHASE: Long = 700
    }

    private val waveLength: Float = this.resources.getDimensionPixelSize(R.dimen.ad_wave_length).toFloat()
    private var animator: ValueAnimator? = null
    private val paint = Paint()

    init {
        // The gradient spans half a waveLength and MIRROR tiling reflects it, so across one band
        // the colour goes from start to end and back.
        paint.shader =
            LinearGradient(
                0f,
                0f,
                waveLength / 2,
                0f,
                ContextCompat.getColor(context, R.color.ad_start_wave),
                ContextCompat.getColor(context, R.color.ad_end_wave),
                Shader.TileMode.MIRROR
            )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator = createAnimator()
        animator?.start()
    }

    /**
     * Dropping the reference means the next attach builds a fresh animator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.let {
            it.cancel()
            animator = null
        }
    }

    /**
     * The animator is paused rather than canceled, so it resumes from its current fraction.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        animator?.let {
            if (visibility != View.VISIBLE) {
                it.pause()
            } else {
                it.resume()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {

        // Nothing is drawn when there is no animator or it is not running.
        animator?.let {
            if (!it.isRunning) {
                return
            }

            canvas.apply {
                save()
                val extraWidth = waveLength + width
                // For example, with waveLength 100 and width 300, extraWidth is 400. A fraction of
                // 0 puts the band at x = -100, just off the left edge, and a fraction of 1 puts it
                // at 300, just past the right edge.
                translate((extraWidth * it.animatedValue as Float) - waveLength, 0f)
                drawRect(0f, 0f, waveLength, height.toFloat(), paint)
                restore()
            }
        }
    }

    private fun createAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = WAVE_PHASE
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { invalidate() }
        }
    }
}

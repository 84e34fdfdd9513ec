/*
 * Draws its image scaled uniformly so that the image's height equals the view's height, then
 * shifted so the image's right edge meets the view's right edge; an image wider than the view is
 * cut off on the left.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.today

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 画像をビューの高さに合わせて拡大し、右寄せで表示するイメージビュー
 */
class CalendarTodayHeaderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        AppCompatImageView(context, attrs, defStyleAttr) {

    private val matrix = Matrix()

    /**
     * 座標をいじって右寄せ表示
     */
    override fun onDraw(canvas: Canvas) {
        // Without a drawable there is nothing to size against, so the default drawing runs
        // unchanged.
        val drawable = drawable ?: run {
            super.onDraw(canvas)
            return
        }
        matrix.reset()
        val imageWidth = width
        val imageHeight = height
        val sHeight = drawable.intrinsicHeight
        val sWidth = drawable.intrinsicWidth
        // 高さに合わせた拡大率を縦横同率で設定
        val scale = imageHeight.toFloat() / sHeight.toFloat()
        // Example: a 400x200 image in a 1080x300 view gets scale 300/200 = 1.5 and a scaled width
        // of 600, so the translation below is 1080 - 600 = 480.
        matrix.setScale(scale,scale)
        // 拡大率に合わせた画像のサイズで右端に設定
        matrix.postTranslate(imageWidth.toFloat() - sWidth.toFloat() * scale,0f)
        imageMatrix = matrix
        super.onDraw(canvas)
    }


}

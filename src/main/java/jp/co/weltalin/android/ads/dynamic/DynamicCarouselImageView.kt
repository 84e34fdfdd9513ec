/*
 * Image view that marks itself loaded and fades in whenever a bitmap is set.
 */
package jp.co.weltalin.android.ads.dynamic

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatImageView

internal class DynamicCarouselImageView constructor(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

  val marker = Marker()

  /**
   * Only setImageBitmap sets this, and this class never resets it to false.
   */
  var imageLoaded = false

  override fun setImageBitmap(bm: Bitmap) {
    super.setImageBitmap(bm)
    imageLoaded = true
    // Fades alpha from 0 to 1 over 100 ms, starting right after the bitmap is set.
    AlphaAnimation(0f, 1f).apply {
      duration = 100
    }.run {
      startAnimation(this)
    }
  }

  class Marker

  companion object {}
}

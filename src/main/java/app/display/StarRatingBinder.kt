/*
 * Fills a row of star ImageViews from a rating clamped to 0..5: whole stars on, at most one half
 * star, the rest off.
 */
package app.display

import android.widget.ImageView
import jp.co.weltalin.android.ycalendar.R

object StarRatingBinder {
    /**
     * The fraction above the whole stars must exceed this for a half star.
     */
    private val STAR_RATE_THRESHOLD = 0.4f

    fun showRating(
        starImages: List<ImageView>,
        rate: Float,
    ) {
        val iterator = starImages.iterator()

        // NaN fails every comparison and reaches else, giving 0.
        val limitedRate = when {
            rate < 0 -> 0f
            0 <= rate && rate <= 5 -> rate
            5 < rate -> 5f
            else -> 0f
        }

        // Truncates, e.g. 3.5 gives 3 full stars.
        val fullStars = limitedRate.toInt()
        for (index in 0 until fullStars) {  // fullStars の数だけ塗りつぶし
            // The list must hold at least fullStars images, or next() throws
            // NoSuchElementException.
            iterator.next().setImageResource(R.drawable.imgs_photo_rate_star_on)
        }

        // rate の端数が STAR_RATE_THRESHOLD を超えるなら、さらに 1 つ半分の星
        if (iterator.hasNext() && STAR_RATE_THRESHOLD < rate - fullStars) {
            // E.g. 3.5 leaves 0.5 > 0.4, so the fourth star is half; 3.2 leaves 0.2 and gets none.
            iterator.next().setImageResource(R.drawable.imgs_photo_rate_star_half)
        }

        // 残りは未塗りつぶし
        while (iterator.hasNext()) {
            iterator.next().setImageResource(R.drawable.imgs_photo_rate_star_off)
        }
    }
}

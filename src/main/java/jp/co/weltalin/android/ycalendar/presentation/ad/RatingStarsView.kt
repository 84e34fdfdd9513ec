/*
 * Layout of five star images plus a rating-count label, filled from string values by setRating,
 * which hides the whole view when the rating is missing or not a number.
 */
package jp.co.weltalin.android.ycalendar.presentation.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.ycalendar.R

class RatingStarsView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.star_layout, this)
    }

    /**
     * Picks a drawable for star number compare: full when the score reaches it, half when it falls
     * short by at most 0.5, else empty; for 3.5, stars 1–3 are full, star 4 is half and star 5 is
     * empty, while 3.2 gives no half star.
     */
    private fun starDrawableFor(compare: Int, score: Float): Int {
        return when {
            compare <= score -> R.drawable.ic_icons_product_star_actual_16dp
            compare - score > 0 && compare - score <= 0.5F -> R.drawable.ic_icons_product_star_half_16dp
            else -> R.drawable.ic_icons_product_star_dummy_16dp
        }
    }

    fun setRating(rating: String?, ratingCount: String?) {
        if (rating == null) {
            visibility = GONE
            return
        }
        try {
            val ratingNumber = rating.toFloat()
            for (i in 1..5) {
                // The !! throws if star_layout lacks any of the five ids.
                val star = findViewById<ImageView>(starImageIds[i - 1])!!
                star.setImageDrawable(ContextCompat.getDrawable(context, starDrawableFor(i, ratingNumber)))
            }
        } catch (e: NumberFormatException) {
            visibility = GONE
            return
        }
        val ratingCountTextView = findViewById<TextView>(R.id.ratingCount)!!
        // A null count hides only the label, leaving the stars shown.
        ratingCount?.let {
            ratingCountTextView.visibility = VISIBLE
            ratingCountTextView.text = it
        } ?: run {
            ratingCountTextView.visibility = GONE
        }
    }

    companion object {
        private val starImageIds = listOf(R.id.star01, R.id.star02, R.id.star03, R.id.star04, R.id.star05)
    }
}

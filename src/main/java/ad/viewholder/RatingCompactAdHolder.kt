/*
 * Renders an AdDynamicRating cell in the smaller admedia_rating_compact layout, which has no
 * badge. After passing adData to the inherited bindAdData, bindAd loads the image with Picasso and
 * toggles the title, stars and body views depending on whether title, ratingStars and principal
 * are null. It then attaches the inline mark and sets a row click that calls onAdClick.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.listener.CalendarView.CellData.AdDynamicRating
import jp.co.weltalin.android.ycalendar.presentation.ad.RatingStarsView
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

class RatingCompactAdHolder private constructor(
    view: View,
) : AdViewHolder(view) {

    override val adView: View = view
    private val imageView: ImageView = adView.findViewById(R.id.img_rating_compact_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.txt_rating_compact_title)!!
    /**
     * The compact layout uses its own ids, so these lookups cannot share ids with RatingAdHolder.
     */
    private val ratingView = adView.findViewById<RatingStarsView>(R.id.view_rating_compact_stars)!!
    private val bodyView = adView.findViewById<TextView>(R.id.txt_rating_compact_body)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_rating_compact_admark)!!

    fun bindAd(adDynamic: AdDynamicRating) {
        val context = adView.context
        val adData = adDynamic.adData
        super.bindAdData(adData)

        Picasso.get().load(adData.standardImageUrl).into(imageView)

        adData.title?.let {
            titleView.visibility = View.VISIBLE
            titleView.text = it
        } ?: run {
            titleView.visibility = View.GONE
        }

        // The stars show only when ratingStars is non-null; ratingText is passed to setRating
        // along with it.
        adData.ratingStars?.let {
            ratingView.visibility = View.VISIBLE
            ratingView.setRating(it, adData.ratingText)
        } ?: run {
            ratingView.visibility = View.GONE
        }

        // principal fills the body line below the stars and is hidden when null.
        adData.principal?.let {
            bodyView.visibility = View.VISIBLE
            bodyView.text = it
        } ?: run {
            bodyView.visibility = View.GONE
        }

        attachImarkInline(
            imarkLayout,
            adData,
            adData.imarkText,
            adData.imarkOptoutUrl
        )

        adView.setOnClickListener {
            onAdClick(adData)
        }

    }

    companion object {
        fun create(context: Context, parent: ViewGroup): RatingCompactAdHolder =
            RatingCompactAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_rating_compact, parent, false))
    }

}

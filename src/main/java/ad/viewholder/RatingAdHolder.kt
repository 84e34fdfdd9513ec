/*
 * Binds an AdDynamicRatingBadge cell into the admedia_rating layout, which has a title, a coloured
 * badge, star rating, an extra text line and an inline mark. bindAd gives adData to the inherited
 * bindAdData, loads the image with Picasso and shows or hides each optional part by whether its
 * field is null. It then attaches the mark and routes row clicks to onAdClick.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.calendar.listener.CalendarView.CellData.AdDynamicRatingBadge
import app.end.BadgeColorResolver
import jp.co.weltalin.android.ycalendar.presentation.ad.RatingStarsView
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

/**
 * レビュー付広告用のViewHolder
 */
class RatingAdHolder private constructor(
    view: View
) : AdViewHolder(view) {

    override val adView: View = view
    private val imageView = adView.findViewById<ImageView>(R.id.img_rating_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.txt_rating_title)!!
    /**
     * Despite its name, bodyView holds the badge text in this layout.
     */
    private val bodyView = adView.findViewById<TextView>(R.id.txt_rating_badge)!!
    private val ratingView = adView.findViewById<RatingStarsView>(R.id.view_rating_stars)!!
    private val extraView = adView.findViewById<TextView>(R.id.txt_rating_extra)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_rating_admark)!!

    fun bindAd(adDynamic: AdDynamicRatingBadge) {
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

        adData.badgeText?.let {
            bodyView.visibility = View.VISIBLE
            // The badge background is resolved from badgeColor on each bind through
            // BadgeColorResolver and the holder's context, so recycled rows never keep an old
            // colour.
            bodyView.setBackgroundColor(ContextCompat.getColor(context, BadgeColorResolver.getColorResId(adData.badgeColor)))
            bodyView.text = it
        } ?: run {
            bodyView.visibility = View.GONE
        }

        // Only ratingStars decides visibility here. ratingText is passed along with it, and when
        // ratingStars is null the stars are hidden even if ratingText is set.
        adData.ratingStars?.let {
            ratingView.visibility = View.VISIBLE
            ratingView.setRating(it, adData.ratingText)
        } ?: run {
            ratingView.visibility = View.GONE
        }

        // principal goes into the extra line here, not an action view as in the dynamic holders.
        adData.principal?.let {
            extraView.visibility = View.VISIBLE
            extraView.text = it
        } ?: run {
            extraView.visibility = View.GONE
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
        fun create(context: Context, parent: ViewGroup): RatingAdHolder =
            RatingAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_rating, parent, false))
    }

}

/*
 * Shows an AdDynamicPriceRatingBadge cell in a RecyclerView list. create inflates admedia_dynamic,
 * and the constructor looks up the image, the three text views and the mark container once. bindAd
 * then fills them from the cell's adData. It first hands adData to the inherited bindAdData, then
 * loads the image with Picasso, shows or hides each text view depending on whether its field is
 * null, attaches the inline mark, and sets a click handler that calls onAdClick.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.listener.CalendarView.CellData.AdDynamicPriceRatingBadge
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

class DynamicAdHolder private constructor(
    view: View
) : AdViewHolder(view) {

    override val adView: View = view
    /**
     * Each !! makes construction throw a NullPointerException if the inflated layout lacks that
     * id.
     */
    private val imageView = adView.findViewById<ImageView>(R.id.img_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.txt_title)!!
    private val bodyView = adView.findViewById<TextView>(R.id.txt_body)!!
    private val actionView = adView.findViewById<TextView>(R.id.txt_action)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_admark)!!

    fun bindAd(adDynamic: AdDynamicPriceRatingBadge) {
        val context = adView.context
        val adData = adDynamic.adData
        super.bindAdData(adData)

        Picasso.get().load(adData.standardImageUrl).into(imageView)

        // Visibility is set in both branches because holders are reused. A view hidden for one ad
        // must become visible again when the next ad has that field.
        adData.title?.let {
            titleView.visibility = View.VISIBLE
            titleView.text = it
        } ?: run {
            titleView.visibility = View.GONE
        }

        // The price goes into the body view and principal into the action view, so a null price
        // hides only the body line.
        adData.price?.let {
            bodyView.visibility = View.VISIBLE
            bodyView.text = it
        } ?: run {
            bodyView.visibility = View.GONE
        }

        adData.principal?.let {
            actionView.visibility = View.VISIBLE
            actionView.text = it
        } ?: run {
            actionView.visibility = View.GONE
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
        fun create(context: Context, parent: ViewGroup): DynamicAdHolder =
            DynamicAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_dynamic, parent, false))
    }
}

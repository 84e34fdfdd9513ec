/*
 * Displays an AdDynamicPrice cell, again in the admedia_dynamic layout. create inflates the row,
 * and the constructor caches its image, text and mark views. bindAd first calls the inherited
 * bindAdData with the cell's adData and loads standardImageUrl into the image with Picasso. It
 * then makes each text view visible with its value or gone when the value is null, attaches the
 * inline mark, and makes the whole row clickable through onAdClick.
 */
package ad.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.listener.CalendarView.CellData.AdDynamicPrice
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

/**
 * 動的広告用のViewHolder
 */
class DynamicLargeAdHolder private constructor(
    view: View
) : AdViewHolder(view) {

    override val adView: View = view
    private val imageView = adView.findViewById<ImageView>(R.id.img_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.txt_title)!!
    private val bodyView = adView.findViewById<TextView>(R.id.txt_body)!!
    private val actionView = adView.findViewById<TextView>(R.id.txt_action)!!
    /**
     * The mark container is looked up once here and handed to attachImarkInline on each bind.
     */
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.view_admark)!!

    fun bindAd(adDynamic: AdDynamicPrice) {
        val context = adView.context
        val adData = adDynamic.adData
        super.bindAdData(adData)

        Picasso.get().load(adData.standardImageUrl).into(imageView)

        // The title is hidden, not blanked, when it is null, so the layout collapses the space it
        // would take.
        adData.title?.let {
            titleView.visibility = View.VISIBLE
            titleView.text = it
        } ?: run {
            titleView.visibility = View.GONE
        }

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

        // The listener sits on the root view, so a tap anywhere in the row reports this adData.
        adView.setOnClickListener {
            onAdClick(adData)
        }

    }

    companion object {
        fun create(context: Context, parent: ViewGroup): DynamicLargeAdHolder =
            DynamicLargeAdHolder(LayoutInflater.from(context).inflate(R.layout.admedia_dynamic, parent, false))
    }

}

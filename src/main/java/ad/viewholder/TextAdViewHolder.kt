/*
 * Row holder for text ads, inflated from item_ad_text and bound from a CellData.AdDynamicPlane.
 * Its bind runs in the same order as the image holder. It stores the creative and loads the
 * standard image with Picasso. It shows or hides the title, description and principal by whether
 * each is null, attaches the inline icon, then sets the row click.
 */
package ad.viewholder

import app.calendar.listener.CalendarView.CellData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

class TextAdViewHolder private constructor(baseView: View) : AdViewHolder(baseView) {
    companion object {
        fun create(context: Context, parent: ViewGroup): TextAdViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_ad_text, parent, false)

            return TextAdViewHolder(
                view
            )
        }
    }

    override val adView: View
        get() = itemView

    /**
     * Resolved once when the holder is constructed; !! turns a missing id into a
     * NullPointerException at that point.
     */
    private val imageView = adView.findViewById<ImageView>(R.id.textads_image)!!
    private val titleView = adView.findViewById<TextView>(R.id.textads_title)!!
    private val bodyView = adView.findViewById<TextView>(R.id.textads_body)!!
    private val actionView = adView.findViewById<TextView>(R.id.textads_action)!!
    private val imarkLayout = adView.findViewById<FrameLayout>(R.id.textads_imark_layout)!!

    fun bind(adDynamic: CellData.AdDynamicPlane) {
        val context = adView.context
        val adData = adDynamic.adData
        bindAdData(adData)
        Picasso.get().load(adData.standardImageUrl).into(imageView)

        // Null hides the view. Non-null must also reset it to VISIBLE, since a recycled holder may
        // have hidden it for an earlier ad.
        adData.title?.let {
            titleView.visibility = View.VISIBLE
            titleView.text = it
        } ?: run {
            titleView.visibility = View.GONE
        }

        adData.description?.let {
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

        // Removes the icon added by the previous bind before adding a new one tied to this adData.
        attachImarkInline(imarkLayout, adData, adData.imarkText, adData.imarkOptoutUrl)

        adView.setOnClickListener {
            onAdClick.invoke(adData)
        }
    }
}

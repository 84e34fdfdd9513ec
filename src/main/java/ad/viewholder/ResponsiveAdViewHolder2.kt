/*
 * Binds one small responsive ad cell. `create` inflates the layout and wraps it in a holder, whose
 * initialisers look up the image, title, description and ad-mark views. `bindAd` then fills those
 * views from a single ad's data. It first hands the data to the base holder's `bindAdData`, loads
 * the standard image with Picasso, attaches the inline mark, and sets a click listener on the
 * whole cell that forwards the same data to `onAdClick`. On a reused holder, a later `bindAd` call
 * overwrites the texts and replaces the listener.
 */
package ad.viewholder

import ad.creative.AdCreative
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.listener.CalendarView
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ycalendar.R

class ResponsiveAdViewHolder2 private constructor(
    private val rootView: View
) : AdViewHolder(rootView) {
    companion object {
        fun create(context: Context, parent: ViewGroup): ResponsiveAdViewHolder2 {
            val view: View = LayoutInflater.from(context).inflate(R.layout.ad_cell_responsive_s, parent, false)
            return ResponsiveAdViewHolder2(view)
        }
    }

    /**
     * Each `!!` throws during construction if the inflated layout has no view with that id.
     */
    private val imageView: ImageView = rootView.findViewById(R.id.adCellImageView)!!
    private val titleView: TextView = rootView.findViewById(R.id.titleTextView)!!
    private val descriptionView: TextView = rootView.findViewById(R.id.descriptionTextView)!!
    private val adMarkView: FrameLayout = rootView.findViewById(R.id.adMarkFrame)!!

    override val adView: View
        get() {
            return rootView
        }

    fun bindAd(adResponsiveSmall: CalendarView.CellData.AdResponsiveSmall) {
        val context = rootView.context
        val adData = adResponsiveSmall.adData
        super.bindAdData(adData)

        Picasso.get().load(adData.standardImageUrl).into(imageView)
        titleView.text = adData.title
        descriptionView.text = adData.principal
        attachImarkInline(adMarkView, adData, adData.imarkText, adData.imarkOptoutUrl)
        rootView.setOnClickListener { view ->
            onAdClicked(adData, view)
        }
    }

    private fun onAdClicked(adData: AdCreative.ResponsiveSmallAdData, view: View) {
        onAdClick.invoke(adData)
    }
}

package ad.viewholder

import app.calendar.listener.CalendarView.CellData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.t_2

class ImageAdViewHolder private constructor(baseView: View) : AdViewHolder(baseView) {
    companion object {
        fun create(context: Context, parent: ViewGroup): ImageAdViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_ad_image, parent, false)

            return ImageAdViewHolder(
                view
            )
        }
    }

    /**
     * Views below are looked up once, when the holder is created.
     */
    override fun getAdView(): View = itemView

    private val imageView = getAdView().findViewById<ImageView>(R.id.imageads_image)
    private val titleView = getAdView().findViewById<TextView>(R.id.imageads_title)
    private val bodyView = getAdView().findViewById<TextView>(R.id.imageads_body)
    private val actionView = getAdView().findViewById<TextView>(R.id.imageads_action)
    private val imarkLayout = getAdView().findViewById<FrameLayout>(R.id.imageads_imark_layout)

    /**
     * Rebinding a recycled row must set every view, so each optional field explicitly shows or
     * hides its view.
     */
    fun bind(adDynamic: CellData.AdDynamicBadgeCell) {
        val context = getAdView().context
        val adData = adDynamic.adData
        bindAdData(adData)
        // A null URL is passed as an empty string so the call always gets a non-null argument.
        t_2.i(context, adData.standardImageUrl ?: "",
            imageView)

        // Missing text hides the view with GONE, so it takes no space and leaves no text from an
        // earlier ad.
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

        attachImarkInline(imarkLayout, adData, adData.imarkText2, adData.imarkOptoutUrl)

        // Set on each bind, replacing the old listener, so a tap reports the ad bound now.
        getAdView().setOnClickListener {
            onAdClick.invoke(adData)
        }
    }
}

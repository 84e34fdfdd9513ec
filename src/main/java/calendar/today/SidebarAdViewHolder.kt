/*
 * Hosts one sidebar ad inside a RecyclerView row. create inflates the row, and construction wires
 * the start callback on the SidebarAdView. The listener setters forward click and image-error
 * callbacks to that view. bind picks the SidebarAdView bind method that matches the item's
 * AdViewType. After bind, isEmpty and adData tell callers whether the row shows a placeholder and
 * which creative it shows.
 */
package calendar.today

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ad.creative.AdCreative
import app.calendar.today.CalendarPageView.AdViewType
import app.calendar.today.CalendarPageView.DayItem
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.common.ad.SidebarAdView

class SidebarAdViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    val rootView: View = view

    /**
     * True only after binding a HiddenAdView item. It is set from the item before any view work
     * happens.
     */
    var isEmpty: Boolean = false
        private set

    /**
     * Creative of the last non-hidden item bound; null until such an item is bound.
     */
    var adData: AdCreative? = null
        private set

    /**
     * The start callback is registered once per holder, so it stays in place across rebinds. It
     * hands the started ad view to setAdView and ignores the second argument.
     */
    private val sidebarAdView: SidebarAdView = view.findViewById<SidebarAdView>(R.id.layout_sidebar_ad).apply {
        startAdListener = { adView, _ ->
            setAdView(adView)
        }
    }

    /**
     * Each of these setters assigns its callback on the shared SidebarAdView, so a later call
     * replaces the earlier listener.
     */
    fun setOnClickAdImarkListener(listener: (imarkUrl: String, adCreative: AdCreative) -> Unit) {
        sidebarAdView.clickAdImarkListener = listener
    }

    fun setOnClickAdListener(listener: (descriptionLabel: String, adCreative: AdCreative) -> Unit) {
        sidebarAdView.clickAdListener = listener
    }

    fun setOnErrorImageAdListener(listener: () -> Unit) {
        sidebarAdView.onErrorImageAdDataListener = listener
    }

    fun bind(data: DayItem.AdItem) {
        isEmpty = (data.adData is AdViewType.HiddenAdView)
        // Every displayable variant takes the same two steps: call its own bind method with the
        // creative, then keep that creative in adData. For example, a TextAdView goes to
        // bindTextAd.
        when (val adData = data.adData) {
            is AdViewType.DynamicBadgeAdView -> {
                sidebarAdView.bindSimpleAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicPlaneAdView -> {
                sidebarAdView.bindCompactAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicPriceAdView -> {
                sidebarAdView.bindPriceAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicPriceBadgeAdView -> {
                sidebarAdView.bindSalePriceAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicPriceRatingAdView -> {
                sidebarAdView.bindPriceTagAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicPriceRatingBadgeAdView -> {
                sidebarAdView.bindDiscountAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicRatingAdView -> {
                sidebarAdView.bindRatingAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.DynamicRatingBadgeAdView -> {
                sidebarAdView.bindRatingBadgeAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.ImageAdView -> {
                sidebarAdView.bindOverlayImageAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.ResponsiveSmallAdView -> {
                sidebarAdView.bindPrincipalPriceAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.ResponsiveBigAdView -> {
                sidebarAdView.bindPrincipalAd(adData.adData)
                this.adData = adData.adData
            }
            is AdViewType.TextAdView -> {
                sidebarAdView.bindTextAd(adData.adData)
                this.adData = adData.adData
            }
            // HiddenAdView is matched as a value rather than with is, and it only inflates a
            // placeholder.
            AdViewType.HiddenAdView -> {
                sidebarAdView.inflatePlaceholder()
            }
        }
    }

    companion object {
        /**
         * attachToRoot is false, so the parent supplies layout params while RecyclerView attaches
         * the view itself.
         */
        fun create(context: Context, parent: ViewGroup): SidebarAdViewHolder {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.list_item_sidebar_ad, parent, false)
            return SidebarAdViewHolder(view)
        }
    }
}

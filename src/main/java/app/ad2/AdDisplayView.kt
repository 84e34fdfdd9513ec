/*
 * Declares what a view must do for an ad slot: show or hide the ad, switch its visibility, show
 * loading, plain messages and errors, and open a dialog or detail screen for a NativeAd. It also
 * extends DisposableReceiver<StampCategoryListener>. The ad to show is passed as a single
 * AdContent case, and each case wraps exactly one creative data type.
 */
package app.ad2

import ad.creative.AdCreative.DynamicBadgeAdData
import ad.creative.AdCreative.DynamicPlaneAdData
import ad.creative.AdCreative.DynamicPriceAdData
import ad.creative.AdCreative.DynamicPriceBadgeAdData
import ad.creative.AdCreative.DynamicPriceRatingAdData
import ad.creative.AdCreative.DynamicPriceRatingBadgeAdData
import ad.creative.AdCreative.DynamicRatingAdData
import ad.creative.AdCreative.DynamicRatingBadgeAdData
import ad.creative.AdCreative.ImageAdData
import ad.creative.AdCreative.ResponsiveBigAdData
import ad.creative.AdCreative.ResponsiveSmallAdData
import ad.creative.AdCreative.TextAdData
import app.feedback.NativeAd
import app.stamp.select.StampCategoryListener
import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface AdDisplayView: DisposableReceiver<StampCategoryListener> {
    /**
     * Sealed, so a when over AdContent can omit else, and adding a case makes every such
     * exhaustive when fail to compile until the new case is handled. None carries no data and is a
     * single shared object.
     */
    sealed class AdContent {
        object None : AdContent()
        data class Image(val adData: ImageAdData) : AdContent()
        data class DynamicPlane(val adData: DynamicPlaneAdData) : AdContent()
        data class DynamicRating(val adData: DynamicRatingAdData) : AdContent()
        data class DynamicBadge(val adData: DynamicBadgeAdData) : AdContent()
        data class DynamicRatingBadge(val adData: DynamicRatingBadgeAdData) : AdContent()
        data class DynamicPrice(val adData: DynamicPriceAdData) : AdContent()
        data class DynamicPriceBadge(val adData: DynamicPriceBadgeAdData) : AdContent()
        data class DynamicPriceRating(val adData: DynamicPriceRatingAdData) : AdContent()
        data class DynamicPriceRatingBadge(val adData: DynamicPriceRatingBadgeAdData) : AdContent()
        data class ResponsiveBig(val adData: ResponsiveBigAdData) : AdContent()
        data class ResponsiveSmall(val adData: ResponsiveSmallAdData) : AdContent()
        data class Text(val adData: TextAdData) : AdContent()
    }
    /**
     * Visibility and the logging flag are passed together, so every call has to give both.
     */
    fun setAdVisibility(visible: Boolean, isAdTagLoggingEnabled: Boolean)
    fun showMessage(message: String)
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    /**
     * The ad may be null here and in showAdDetail, so implementations have to handle a missing ad.
     */
    fun showAdDialog(nativeAd: NativeAd?)
    fun showAdDetail(nativeAd: NativeAd?)
    fun showAd(adContent: AdContent)
    fun hideAd()
}

// Stand-in for the ads SDK's native ad client (the SDK and its ad server are not available here).
// loadAd answers at once, on the calling thread, with one plain ad built from the request: the
// ad unit, the kind of ad asked for, and the keyword. The kind is the design code set for the unit
// (setDesignCode, or the system property "ycalendar.ad.designCode.<unit>"; "ydn_infeed_002", the
// big responsive ad, when none is set); the design code "none" makes the unit answer with no ad.
// The image is the ad server stand-in's placeholder (server.AdServer), at the base URL of the
// system property "ycalendar.ad.baseUrl" (http://127.0.0.1 when unset). destroy drops the ad.
package overlay

import android.content.Context
import app.error.ErrorInfo
import app.feedback.NativeAd

class NativeAdClient(val context: Context?, val adUnitId: String) {
    var autoload: Boolean = true
    var listener: NativeAdListener? = null
    private var keyword: String? = null
    private var nativeAd: NativeAd? = null
    private var destroyed = false

    val isAvailable: Boolean
        get() = nativeAd != null

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun clearKeyword() {
        keyword = null
    }

    fun getNativeAd(): NativeAd? = nativeAd

    fun loadAd() {
        if (destroyed) {
            listener?.onFailed(ErrorInfo(-1, "client destroyed"))
            return
        }
        val code = designCodeFor(adUnitId)
        nativeAd = if (code == NO_AD) null else buildAd(code)
        listener?.onLoaded()
    }

    fun destroy() {
        destroyed = true
        nativeAd = null
        listener = null
    }

    private fun buildAd(code: String): NativeAd {
        val name = "$adUnitId ad" + if (keyword != null) " (signed in)" else ""
        return NativeAd(
            designCode = code,
            title = "Ad: $name",
            description = "Text of the $name",
            displayUrl = "127.0.0.1",
            imageUrl = System.getProperty("ycalendar.ad.baseUrl", "http://127.0.0.1") + "/ad/$adUnitId.png",
            lpUrl = "http://127.0.0.1/ad/$adUnitId/lp",
            principal = "Advertiser",
            price = "1,000",
            rating = "3.5",
            ratingCount = "(12)",
            badgeText = "SALE",
            isDiscountBadge = true,
            imarkText = "PR",
            imarkOptoutUrl = "http://127.0.0.1/ad/optout",
        )
    }

    companion object {
        const val NO_AD = "none"
        const val DEFAULT_DESIGN_CODE = "ydn_infeed_002"
        private val designCodes = HashMap<String, String>()

        @JvmStatic
        fun setDesignCode(adUnitId: String, designCode: String?) {
            synchronized(designCodes) {
                if (designCode == null) designCodes.remove(adUnitId) else designCodes[adUnitId] = designCode
            }
        }

        @JvmStatic
        fun designCodeFor(adUnitId: String): String =
            synchronized(designCodes) { designCodes[adUnitId] }
                ?: System.getProperty("ycalendar.ad.designCode.$adUnitId")
                ?: DEFAULT_DESIGN_CODE
    }
}

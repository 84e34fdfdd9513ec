/*
 * Passes a URL from the overlay icon's tap to the sidebar's clickAdImarkListener, together with
 * the image ad data. Null or blank URLs are dropped.
 */
package jp.co.weltalin.android.ycalendar.presentation.common.ad

import ad.creative.AdCreative
import overlay.StringCallback

internal class ImarkClickListener(
    private val sidebarAdView: SidebarAdView,
    private val adData: AdCreative.ImageAdData
) : StringCallback {
    override fun onValue(url: String?) {
        if (!url.isNullOrBlank()) {
            sidebarAdView.clickAdImarkListener?.let { it(url, adData) }
        }
    }
}

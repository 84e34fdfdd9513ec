package jp.co.weltalin.android.ycalendar.data.source.api.ad

import android.content.Context
import overlay.NativeAdClient

/**
 * Makes the ads SDK's native ad client for an ad unit; the unit is named by its lower-case id
 * ("today_view", "monthly_event_list", ...).
 */
class AdWrapper(private val context: Context) {
    fun createYjNativeAdClient(adUnitId: AdUnitId): NativeAdClient =
        NativeAdClient(context.applicationContext ?: context, adUnitId.name.lowercase())
}

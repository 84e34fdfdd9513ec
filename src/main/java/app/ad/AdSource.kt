package app.ad

import ad.creative.AdResult
import ad.creative.Visibility
import app.feedback.NativeAd
import async.AsyncValue

interface AdSource {
    /**
     * Each request takes the access token; the result arrives asynchronously as AsyncValue.
     */
    fun getAd(accessToken: String): AsyncValue<AdResult>

    val visibility: Visibility
    val nativeAd: NativeAd?
    fun clear()
}

package app.ad

import ad.creative.AdResult
import ad.creative.Visibility
import app.feedback.NativeAd
import io.reactivex.Single

interface AdSource {
    /**
     * Each request takes the access token (null when signed out); the result arrives
     * asynchronously as a Single.
     */
    fun getAd(accessToken: String?): Single<AdResult>

    fun getVisibility(): Visibility
    fun getNativeAd(): NativeAd?
    fun clear()
}

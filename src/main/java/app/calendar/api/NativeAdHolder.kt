package app.calendar.api

import ad.creative.AdResult
import ad.creative.Visibility
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdUnitId
import app.feedback.NativeAd

interface NativeAdHolder {
    fun clear()
    fun isAdAvailable(): Boolean
    /**
     * getNativeAd may return null, while getAdUnitId and getVisibility must always yield a value.
     */
    fun getAdUnitId(): AdUnitId
    fun loadAdItems(): io.reactivex.Single<AdResult>
    fun getNativeAd(): NativeAd?
    fun getVisibility(): Visibility
}

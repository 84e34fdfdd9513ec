/*
 * Loads one native ad per ad unit and turns it into an AdResult. getAd builds a fresh client for
 * the subclass's adUnitId and attaches a listener whose callbacks resolve the Single with
 * onSuccess, so failures arrive as AdResult.Error values rather than as Single errors; it then
 * destroys the previous client and starts the load. The raw ad is cached only when its converted
 * result passed the unit's checkAdData; getNativeAd returns that cache, clear() empties it and
 * destroys the current client, and getVisibility reads the unit's flag from the cached calendar
 * info.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.ad

import ad.creative.AdCreative
import ad.creative.AdResult
import ad.creative.Visibility
import app.ad.AdSource
import app.error.ErrorInfo
import app.calendar.info.CalendarInfoCache
import io.reactivex.Single
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.feedback.NativeAd
import overlay.NativeAdClient
import overlay.NativeAdListener

sealed class AdApiImpl(
    private val adWrapper: AdWrapper,
    private val calendarInfoManager: CalendarInfoCache,
    private val adConverter: AdConverter
) : AdSource {

    abstract val adUnitId: AdUnitId
    /**
     * Holds the client of the latest load; each subclass creates one at construction, and getAd
     * replaces it.
     */
    protected abstract var nativeAdClient: NativeAdClient
    /**
     * The raw ad from the last load that converted and passed checkAdData; it is null after
     * clear(), after any failed or rejected load, or before any load.
     */
    private var nativeAdData: NativeAd? = null

    /**
     * A unit-specific filter on converted ads; false turns a successful conversion into
     * TypeFailed.
     */
    abstract fun checkAdData(adData: AdCreative): Boolean

    /**
     * The client object stays assigned after clear(), and the next getAd calls destroy() on it
     * again before replacing it.
     */
    override fun clear() {
        nativeAdData = null
        nativeAdClient.destroy()
    }

    /**
     * Nothing loads until subscription, and each subscription builds and loads its own client.
     */
    override fun getAd(accessToken: String?): Single<AdResult> = Single.create { emitter ->
        val client = adWrapper.createYjNativeAdClient(adUnitId)
        client.apply {
            autoload = false
            // A null token calls clearKeyword() instead of setting a keyword.
            accessToken?.let { setKeyword(it) } ?: clearKeyword()
            listener = object : NativeAdListener {
                override fun onLoaded() {
                    // When an ad is available it is converted; the raw ad is kept only on Success,
                    // so an ad rejected by checkAdData is not returned by getNativeAd.
                    if (isAvailable) {
                        val nativeAd = client.getNativeAd()
                        val adLoadedResult = convertNativeToLoadResult(nativeAd)
                        nativeAdData = if (adLoadedResult is AdResult.Success) nativeAd else null
                        emitter.onSuccess(adLoadedResult)
                    } else {
                        // A load that finishes with no ad available maps to Nothing.
                        nativeAdData = null
                        emitter.onSuccess(AdResult.Error(AdResult.ErrorDetails.Nothing))
                    }
                }

                fun onNotExistAvailableAd() {
                    nativeAdData = null
                    emitter.onSuccess(AdResult.Error(AdResult.ErrorDetails.NotExist))
                }

                // The result is emitted before logging; the error code and message are added only
                // when errorInfo and its message are non-null.
                override fun onFailed(errorInfo: ErrorInfo?) {
                    nativeAdData = null
                    emitter.onSuccess(AdResult.Error(AdResult.ErrorDetails.Failed))
                    EventLogger.sendEvent(
                        EventCode.ActionCode.AD_API_LOAD_FAILED,
                        hashMapOf<EventKey, String>().apply {
                            put(EventKey.ERROR_NAME, "ad_sdk_error_info")
                            put(EventKey.CHECK_POINT, "err")
                            if (errorInfo != null) {
                                put(EventKey.ERROR_CODE, errorInfo.code.toString())
                                errorInfo.message?.let { put(EventKey.ERROR_MESSAGE, it) }
                            }
                            // The unit name is lower-cased, so SIDEBAR logs position=sidebar.
                            put(EventKey.EXTRA, "position=${this@AdApiImpl.adUnitId.name.lowercase()}")
                        }
                    )
                }
            }
        }
        // The previous client is released first. The new one is stored before loading so that
        // clear() destroys this client, even mid-load.
        nativeAdClient.destroy()
        nativeAdClient = client
        nativeAdClient.loadAd()
    }

    /**
     * A null ad gives Null, a converter error passes through unchanged, and a successful
     * conversion that fails checkAdData gives TypeFailed; a TextAdData on MonthlyEventList, for
     * example, becomes TypeFailed.
     */
    fun convertNativeToLoadResult(yjNativeAdData: NativeAd?): AdResult {
        return if (yjNativeAdData != null) {
            when (val adResult = adConverter.convert(yjNativeAdData)) {
                is AdResult.Success -> {
                    if (checkAdData(adResult.adData)) adResult else AdResult.Error(AdResult.ErrorDetails.TypeFailed)
                }
                is AdResult.Error -> adResult
            }
        } else {
            AdResult.Error(AdResult.ErrorDetails.Null)
        }
    }

    override fun getNativeAd(): NativeAd? {
        return nativeAdData
    }

    override fun getVisibility(): Visibility {
        // Missing calendar info gives Visibility.Null, which is distinct from Hidden.
        val calendarInfo = calendarInfoManager.getInfo() ?: return Visibility.Null
        // This when has no else, so it compiles only while it covers every AdUnitId; a new unit
        // needs a branch here.
        val visibility = when (adUnitId) {
            AdUnitId.TODAY_VIEW -> calendarInfo.isTodayViewAdVisible
            AdUnitId.MONTHLY_EVENT_LIST -> calendarInfo.isMonthlyCalendarAdVisible
            AdUnitId.DETAIL -> calendarInfo.isScheduleDetailAdVisible
            AdUnitId.SIDEBAR -> calendarInfo.isSidebarAdVisible;
            AdUnitId.SCHEDULE_ADD_COMPLETION_DIALOG -> calendarInfo.isCompletionAdVisible
        }
        return if (visibility) Visibility.Visible else Visibility.Hidden
    }

    /**
     * Sets the cache directly, skipping the conversion and checkAdData that getAd applies.
     */
    internal fun setYjNativeAdData(yjNativeAdData: NativeAd) {
        nativeAdData = yjNativeAdData
    }

    class TodayView(adWrapper: AdWrapper, calendarInfoManager: CalendarInfoCache, adConverter: AdConverter) :
        AdApiImpl(adWrapper, calendarInfoManager, adConverter) {

        override val adUnitId = AdUnitId.TODAY_VIEW
        override fun checkAdData(adData: AdCreative): Boolean = true
        /**
         * Created at construction so that the first getAd and clear() have a client to destroy.
         */
        override var nativeAdClient = adWrapper.createYjNativeAdClient(adUnitId)
    }

    class MonthlyEventList(adWrapper: AdWrapper, calendarInfoManager: CalendarInfoCache, adConverter: AdConverter) :
        AdApiImpl(adWrapper, calendarInfoManager, adConverter) {

        override val adUnitId = AdUnitId.MONTHLY_EVENT_LIST
        /**
         * Text ads are rejected here; the other ad types are accepted.
         */
        override fun checkAdData(adData: AdCreative): Boolean = adData !is AdCreative.TextAdData
        override var nativeAdClient = adWrapper.createYjNativeAdClient(adUnitId)
    }

    class Detail(adWrapper: AdWrapper, calendarInfoManager: CalendarInfoCache, adConverter: AdConverter) :
        AdApiImpl(adWrapper, calendarInfoManager, adConverter) {

        override val adUnitId = AdUnitId.DETAIL
        override fun checkAdData(adData: AdCreative): Boolean = adData !is AdCreative.TextAdData
        override var nativeAdClient = adWrapper.createYjNativeAdClient(adUnitId)
    }

    class Sidebar(adWrapper: AdWrapper, calendarInfoManager: CalendarInfoCache, adConverter: AdConverter) :
        AdApiImpl(adWrapper, calendarInfoManager, adConverter) {

        override val adUnitId = AdUnitId.SIDEBAR
        override fun checkAdData(adData: AdCreative): Boolean = true
        override var nativeAdClient = adWrapper.createYjNativeAdClient(adUnitId)
    }

    class ScheduleAddCompletionDialog(adWrapper: AdWrapper, calendarInfoManager: CalendarInfoCache, adConverter: AdConverter) :
        AdApiImpl(adWrapper, calendarInfoManager, adConverter) {

        override val adUnitId = AdUnitId.SCHEDULE_ADD_COMPLETION_DIALOG
        override fun checkAdData(adData: AdCreative): Boolean = true
        override var nativeAdClient = adWrapper.createYjNativeAdClient(adUnitId)
    }
}

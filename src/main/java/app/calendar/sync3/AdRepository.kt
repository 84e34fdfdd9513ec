/*
 * Wraps an ad source so it can serve as the native ad holder. Loads are forwarded with an access
 * token. The ad unit id is chosen from the concrete subtype of the source. Availability is judged
 * only from the calendar info cache, not from the ad source.
 */
package app.calendar.sync3

import app.ad.AdSource
import app.calendar.api.NativeAdHolder
import app.calendar.info.CalendarInfoCache
import app.feedback.NativeAd
import ad.creative.AdResult
import ad.creative.Visibility
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdUnitId
import cybevio.CybevioManager

class AdRepository(
    private val adApi: AdSource,
    private val calendarInfoManager: CalendarInfoCache,
    private val cybeVioManager: CybevioManager
) : NativeAdHolder {

    override fun isAdAvailable(): Boolean {
        return calendarInfoManager.elapsedSinceLoad > 3600000L
    }

    override fun loadAdItems(): Single<AdResult> {
        // An expired token is replaced by null, so the ad request goes out without a token rather
        // than with a stale one.
        return adApi.getAd(if (cybeVioManager.isTokenExpired) null else cybeVioManager.accessToken)
    }

    /**
     * Any source outside the five listed subtypes makes this throw IllegalStateException through
     * error().
     */
    override fun getAdUnitId(): AdUnitId =
        when (adApi) {
            is AdApiImpl.Detail -> AdUnitId.DETAIL
            is AdApiImpl.Sidebar -> AdUnitId.SIDEBAR
            is AdApiImpl.MonthlyEventList -> AdUnitId.MONTHLY_EVENT_LIST
            is AdApiImpl.ScheduleAddCompletionDialog -> AdUnitId.SCHEDULE_ADD_COMPLETION_DIALOG
            is AdApiImpl.TodayView -> AdUnitId.TODAY_VIEW
            else -> error("Unknown Unit Id")
        }

    override fun clear() {
        adApi.clear()
    }

    override fun getNativeAd(): NativeAd? = adApi.getNativeAd()

    override fun getVisibility(): Visibility = adApi.getVisibility()
}

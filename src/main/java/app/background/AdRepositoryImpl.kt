/*
 * Wraps a native ad holder as an Rx stream of load states, logging checkpoints under an event code
 * picked from the ad unit. Each subscription to getAd may clear cached ads, then checks
 * connectivity, then branches on visibility. Only a visible ad emits Empty first and then loads
 * items. It emits End with the creative and completes, or it fails with an error. Error results
 * and stream failures are logged with their details before being passed on.
 */
package app.background

import app.end.AdEndState
import ad.creative.AdCreative
import ad.creative.AdResult
import ad.creative.Visibility
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdUnitId
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.getChannelId
import app.feedback.NativeAd
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.calendar.api.NativeAdHolder
import app.calendar.api.ZodiacProvider
import schedule.service.NativeAdProvider

class AdRepositoryImpl(
    private val adRepository: NativeAdHolder,
    private val deviceNetworkRepository: ZodiacProvider
) : NativeAdProvider {

    /**
     * Maps the holder's ad unit to the action code used by every log call in this class. The when
     * has no else branch, so each new AdUnitId needs its own case here.
     */
    val eventType: EventCode
        get() = when (adRepository.getAdUnitId()) {
            AdUnitId.DETAIL -> EventCode.ActionCode.SRV_EVENT_DETAIL_GET_AD
            AdUnitId.SIDEBAR -> EventCode.ActionCode.SRV_SIDEBAR_GET_AD
            AdUnitId.MONTHLY_EVENT_LIST -> EventCode.ActionCode.SRV_GET_EVENT_LIST_AD
            AdUnitId.SCHEDULE_ADD_COMPLETION_DIALOG -> EventCode.ActionCode.SRV_GET_SCHEDULE_ADD_COMPLETION_DIALOG_AD
            AdUnitId.TODAY_VIEW -> EventCode.ActionCode.SRV_GET_TODAY_VIEW_AD
        }

    override fun getAd(needClear: Boolean): Observable<AdEndState> {
        // The work runs for each subscriber when it subscribes, so nothing is cleared or loaded
        // until someone subscribes.
        return Observable.create { emitter -> subscribeToAd(needClear, emitter) }
    }

    private fun subscribeToAd(clear: Boolean, emitter: ObservableEmitter<AdEndState>) {
        EventLogger.sendCheckPointEventOrDefault(eventType, "start")
        // Clearing happens before the network check, so a clear request takes effect even when the
        // load then fails for lack of connection.
        if (clear) clear()

        if (!deviceNetworkRepository.getZodiac().isConnected) {
            EventLogger.sendCheckPointEventOrDefault(eventType, "network_not_connected")
            emitter.onError(IllegalStateException("Network is not connected"))
            return
        }

        when (adRepository.getVisibility()) {
            Visibility.Hidden -> {
                EventLogger.sendCheckPointEventOrDefault(eventType, "visibility_hidden")
                emitter.onError(CalendarAppException("Ad visibility is hidden"))
            }
            Visibility.Visible -> {
                // Empty is sent before loading starts, so subscribers see a state before the
                // result; a later error still ends the stream.
                emitter.onNext(AdEndState.Empty)
                val subscription = adRepository.loadAdItems().subscribe(
                    { result ->
                        if (result is AdResult.Success) {
                            logAdSuccess(result.adData)
                            emitter.onNext(AdEndState.End(result.adData))
                            emitter.onComplete()
                        } else if (result is AdResult.Error) {
                            logAdError(result.errorDetails)
                            emitter.onError(
                                CalendarAppException(
                                    "Failed to get ad: ${result.errorDetails}"
                                )
                            )
                        }
                    },
                    { error ->
                        EventLogger.sendErrorEventOrDefault(eventType, "end_err", error)
                        emitter.onError(error)
                    }
                )
                // Disposing the outer subscription also disposes the inner load, so a dropped
                // subscriber stops the ad request.
                emitter.setDisposable(subscription)
            }
            Visibility.Null -> {
                EventLogger.sendCheckPointEventOrDefault(eventType, "visibility_null")
                emitter.onError(CalendarAppException("Ad visibility is null"))
            }
        }
    }

    override fun clear() {
        adRepository.clear()
    }

    override fun getNativeAd(): NativeAd? = adRepository.getNativeAd()

    fun logAdSuccess(adData: AdCreative) {
        val params = HashMap<EventKey, String>()
        params[EventKey.CHECK_POINT] = "end"
        // Logs the creative's channel id as the design code; a channel id of 5 would give
        // "design_code=5".
        params[EventKey.EXTRA] = "design_code=${adData.getChannelId()}"
        EventLogger.sendEvent(eventType, params)
    }

    fun logAdError(errorDetails: AdResult.ErrorDetails) {
        // Turns each error kind into a lowercase tag; for example, TypeFailed is logged as
        // "detail=type_failed" in the EXTRA field.
        val detail = when (errorDetails) {
            AdResult.ErrorDetails.Null -> "null"
            AdResult.ErrorDetails.Nothing -> "nothing"
            AdResult.ErrorDetails.NotExist -> "not_exist"
            AdResult.ErrorDetails.Failed -> "failed"
            AdResult.ErrorDetails.Unknown -> "unknown"
            AdResult.ErrorDetails.TypeFailed -> "type_failed"
        }
        val extra = "detail=$detail"
        val params = HashMap<EventKey, String>()
        params[EventKey.CHECK_POINT] = "end_data_err"
        params[EventKey.EXTRA] = extra
        EventLogger.sendEvent(eventType, params)
    }
}

/*
 * Wraps a native ad provider behind the AdView contract. Each refreshAd call pushes a signal
 * through the subject, and adStateFlow turns that signal into a fresh ad request whose result is
 * mapped to Shown or Hidden. Failed requests become Hidden instead of ending the stream. The
 * hidden flag is reset to false when each request starts. bindAdView registers the native ad with
 * the overlay and adds any views given to setInvisibleViews as obstructions, so setInvisibleViews
 * must be called first. releaseAd unregisters the ad and clears the provider.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import schedule.service.NativeAdProvider
import android.content.Context
import android.view.View
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import overlay.NativeAdOverlay
import scheduler.SchedulerProvider
import overlay.FriendlyObstruction
import overlay.ObstructionPurpose

class AdController(
    private val adService: NativeAdProvider,
    scheduleProvider: SchedulerProvider
) : AdView {

    private var hidden = false
    private var invisibleViews: Array<FriendlyObstruction> = arrayOf()
    private val adPublishSubject: PublishSubject<Unit> = PublishSubject.create()

    override val adStateFlow: Observable<CalendarView2.AdStatus> =
        adPublishSubject
            .switchMap {
                setHidden(false)
                NativeAdOverlay.unregister(adService.getNativeAd())
                return@switchMap adService.getAd(false)
                    .subscribeOn(scheduleProvider.io())
                    .map(AdStateMapper)
                    .onErrorReturnItem(CalendarView2.AdStatus.Hidden)
            }

    fun setInvisibleViews(vararg invisibleViewList: View) {
        invisibleViews = invisibleViewList.map {
            FriendlyObstruction(
                it,
                ObstructionPurpose.NOT_VISIBLE,
                "transparent FriendlyObstruction"
            )
        }.toTypedArray()
    }

    override fun bindAdView(adView: View) {
        if (invisibleViews.isEmpty()) {
            NativeAdOverlay.register(adService.getNativeAd(), adView)
        } else {
            NativeAdOverlay.registerWithObstructions(
                adService.getNativeAd(),
                adView,
                *invisibleViews
            )
        }
    }

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun loadAd(context: Context) {
        NativeAdOverlay.load(adService.getNativeAd(), context)
    }

    override fun isHidden() = hidden

    override fun refreshAd() {
        adPublishSubject.onNext(Unit)
    }

    override fun releaseAd() {
        NativeAdOverlay.unregister(adService.getNativeAd())
        adService.clear()
    }
}

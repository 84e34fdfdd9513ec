package jp.co.weltalin.android.ycalendar.presentation.calendar

import schedule.service.NativeAdProvider
import android.content.Context
import android.view.View
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import overlay.NativeAdOverlay
import scheduler.SchedulerProvider
import t6.f_2
import t6.g_2

class AdController(
    private val adService: NativeAdProvider,
    scheduleProvider: SchedulerProvider
) : AdView {

    private var hidden = false
    private var invisibleViews: Array<f_2> = arrayOf()
    private val adPublishSubject: PublishSubject<Unit> = PublishSubject.n0()

    /**
     * refreshAd pushes Unit into adPublishSubject, the source of this flow. The block clears
     * hidden and drops the old overlay registration before asking for a new ad, with
     * AdState.Hidden as the fallback argument.
     */
    override val adStateFlow: Observable<CalendarView2.AdState> =
        adPublishSubject
            .d0 {
                setHidden(false)
                NativeAdOverlay.unregister(adService.nativeAd)
                return@d0 adService.getAd(false)
                    .b0(scheduleProvider.io())
                    .L(AdStateMapper)
                    .Q(CalendarView2.AdState.Hidden)
            }

    /**
     * Each call replaces the earlier list and marks every view NOT_VISIBLE. Call it before
     * bindAdView, which reads the list.
     */
    fun setInvisibleViews(vararg invisibleViewList: View) {
        invisibleViews = invisibleViewList.map {
            f_2(
                it,
                g_2.NOT_VISIBLE,
                "transparent FriendlyObstruction"
            )
        }.toTypedArray()
    }

    override fun bindAdView(adView: View) {
        // With no views set, the ad is registered without obstructions.
        if (invisibleViews.isEmpty()) {
            NativeAdOverlay.register(adService.nativeAd, adView)
        } else {
            NativeAdOverlay.registerWithObstructions(
                adService.nativeAd,
                adView,
                *invisibleViews
            )
        }
    }

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun loadAd(context: Context) {
        NativeAdOverlay.load(adService.nativeAd, context)
    }

    override fun isHidden() = hidden

    override fun refreshAd() {
        adPublishSubject.d(Unit)
    }

    /**
     * The overlay is unregistered before the provider is cleared.
     */
    override fun releaseAd() {
        NativeAdOverlay.unregister(adService.nativeAd)
        adService.clear()
    }
}

/*
 * Links the event dialog's actions to view updates and to matching logging callbacks, and loads an
 * ad creative to render. Most handlers make one view call and then one EventMenuListener call, so
 * every logged event follows its screen change. onDateSelected asks the two repositories whether
 * an ad is available and whether its slot is selected for the chosen date. onClose loads the ad
 * off the main thread, turns the creative into an AdContent for the view, and hands the
 * subscription to the view.
 */
package app.ad2

import ad.creative.AdCreative
import app.ad2.AdDisplayView.AdContent
import app.calendar.api.DateLabelFormatter
import app.calendar.api.FolderRepository
import app.calendar.model.Unixtime
import app.end.AdEndState
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import scheduler.SchedulerProvider
import schedule.service.NativeAdProvider
import java.util.Calendar

class CalendarAdPresenter(
    private val view: AdDisplayView,
    private val logSender: EventMenuListener,
    private val adService: NativeAdProvider,
    private val calendarSettingsRepository: FolderRepository,
    private val holidayRepository: DateLabelFormatter,
    private val schedulerProvider: SchedulerProvider
) : EventActionHandler {
    override fun showEventDetail(calendarType: CalendarView2.ViewMode, adType: String) {
        // The ad is shown first and then logged through onMove, whose "show" checkpoint records
        // the impression.
        view.showAdDialog(adService.getNativeAd())
        logSender.onMove(calendarType, adType)
    }

    override fun dismissDialog() {
        // This only clears the provider; nothing is logged and the view is not touched.
        adService.clear()
    }

    override fun saveEvent(calendarType: CalendarView2.ViewMode, url: String, adType: String) {
        view.showMessage(url)
        logSender.onCopy(calendarType, adType)
    }

    override fun deleteEvent(calendarType: CalendarView2.ViewMode) {
        view.hideAd()
        logSender.onMarkDone(calendarType)
    }

    override fun showDatePicker() {
        view.showAdDetail(adService.getNativeAd())
    }

    override fun showEditor(calendarType: CalendarView2.ViewMode) {
        view.hideLoading()
        logSender.onDelete(calendarType)
    }

    override fun updateEvent(calendarType: CalendarView2.ViewMode, url: String, adType: String) {
        view.showError(url)
        logSender.onShare(calendarType, adType)
    }

    override fun showRepeat(calendarType: CalendarView2.ViewMode) {
        view.showLoading()
        logSender.onEdit(calendarType)
    }

    override fun showMenu(calendarType: CalendarView2.ViewMode) {
        view.showLoading()
        logSender.onComplete(calendarType)
    }

    override fun onDateSelected(calendar: Calendar) {
        // Both conditions must hold: folder state isShow must be true, and the label for the date
        // must be non-empty. A null label fails the == true check, and so does an empty one.
        val isAdAvailable = calendarSettingsRepository.getFolderState().isShow && holidayRepository.formatDate(Unixtime.fromMillis(calendar.timeInMillis))?.isNotEmpty() == true
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a Monday passes 2 to
        // containsDayOfWeekNumber.
        val isAdSlotSelected = calendarSettingsRepository.getFolderSelection().containsDayOfWeekNumber(calendar.get(Calendar.DAY_OF_WEEK))
        view.setAdVisibility(isAdAvailable, isAdSlotSelected)
    }

    override fun onClose() {
        // Loading runs on the io scheduler and results arrive on the ui scheduler, so the view
        // calls below happen on the UI thread.
        val disposable = adService.getAd()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Only a finished load carries a creative to show
                if (it is AdEndState.End) {
                    dispatchState(it.adData)
                }
            }, {
                // A failed load shows AdContent.None instead of leaving the previous content in
                // place.
                view.showAd(AdContent.None)
            }, {
                // Do nothing
            })

        // The presenter keeps no reference to the subscription; only the view can cancel the
        // pending load.
        view.setDisposable(disposable)
    }

    private fun dispatchState(adCreative: AdCreative) {
        // Each AdCreative subtype maps to the AdContent case of the same name, which wraps the
        // creative unchanged.
        when (adCreative) {
            is AdCreative.TextAdData -> view.showAd(AdContent.Text(adCreative))
            is AdCreative.ImageAdData -> view.showAd(AdContent.Image(adCreative))
            is AdCreative.ResponsiveSmallAdData -> view.showAd(AdContent.ResponsiveSmall(adCreative))
            is AdCreative.ResponsiveBigAdData -> view.showAd(AdContent.ResponsiveBig(adCreative))
            is AdCreative.DynamicPlaneAdData -> view.showAd(AdContent.DynamicPlane(adCreative))
            is AdCreative.DynamicBadgeAdData -> view.showAd(AdContent.DynamicBadge(adCreative))
            is AdCreative.DynamicRatingAdData -> view.showAd(AdContent.DynamicRating(adCreative))
            is AdCreative.DynamicRatingBadgeAdData -> view.showAd(AdContent.DynamicRatingBadge(adCreative))
            is AdCreative.DynamicPriceAdData -> view.showAd(AdContent.DynamicPrice(adCreative))
            is AdCreative.DynamicPriceBadgeAdData -> view.showAd(AdContent.DynamicPriceBadge(adCreative))
            is AdCreative.DynamicPriceRatingAdData -> view.showAd(AdContent.DynamicPriceRating(adCreative))
            is AdCreative.DynamicPriceRatingBadgeAdData -> view.showAd(AdContent.DynamicPriceRatingBadge(adCreative))
        }
    }
}

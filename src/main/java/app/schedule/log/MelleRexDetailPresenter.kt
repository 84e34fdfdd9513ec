/*
 * Loads one schedule by its EventReference and tells the view which detail layout to show.
 * loadEvent runs the repository lookup on the io scheduler and delivers the result on the ui
 * scheduler. applyMelleRexLayout then asks DetermineMelleRexLayout for a result built from the
 * event's uxData and picks either the basic layout or one genre layout. The subscription is handed
 * to the view through setDisposable, so the view holds it. A failed lookup is reported and shown
 * as a load error instead.
 */
package app.schedule.log

import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import app.log2.ErrorReporter
import schedule.service.ScheduleRepository
import scheduler.SchedulerProvider

/**
 * スケジュールの基本表示/SmartUX表示を決定してViewに渡す実装。
 */
class MelleRexDetailPresenter(
    private val view: MelleRexDetailView,
    private val logger: ScheduleDetailLogger,
    private val scheduleService: ScheduleRepository,
    private val determineMelleRexLayout: DetermineMelleRexLayout
) : ScheduleDetailPresenter {

    /**
     * Supplies the io and ui schedulers that loadEvent switches between.
     */
    private val scheduler: SchedulerProvider = PresenterFactory.createDefaultClock()

    override fun loadEvent(eventUniqueKey: EventReference) {
        scheduleService.getEventByKey(eventUniqueKey)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({ event ->
                    applyMelleRexLayout(event)
                    // This is logged only after the layout call and only on success; an error or
                    // an empty completion logs nothing.
                    logger.logHasFolder(event.folder != null)
                }, {
                    ErrorReporter.report(it)
                    view.showMelleRexLoadError()
                }, {
                    view.showSubscriptionCancelled()
                }).also { view.setDisposable(it) }
    }

    private fun applyMelleRexLayout(event: Schedule) {
        // Only Schedule.Internal carries uxData, so any other schedule type passes null to
        // execute.
        val uxData = (event as? Schedule.Internal)?.uxData
        val result = determineMelleRexLayout.execute(uxData)

        when (result) {
            is DetermineMelleRexLayout.Result.BasicLayout -> {
                view.showBasicLayout(event)

                // Only these three reasons are sent to the logger; any other reason shows the
                // basic layout without logging.
                when (result.reason) {
                    DetermineMelleRexLayout.Reason.UxDetailNotFound,
                    DetermineMelleRexLayout.Reason.UxGenreNotFound,
                    DetermineMelleRexLayout.Reason.NotHasNecessaryProperty -> logger.logBasicLayoutReason(result.reason.name)
                    else -> {
                        // do nothing
                    }
                }
            }

            is DetermineMelleRexLayout.Result.MelleRexLayout -> when (uxData?.meta?.genre) {
                // A MelleRexLayout result with a null or unlisted genre still falls back to the
                // basic layout.
                Genre.Beauty -> view.showMelleRexLayoutForBeauty(event)
                Genre.Gourmet -> view.showMelleRexLayoutForGourmet(event)
                Genre.Travel -> view.showMelleRexLayoutForTravel(event)
                Genre.Train -> view.showMelleRexLayoutForTrain(event)
                Genre.Delivery -> view.showMelleRexLayoutForDelivery(event)
                // Two genres share the sports layout.
                Genre.Sports, Genre.Otoku -> view.showMelleRexLayoutForSports(event)
                Genre.Dp -> view.showMelleRexLayoutForDp(event)
                else -> view.showBasicLayout(event)
            }
        }
    }
}

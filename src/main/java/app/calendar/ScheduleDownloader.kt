/*
 * Presenter that runs a full schedule download and turns the stream of sync progress into
 * percentages for ScheduleDownloadView. startDownload subscribes on the scheduler's io side and
 * observes on its main-thread side, so every view call runs on the main thread. The subscription
 * goes to the view through setDisposable, which leaves its lifetime to the view. Progress types
 * not matched below are ignored. Under Rx rules, a stream ends in either error or completion,
 * never both.
 */
package app.calendar

import app.log2.ErrorReporter
import jp.co.weltalin.android.ycalendar.PresenterFactory
import schedule.service.ScheduleRepository as ScheduleService
import sync.state.SyncResult

class ScheduleDownloader(
    private val view: ScheduleDownloadView,
    private val scheduleService: ScheduleService
) : ScheduleDownloadPresenter {
    private val scheduler = PresenterFactory.createDefaultClock()

    override fun startDownload() {
        view.setDisposable(scheduleService.downloadAll(true)
                               .subscribeOn(this.scheduler.io())
                               .observeOn(this.scheduler.mainThread())
                               .subscribe({ progress ->
                                     // Each download stage fills its own share of the overall progress
                                     when (progress) {
                                         is SyncResult.Progress.ActiveProgress.Counted.Sized.Folder -> {
                                             // The bounds chain end to start: 25/0 for folders,
                                             // 50/25 for events, 90/50 for downloads, and Idle
                                             // then jumps to 100.
                                             view.showDownloadProgress(progress.scale(25, 0))
                                         }
                                         is SyncResult.Progress.ActiveProgress.Counted.Sized.Event -> {
                                             view.showDownloadProgress(progress.scale(50, 25))
                                         }
                                         is SyncResult.Progress.ActiveProgress.Counted.Download -> {
                                             view.showDownloadProgress(progress.scale(90, 50))
                                         }
                                         is SyncResult.Progress.ActiveProgress.Idle -> {
                                             view.showDownloadProgress(100)
                                         }
                                         else -> Unit
                                     }
                                 }, { th ->
                                     ErrorReporter.report(th)
                                     // The error goes to ErrorReporter before the view is told, so
                                     // it is recorded even if the view call fails.
                                     view.showDownloadError(th)
                                 }, {
                                     view.showDownloadComplete()
                                 }))
    }
}

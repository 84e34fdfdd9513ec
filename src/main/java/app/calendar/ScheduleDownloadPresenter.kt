/*
 * Presenter calls with a single action, starting a schedule download.
 */
package app.calendar

interface ScheduleDownloadPresenter {
    fun startDownload()
}

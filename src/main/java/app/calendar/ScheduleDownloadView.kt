/*
 * Callbacks a download presenter drives: progress as an Int percent, completion, or an error
 * carrying its cause.
 */
package app.calendar

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface ScheduleDownloadView : DisposableReceiver<ScheduleDownloadPresenter> {
    fun showDownloadComplete()
    fun showDownloadError(th: Throwable)
    fun showDownloadProgress(percent: Int)
}

/*
 * Starts a schedule download as soon as it is created and shows the presenter's progress on a bar.
 * It finishes when the presenter reports either completion or an error.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import app.calendar.ScheduleDownloadPresenter
import app.calendar.ScheduleDownloadView
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ycalendar.BaseScreenLockActivity

class SyncImmediatelyLockActivity: BaseScreenLockActivity(), ScheduleDownloadView {

    companion object {
        fun createIntent(context: Context) = Intent(context, SyncImmediatelyLockActivity::class.java)
    }

    private lateinit var presenter: ScheduleDownloadPresenter
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressBar = findViewById<ProgressBar>(R.id.progressbar_sync)

        presenter = PresenterFactory.createWelcomePresenter(this, application)
        // Called directly in onCreate, so a recreated activity calls startDownload again.
        presenter.startDownload()
    }

    override fun showDownloadProgress(percent: Int) {
        // ProgressBar clamps the value to its own range.
        progressBar.setProgress(percent)
    }

    override fun showDownloadError(error: Throwable) {
        // Errors also return RESULT_OK. Callers tell a failure apart by the data intent built from
        // the error, which the success path omits.
        setResult(RESULT_OK, createFinishIntent(error))
        finish()
    }

    override fun showDownloadComplete() {
        setResult(RESULT_OK)
        finish()
    }

    override fun setDisposable(disposable: Disposable) {
        addDisposable(disposable)
    }
}

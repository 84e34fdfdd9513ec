/*
 * Screen shown while a sync presenter runs. Disposables that the presenter hands over go to the
 * base class for cleanup on destroy. A restart request schedules a migration notification. When
 * sync finishes, the screen opens the start screen, carrying over its own launch extras, and then
 * closes itself.
 */
package jp.co.weltalin.android.ycalendar.presentation.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import fenbetia.MigrationNotificationScheduler
import sync.presenter.SyncContract
import sync.presenter.SyncView

class UpdateActivity : BaseActivity(), SyncView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UpdateActivity::class.java)
        }
    }

    private lateinit var presenter: SyncContract

    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    override fun onRestartRequired() {
        MigrationNotificationScheduler(this).scheduleNotification(false)
    }

    override fun onSyncFinished() {
        // The start intent gets this screen's extras only when they exist. In that case the
        // activity id extra is written after putExtras, so 0 overrides any copied value.
        val intent = StartActivity
            .createBaseIntent(this).also { intent ->
                // carry over the extras this screen was started with
                getIntent()?.extras?.let {
                    intent.putExtras(it)
                    intent.putExtra("APP_ACTIVITY_ID", 0)
                }
            }

        startActivity(intent)
        // Finishing removes this screen, so going back from the start screen does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        shouldSendPVAuto = false
        // The presenter gets this activity as its SyncView, so its results come back through
        // onRestartRequired and onSyncFinished.
        presenter = PresenterFactory.createWeekCalendarPresenter(applicationContext, this)
        // The presenter must be assigned before start, because its callbacks may arrive as soon as
        // it runs.
        presenter.start()
    }
}

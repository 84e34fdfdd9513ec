/*
 * Asks the user to grant the exact alarm permission, then moves on once the presenter decides. The
 * presenter receives this activity as both its view and its launcher. It drives every step: it
 * opens system settings, checks the permission on start and on each resume, and chooses between
 * the start screen and schedule editing. The button tap goes to the presenter, which calls back
 * onRequestButtonTapped to log it.
 */
package jp.co.weltalin.android.ycalendar.presentation.permission

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.log2.EventCode
import app.log2.EventLogger
import app.permission.exactalarm.ExactAlarmLauncher
import app.permission.exactalarm.ExactAlarmPresenter
import app.permission.exactalarm.ExactAlarmView
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ScheduleEditRootActivity
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import app.transition.TransitionInfo
import app.transition.TransitionSource

class RequestExactAlarmPermissionActivity : BaseActivity(), ExactAlarmView, ExactAlarmLauncher {
    companion object {
        fun createIntent(context: Context) = Intent(context, RequestExactAlarmPermissionActivity::class.java)
    }

    /**
     * Assigned in onCreate before start and checkPermission are called; onResume relies on it
     * already being set.
     */
    lateinit var presenter: ExactAlarmPresenter

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        // Subscriptions handed over by the presenter are disposed when the activity is destroyed,
        // so they cannot call back into a dead view.
        clearDisposableOnDestroy(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_exact_alarm_permission_screen)

        // A missing intent or missing APP_ACTIVITY_ID extra both fall back to 0 for the transition
        // source.
        presenter = PresenterFactory.createTransitionPresenter(
            application,
            this,
            this,
            TransitionInfo(TransitionSource.fromActivityId(intent?.getIntExtra("APP_ACTIVITY_ID", 0) ?: 0))
        )
        // Throws if the layout has no view with this id.
        findViewById<TextView>(R.id.request)!!.run {
            setOnClickListener(this@RequestExactAlarmPermissionActivity::onRequestButtonClicked)
        }
        // start runs before checkPermission, so the presenter is set up before it makes its first
        // decision.
        presenter.start()
        presenter.checkPermission()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * The settings action exists only from API 31; the annotation suppresses lint but adds no
     * runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.S)
    override fun openExactAlarmSettings() {
        // The package URI points the settings screen at this app's own permission entry.
        startActivity(
            Intent(
                android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:${packageName}")
            )
        )
    }

    override fun navigateToStart() {
        val intent = Intent(this, StartActivity::class.java)
        // Forwards every extra from the launching intent so the start screen receives the same
        // inputs, then finishes so back does not return here.
        this@RequestExactAlarmPermissionActivity.intent?.run {
            extras?.let {
                intent.putExtras(it)
            }
        }
        startActivity(intent)
        finish()
    }

    /**
     * Copies both the action and the extras of the launching intent, so schedule editing runs as
     * if it had been opened directly.
     */
    override fun navigateToScheduleEdit() {
        val scheduleEditIntent = ScheduleEditRootActivity.createIntent(this)
        scheduleEditIntent.action = intent.action
        scheduleEditIntent.putExtras(intent)
        startActivity(scheduleEditIntent)
        finish()
    }

    override fun onRequestButtonTapped() {
        // Records the tap as a checkpoint event with the fixed label "tap".
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.PERMISSION_EXACTALARM_REQUEST_BUTTON, "tap")
    }

    private fun onRequestButtonClicked(view: View) {
        presenter.onRequestTapped()
    }
}

/*
 * Lists calendars so the user can reset or delete one, acting as the view and listener for a
 * presenter created in onCreate. The list is reloaded on every onResume. Rx subscriptions from the
 * presenter collect in one CompositeDisposable, which is cleared in onDestroy. A tapped calendar
 * goes to presenter.selectCalendar, and confirming a dialog calls back into the presenter's
 * confirm methods. The reset flow launches a screen lock activity for a result, and that result
 * goes back to presenter.onResetResult along with the calendar id.
 */
package jp.co.weltalin.android.ycalendar.sync.reset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.BaseActivity2
import jp.co.weltalin.android.ycalendar.MainActivity
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.common.dialog.DialogController
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager
import jp.co.weltalin.android.ycalendar.logging.SmartSensorLogger
import jp.co.weltalin.android.ycalendar.schedule.CalendarInfo
import jp.co.weltalin.android.ycalendar.themes.ThemeDialogs
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService

class ResetCalendarActivity : BaseActivity2(),
    ResetCalendarAdapter.Callback,
    ResetCalendarContract.ResetCalendarView,
    ResetCalendarContract.ResetCalendarListener {

    /**
     * Holds the loadCalendars subscriptions and any added through addDisposable. clear disposes
     * them but leaves the container reusable.
     */
    private val disposables = CompositeDisposable()

    private lateinit var presenter: ResetCalendarContract.ResetCalendarPresenter
    private lateinit var listView: RecyclerView
    /**
     * Only the most recently shown dialog is kept. Showing another one replaces the reference, so
     * onDestroy can only dismiss the latest.
     */
    private var calendarDialog: DialogController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_calendar)

        setToolbar(getString(R.string.details_develop_show_reset))
        setBackBtn()

        mSpaceId = "YOUR_SPACE_ID"
        mSsClient = SmartSensorLogger(applicationContext, "sync.reset")

        // The presenter must exist before onResume calls loadCalendars. This activity is passed in
        // for both the view and listener roles.
        presenter = PresenterFactory.createPresenter(applicationContext, this, this)
        sendResetCalendarEvent(SmartSensorEventManager.EXECUTE_COUNT_RESET_CALENDAR.DISPLAYED)

        listView = findViewById(R.id.list)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the screen lock activity. Each new
        // subscription stays in disposables until onDestroy.
        disposables.add(presenter.loadCalendars())
    }

    override fun onDestroy() {
        super.onDestroy()
        calendarDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        disposables.clear()
    }

    override fun showCalendars(calendars: List<CalendarItem>) {
        // A new adapter is built on every call, and taps reach onCalendarSelected because this
        // activity is its Callback.
        listView.adapter = ResetCalendarAdapter(calendars, this)
    }

    override fun showEmptyCalendarToast() {
        Toast.makeText(
            this,
            R.string.sync_reset_calendar_empty_calendar_toast_message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the success callback is wired here, and it forwards the same calendarInfo to
     * confirmReset.
     */
    override fun showResetConfirmDialog(calendarInfo: CalendarInfo) {
        calendarDialog = CalendarConfirmDialog().apply {
            show(
                this@ResetCalendarActivity,
                calendarInfo.calName,
                object : ThemeDialogs.SuccessCallback {
                    override fun onSuccess(view: View?) {
                        presenter.confirmReset(calendarInfo)
                    }
                })
        }
    }

    /**
     * Same shape as the reset dialog, but success calls confirmDelete.
     */
    override fun showDeleteConfirmDialog(calendarInfo: CalendarInfo) {
        calendarDialog = ResetDialog().apply {
            show(
                this@ResetCalendarActivity,
                calendarInfo.calName,
                object : ThemeDialogs.SuccessCallback {
                    override fun onSuccess(view: View?) {
                        presenter.confirmDelete(calendarInfo)
                    }
                })
        }
    }

    override fun showNoCalendarDialog() {
        calendarDialog = ResetInfoDialog().apply {
            showNoCalendar(this@ResetCalendarActivity)
        }
    }

    override fun showNoHistoryDialog() {
        calendarDialog = ResetInfoDialog().apply {
            showNoHistory(this@ResetCalendarActivity)
        }
    }

    override fun showErrorDialog() {
        calendarDialog = ResetInfoDialog().apply {
            showError(this@ResetCalendarActivity)
        }
    }

    /**
     * On success the presenter receives no argument, so it must already know which calendar is
     * being handled.
     */
    override fun showCalendarNameDialog(calendarName: String) {
        calendarDialog = CalendarNameDialog().apply {
            show(this@ResetCalendarActivity,
                calendarName,
                object : ThemeDialogs.SuccessCallback {
                    override fun onSuccess(view: View?) {
                        presenter.confirmCalendarName()
                    }
                })
        }
    }

    override fun showSyncInProgressToast() {
        Toast.makeText(this, R.string.warning_in_sync_process, Toast.LENGTH_SHORT).show()
    }

    /**
     * The sync service starts with calendarId immediately, in the same call that launches the lock
     * screen, without waiting for its result.
     */
    override fun startResetScreenLock(calendarId: Long) {
        ResetScreenLockActivity.launchForResult(
            this,
            REQUEST_CODE_SHOW_SCREEN_LOCK
        )
        SyncIntentService.start(this, calendarId)
    }

    override fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, leaving
            // MainActivity as the task root. finish also ends this one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    override fun onCalendarSelected(calendarInfo: CalendarInfo) {
        presenter.selectCalendar(calendarInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and non-OK results, are ignored.
        if (requestCode == REQUEST_CODE_SHOW_SCREEN_LOCK && resultCode == Activity.RESULT_OK) {
            // If data or the extra is missing, the id falls back to 0L. If reset_result is absent,
            // the presenter is not called. A value of any other type makes the cast throw.
            val calendarId = data?.getLongExtra("reset_calendar_id", 0L) ?: 0L
            data?.getSerializableExtra("reset_result")?.let {
                presenter.onResetResult(it as ResetCalendarResult, calendarId)
            }
        }
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Both event methods report through SmartSensorLogger.logEvent, called on the class.
     */
    override fun sendResetCalendarEvent(eventId: SmartSensorEventManager.EXECUTE_COUNT_RESET_CALENDAR) {
        SmartSensorLogger.logEvent(eventId)
    }

    override fun sendDebugEvent(eventId: SmartSensorEventManager.DEBUG_EXECUTE_COUNT) {
        SmartSensorLogger.logEvent(eventId)
    }

    companion object {
        /**
         * Links the screen lock launch in startResetScreenLock to its check in onActivityResult.
         */
        private const val REQUEST_CODE_SHOW_SCREEN_LOCK = 100
    }
}

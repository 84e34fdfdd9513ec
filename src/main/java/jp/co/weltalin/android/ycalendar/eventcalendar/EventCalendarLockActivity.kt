/*
 * Runs one event-calendar subscribe or dispose request behind a screen-lock waiting view, then
 * hands the outcome back to the calling activity. Callers launch it through startSubscribe or
 * startDispose, which put the lock type and arguments into the intent and store the wait message
 * in the static pendingMessage. onCreate builds the collaborators, shows the progress view and
 * dispatches on the lock type. The request runs on the io scheduler and the result is delivered on
 * the ui scheduler. There the outcome is wrapped in a Serializable result, returned with RESULT_OK
 * and the activity finishes. Callers decode the returned intent with getSubscribeResult or
 * getDisposeResult. Invalid input finishes without a result, so the caller sees RESULT_CANCELED.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.calendar.api.ScheduleRepository as ScheduleGateway
import app.calendar.api.SyncController
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.ycalendar.BaseScreenLockActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import org.apache.commons.lang.StringUtils
import schedule.service.ScheduleRepository
import scheduler.SchedulerProvider
import java.io.Serializable

class EventCalendarLockActivity : BaseScreenLockActivity() {

    /**
     * All four are assigned at the top of onCreate, before either request starts; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var scheduleService: ScheduleRepository
    private lateinit var loginInfoRepository: SyncController
    private lateinit var secureStorage: ScheduleGateway
    private lateinit var schedulerProvider: SchedulerProvider

    /**
     * Serializable so the type can travel as an intent extra and be read back with
     * getSerializableExtra.
     */
    enum class LockType : Serializable {
        SUBSCRIBE,
        DISPOSE,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleService = ServiceProvider.createAdModule(application)
        loginInfoRepository = AppComponentFactory.createEventRepository(applicationContext)
        secureStorage = AppComponentFactory.createRemoteConfigRepository(applicationContext)
        schedulerProvider = PresenterFactory.createDefaultClock()

        // A null or empty message leaves the layout's default wait text in place.
        if (!StringUtils.isEmpty(pendingMessage)) {
            val message = findViewById<TextView>(R.id.tv_screen_lock_wait_message)
            message.setText(pendingMessage)
        }
        // Shows the progress indicator and hides the error-close label while the request runs.
        findViewById<View>(R.id.fl_screen_lock_wait_label_progress).visibility = View.VISIBLE
        findViewById<View>(R.id.label_screen_lock_error_close).visibility = View.GONE

        // A missing extra casts to null and falls into the else branch, which logs and finishes
        // without setResult.
        when (intent.getSerializableExtra(INTENT_KEY_LOCK_TYPE) as LockType?) {
            LockType.SUBSCRIBE -> executeSubscribe()
            LockType.DISPOSE -> executeDispose()
            else -> {
                EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.EVENT_CALENDAR_LOCK_UNSUPPORTED_LOCK_TYPE)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the base class's screen-lock flag is already set when the activity resumes, the flag
        // is cleared and the activity finishes without setting a result of its own.
        if (isScreenLockShown) {
            setScreenLockShown(false)
            finish()
        }
    }

    private fun setDisposeResultAndFinish(disposeResult: EventCalendarLockResult) {
        val resultIntent = Intent().apply {
            putExtra(INTENT_KEY_DISPOSE_RESULT, disposeResult)
        }
        // RESULT_OK is used for Failure as well as Success, so callers must inspect the result
        // object rather than the result code.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun setSubscribeResultAndFinish(subscribeResult: EventCalendarResult) {
        val resultIntent = Intent().apply {
            putExtra(INTENT_KEY_SUBSCRIBE_RESULT, subscribeResult)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun executeDispose() {
        // -1 is the default for a missing extra, so a folder id of -1 is treated as absent. For
        // example, startDispose(activity, msg, -1, rc) ends in the invalid-folder branch.
        val folderId = intent.getIntExtra(INTENT_KEY_DISPOSE_FOLDER_ID, -1)
        val lastSyncGuid = loginInfoRepository.getLastSyncGuid()
        if (folderId == -1) {
            EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.EVENT_CALENDAR_LOCK_DISPOSE_INVALID_FOLDER_ID)
            finish()
        } else if (lastSyncGuid == null) {
            EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.EVENT_CALENDAR_LOCK_DISPOSE_NO_GUID)
            finish()
        } else {
            val disposable = scheduleService.deleteFolder(
                Folder.InternalFolder.InternalId(folderId, lastSyncGuid)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { setDisposeResultAndFinish(EventCalendarLockResult.Success) },
                    { t ->
                        setDisposeResultAndFinish(
                            EventCalendarLockResult.Failure(t.localizedMessage, folderId)
                        )
                        // The result is set and finish is requested before the error is reported,
                        // so a slow report does not delay the caller.
                        ErrorReporter.report(t)
                    })
            addDisposable(disposable)
        }
    }

    private fun executeSubscribe() {
        val remoteServiceIdSerializable = intent.getSerializableExtra(INTENT_KEY_SUBSCRIBE_SERVICE_ID)
        // The safe casts turn a missing or wrongly typed extra into null, and either null leads to
        // the no-extra branch.
        val remoteServiceId: EventCalendarServiceMaster.ServiceId? =
            remoteServiceIdSerializable as? EventCalendarServiceMaster.ServiceId
        val eventCalendarServiceMasterSerializable =
            intent.getSerializableExtra(INTENT_KEY_SUBSCRIBE_EVENT_CALENDAR)
        val eventCalendarServiceMaster: EventCalendarServiceMaster.Calendar2? =
            eventCalendarServiceMasterSerializable as? EventCalendarServiceMaster.Calendar2
        if (remoteServiceId != null && eventCalendarServiceMaster != null) {
            val disposable = scheduleService.deleteByRemoteId(
                remoteServiceId,
                eventCalendarServiceMaster.remoteId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { setSubscribeResultAndFinish(EventCalendarResult.Success(eventCalendarServiceMaster)) },
                    { t ->
                        val subscribeResult = when {
                            // Conflict is checked first, so a SyncException that is both a
                            // conflict and an invalid request becomes Conflict. An invalid request
                            // alone becomes ExceedsLimit, and any other throwable becomes Failure.
                            t is SyncException && t.isConflict -> {
                                EventCalendarResult.Conflict(eventCalendarServiceMaster, t.message)
                            }
                            t is SyncException && t.isInvalidRequest -> {
                                EventCalendarResult.ExceedsLimit(eventCalendarServiceMaster, t.message)
                            }
                            else -> {
                                EventCalendarResult.Failure(eventCalendarServiceMaster, t.message)
                            }
                        }
                        setSubscribeResultAndFinish(subscribeResult)
                        ErrorReporter.report(t)
                    })
            addDisposable(disposable)
        } else {
            EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.EVENT_CALENDAR_LOCK_SUBSCRIBE_NO_EXTRA)
            finish()
        }
    }

    companion object {

        private const val INTENT_KEY_LOCK_TYPE = "intent_key_lock_type"
        private const val INTENT_KEY_DISPOSE_FOLDER_ID = "intent_key_dispose_folder_id"
        private const val INTENT_KEY_SUBSCRIBE_SERVICE_ID = "intent_key_subscribe_service_id"
        private const val INTENT_KEY_SUBSCRIBE_EVENT_CALENDAR = "intent_key_subscribe_event_calendar"
        /**
         * The result keys differ from the request keys, so request and response extras in the same
         * intent cannot collide.
         */
        private const val INTENT_KEY_DISPOSE_RESULT = "dispose_result"
        private const val INTENT_KEY_SUBSCRIBE_RESULT = "subscribe_result"

        // Text shown on the lock screen, set before the activity is started
        private var pendingMessage: String? = null

        /**
         * pendingMessage must be written before the launch because the new activity reads it in
         * onCreate; if this is called twice, the later message wins.
         */
        fun startSubscribe(activity: Activity, message: String?, serviceId: EventCalendarServiceMaster.ServiceId, eventCalendarMaster: EventCalendarServiceMaster.Calendar2, requestCode: Int) {
            pendingMessage = message
            val intent = Intent(activity, EventCalendarLockActivity::class.java).apply {
                putExtra(INTENT_KEY_SUBSCRIBE_SERVICE_ID, serviceId)
                putExtra(INTENT_KEY_SUBSCRIBE_EVENT_CALENDAR, eventCalendarMaster)
                putExtra(INTENT_KEY_LOCK_TYPE, LockType.SUBSCRIBE)
            }
            startScreenLockActivity(activity, intent, requestCode)
        }

        /**
         * Only the folder id and lock type go into the intent; the GUID is looked up in
         * executeDispose.
         */
        fun startDispose(activity: Activity, message: String?, folderId: Int, requestCode: Int) {
            pendingMessage = message
            val intent = Intent(activity, EventCalendarLockActivity::class.java).apply {
                putExtra(INTENT_KEY_DISPOSE_FOLDER_ID, folderId)
                putExtra(INTENT_KEY_LOCK_TYPE, LockType.DISPOSE)
            }
            startScreenLockActivity(activity, intent, requestCode)
        }

        /**
         * Returns null when data is null, the extra is missing, or it holds some other type.
         */
        fun getSubscribeResult(data: Intent?): EventCalendarResult? {
            return if (data != null) {
                data.getSerializableExtra(INTENT_KEY_SUBSCRIBE_RESULT) as? EventCalendarResult
            } else null
        }

        fun getDisposeResult(data: Intent?): EventCalendarLockResult? {
            return if (data != null) {
                data.getSerializableExtra(INTENT_KEY_DISPOSE_RESULT) as? EventCalendarLockResult
            } else null
        }
    }
}

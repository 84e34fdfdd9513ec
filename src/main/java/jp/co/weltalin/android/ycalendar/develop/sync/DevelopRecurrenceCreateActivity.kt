/*
 * Developer screen that builds a recurrence for an internal schedule from text fields and hands it
 * to the local calendar store. A save click runs an RxJava chain: scheduleService supplies the
 * folder, internalScheduleRepository turns an internal folder into a parent event id, _get reads
 * the form into a RecurrenceDataModel, and ScheduleFactory builds the aggregate, which then goes
 * to secureDatabase. After that chain succeeds, scheduleService.downloadAll runs, and the screen
 * closes when it completes. All five lateinit collaborators are set in onCreate before the click
 * listener is attached, so the chain never sees them unset.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import app.calendar.data2.CalendarDao
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.datamodel.RecurrenceDataModel
import app.calendar.api.ScheduleRepository as InternalScheduleRepository
import app.calendar.api.TimeProvider
import schedule.factory.ScheduleFactory
import scheduler.SchedulerProvider
import schedule.service.ScheduleRepository
import java.io.IOException

class DevelopRecurrenceCreateActivity : AppCompatActivity(R.layout.activity_develop_recurrence_create) {

    companion object {

        /**
         * Explicit intent with no extras; the screen needs no input to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DevelopRecurrenceCreateActivity::class.java)
        }
    }

    /**
     * Receives the built aggregate through deleteEvent at the end of the save chain.
     */
    private lateinit var secureDatabase: CalendarDao
    /**
     * Only passed on to ScheduleFactory.createRecurrence.
     */
    private lateinit var deviceTimeRepository: TimeProvider
    private lateinit var internalScheduleRepository: InternalScheduleRepository
    private lateinit var scheduleService: ScheduleRepository
    private lateinit var schedulerProvider: SchedulerProvider

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_recurrence_create)

        // service
        scheduleService = ServiceProvider.createAdModule(application)
        schedulerProvider = ServiceProvider.createEventSink()
        internalScheduleRepository = AppComponentFactory.createRemoteConfigRepository(applicationContext)
        deviceTimeRepository = AppComponentFactory.createLogRepository()
        secureDatabase = ApiProvider.getSecureStore(applicationContext)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)

        findViewById<Button>(R.id.btn_save).setOnClickListener { view -> this.onSaveClicked(progressBar, view) }
    }

    /**
     * Each click starts a new, separate chain. The first step fails unless the default folder is
     * internal, so nothing is built or written for other folder types.
     */
    private fun onSaveClicked(progressBar: ProgressBar, view: View) {

        scheduleService.getFolder()
                .flatMap { folder ->
                    // for save
                    if (folder is Folder.InternalFolder) {
                        // Wraps the id lookup so it runs on the io scheduler set below; anything
                        // getEventIdOf throws reaches the error toast through Single.create.
                        Single.create<Pair<Folder.InternalFolder.InternalId, Schedule.Internal.InternalId>> { emitter ->
                            val internalFolder = folder as Folder.InternalFolder
                            val internalId = internalScheduleRepository.getEventIdOf(internalFolder)
                            emitter.onSuccess(Pair(internalFolder.id, internalId))
                        }
                    } else {
                        // Any non-internal folder ends the chain here; the outer error handler
                        // shows this exception's toString as a toast.
                        Single.error<Pair<Folder.InternalFolder.InternalId, Schedule.Internal.InternalId>>(IllegalStateException("標準の保存先を内部フォルダーにしてください"))
                    }
                }
                .flatMap { (folderId, parentId) ->
                    // save schedule
                    Single.create<EventAggregateDataModel> { emitter ->
                        try {
                            // _get reads the form and builds the aggregate; the same aggregate is
                            // then passed to deleteEvent and emitted, though the downstream
                            // success callback ignores it.
                            val schedule = _get(parentId, folderId)
                            secureDatabase.deleteEvent(schedule)
                            emitter.onSuccess(schedule)
                        } catch (e: IOException) {
                            emitter.onError(e)
                        }
                    }
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                // show progress on subscribe
                .doOnSubscribe { progressBar.visibility = View.VISIBLE }
                // hide progress when finished
                .doFinally { progressBar.visibility = View.INVISIBLE }
                .subscribe(
                        { _ ->
                            scheduleService.downloadAll(false)
                                    .subscribeOn(schedulerProvider.io())
                                    .observeOn(schedulerProvider.main())
                                    .subscribe(
                                            // success
                                            { },

                                            // on error
                                            { t -> showMessage(t.toString()) },

                                            // complete
                                            {
                                                // The toast and finish happen only in the completion
                                                // callback of downloadAll; its value callback does
                                                // nothing, and its errors leave the screen open.
                                                showMessage("予定を保存しました")
                                                finish()
                                            }
                                    )
                        },
                        { showMessage(it.toString()) }
                )
    }


    /**
     * Builds the recurrence from the parent id parts and the form. Interval falls back to 1 when
     * it is empty or not an integer, so "abc" gives 1 and "2" gives 2. Count and until become null
     * for empty or non-numeric text. The BY-style fields, wkst and exdate become null only when
     * empty. Freq is passed as typed, even when empty.
     */
    private fun _get(parentId: Schedule.Internal.InternalId, folderId: Folder.InternalFolder.InternalId): EventAggregateDataModel {

        // recurrence rule fields; empty optional inputs become null
        val recurrenceDataModel = RecurrenceDataModel(
                parentId.parentId.guid.value,
                parentId.parentId.ownerGuid.value,
                parentId.parentId.eventId,
                EventDataModel.extractChildId(parentId.childId),
                findViewById<TextInputLayout>(R.id.et_freq).editText?.text.toString(),
                findViewById<TextInputLayout>(R.id.et_interval).editText?.text.toString().toIntOrNull() ?: 1,
                findViewById<TextInputLayout>(R.id.et_count).editText?.text.toString().toIntOrNull(),
                findViewById<TextInputLayout>(R.id.et_until).editText?.text.toString().toLongOrNull(),
                findViewById<TextInputLayout>(R.id.et_byday).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_bymonthday).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_byyearday).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_byweekno).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_bymonth).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_bysetpos).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_wkst).editText?.text.toString().ifEmpty { null },
                findViewById<TextInputLayout>(R.id.et_exdate).editText?.text.toString().ifEmpty { null }
        )
        // The factory also receives deviceTimeRepository along with both ids.
        return ScheduleFactory.createRecurrence(parentId, folderId, recurrenceDataModel, deviceTimeRepository)
    }

    /**
     * Uses the application context so the toast can still show after finish() in the completion
     * path.
     */
    private fun showMessage(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
                .show()
    }
}

/*
 * onCreate binds the views and click handlers, then loadEditor builds an EventBase from the
 * intent, either at once or after a repository call, and setEditor copies it into every view. The
 * handlers shown here write one field of eventEditor, redraw its label and set the edited flag.
 * save reads the title field, picks a repository call by the editor's kind and recurrence edit
 * mode, and closes with RESULT_OK on success. Back asks before discarding only while edited is
 * set. A history panel lists earlier schedules to copy from and lets them be deleted, singly or
 * all at once.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Unixtime
import app.location.Location2
import app.log2.ErrorReporter
import app.recurrence2.EventBase
import app.recurrence2.RecurrenceEditMode
import app.recurrence2.RecurrenceFormatter
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import app.schedule.history.HistoryItemMapper
import app.tracking.SensBeaconLogger
import app.calendar.api.EventHistoryRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.LocationActivity
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceSettingActivity
import jp.co.weltalin.android.ycalendar.ui.ColorImageView
import schedule.service.ScheduleRepository
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import java.util.Calendar
import java.util.TimeZone

/**
 * The schedule editor: a new schedule (from the month calendar, a widget, another app or a date)
 * or an existing one (by its key or the schedule itself, with the recurrence edit mode). It edits
 * title, time or all day, colour, folder, reminders, memo, URL, place and repeat, and saves
 * through the ScheduleRepository, which stores the schedule and queues it for sync.
 */
class ScheduleEditActivity : BaseActivity(), BaseDialogFragment.ResultListener {

    /** Receives the time chosen in ScheduleTimeDialog. */
    interface ScheduleSaveListener {
        /**
         * The handler in showTimeDialog copies these two values into the current time, keeping its
         * zones and all-day flag.
         */
        fun onTimeChanged(startTime: Unixtime, endTime: Unixtime)
    }

    /**
     * The schedule being edited is assigned only by setEditor, which can happen after a repository
     * call returns. It is lateinit, so reading it before loading throws, and save, onAllDayChanged
     * and the colour-title callback check isInitialized for that reason.
     */
    lateinit var eventEditor: EventBase
        private set

    var beaconLogger: SensBeaconLogger? = null
        private set

    lateinit var contentHistory: View
        private set

    /**
     * This is set by every change handled here and cleared at the end of setEditor. onBackPressed
     * asks before discarding only while it is true.
     */
    private var edited = false
    /**
     * This holds the delete-all confirmation set through setHistoryDeleteDialog, and it is cleared
     * once that dialog returns OK.
     */
    private var historyDeleteDialog: CustomDialogFragment? = null
    /**
     * This is the last list loaded from the history store. The deletes below change it before the
     * store is rewritten.
     */
    private var histories: List<EventHistory> = emptyList()
    /**
     * This stays empty until getColorTitles returns, so a set colour shows an empty label until
     * then.
     */
    private var colorTitles: List<ColorTitle> = emptyList()

    private lateinit var scheduleRepository: ScheduleRepository
    private lateinit var eventHistoryRepository: EventHistoryRepository
    private lateinit var historyAdapter: EventHistoryDialogListener
    /**
     * onDestroy clears every load, save and history call added here, so their callbacks do not
     * touch a closed screen.
     */
    private val disposables = CompositeDisposable()

    private lateinit var titleView: EditText
    private lateinit var timeView: TextView
    private lateinit var allDayView: CompoundButton
    private lateinit var colorView: TextView
    private lateinit var colorImage: ColorImageView
    private lateinit var folderView: TextView
    private lateinit var reminderView: TextView
    private lateinit var memoView: TextView
    private lateinit var urlView: TextView
    private lateinit var locationView: TextView
    private lateinit var recurrenceView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_edit)
        scheduleRepository = ServiceProvider.createAdModule(application)
        eventHistoryRepository = AppComponentFactory.createEventHistoryRepository(applicationContext)
        beaconLogger = SensBeaconLogger(this, SPACE_TAG)

        titleView = findViewById(R.id.edit_title)
        timeView = findViewById(R.id.text_time)
        allDayView = findViewById(R.id.switch_all_day)
        colorView = findViewById(R.id.text_color)
        colorImage = findViewById(R.id.color_image)
        folderView = findViewById(R.id.text_folder)
        reminderView = findViewById(R.id.text_reminder)
        memoView = findViewById(R.id.text_memo)
        urlView = findViewById(R.id.text_url)
        locationView = findViewById(R.id.text_location)
        recurrenceView = findViewById(R.id.text_recurrence)
        contentHistory = findViewById(R.id.content_history)

        val historyList: RecyclerView = contentHistory.findViewById(R.id.list_history)
        historyList.layoutManager = LinearLayoutManager(this)
        historyAdapter = EventHistoryDialogListener(this, historyList, this)
        historyList.adapter = historyAdapter

        timeView.setOnClickListener { showTimeDialog(0) }
        allDayView.setOnCheckedChangeListener { _, isChecked -> onAllDayChanged(isChecked) }
        // These handlers read eventEditor and therefore rely on the editor having been loaded.
        colorView.setOnClickListener { ColorSelectDialog().show(this, eventEditor.color, ColorPickedListener(this)) }
        folderView.setOnClickListener { FolderSelectDialog().show(this, eventEditor, FolderPickedListener(this)) }
        reminderView.setOnClickListener { showReminderDialog() }
        memoView.setOnClickListener { InputDialog().showMemoInput(this, eventEditor.comment, EventEditorUpdateHandler(this)) }
        urlView.setOnClickListener { InputDialog().showDescriptionInput(this, eventEditor.url, EventFieldChangeHandler(this)) }
        locationView.setOnClickListener {
            // The location screen is told whether the folder is the app's own. Its result comes
            // back in onActivityResult under REQUEST_CODE_LOCATION.
            startActivityForResult(
                LocationActivity.createIntent(this, eventEditor.folder is Folder.InternalFolder, eventEditor.location),
                REQUEST_CODE_LOCATION
            )
        }
        recurrenceView.setOnClickListener { showRecurrenceDialog() }
        findViewById<View>(R.id.button_history).setOnClickListener { toggleHistory() }
        findViewById<View>(R.id.button_save).setOnClickListener { save() }
        findViewById<View>(R.id.button_cancel).setOnClickListener { onBackPressed() }

        // The editor and the colour titles load independently, and either may arrive first.
        loadEditor()
        // The colours' names, as the colour picker shows them.
        disposables.add(
            AppComponentFactory.createHolidayRepository(applicationContext).getColorTitles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    colorTitles = it
                    // If the titles arrive after the editor, the colour label is redrawn. If they
                    // arrive first, setEditor draws the label with them.
                    if (::eventEditor.isInitialized) updateColorView()
                }, { ErrorReporter.report(it) })
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Builds the editor from the intent: a given schedule, a schedule key, or a new schedule. */
    private fun loadEditor() {
        // Without an edit mode, a given schedule is edited as a single schedule.
        val editMode = intent.getSerializableExtra(EXTRA_EDIT_MODE) as? RecurrenceEditMode ?: RecurrenceEditMode.NORMAL
        val schedule = intent.getSerializableExtra(EXTRA_SCHEDULE) as? Schedule
        val reference = intent.getSerializableExtra(EXTRA_EVENT_REFERENCE) as? EventReference
        // A schedule in the intent wins over a key, and a key wins over a new schedule.
        when {
            schedule != null -> setEditor(EventBase.EditableEvent.fromEvent(schedule, editMode))
            // A load error reports and closes the screen, and the completion callback also closes
            // it.
            reference != null -> disposables.add(
                scheduleRepository.getEventByKey(reference)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { setEditor(EventBase.EditableEvent.fromEvent(it, editMode)) },
                        { onLoadError(it) },
                        { finish() }
                    )
            )
            else -> disposables.add(
                scheduleRepository.getFolder()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ setEditor(newEvent(it)) }, { onLoadError(it) })
            )
        }
    }

    /**
     * The title defaults to "", an empty or missing description becomes no comment, and the
     * schedule starts with no reminders and no stamp.
     */
    private fun newEvent(folder: Folder): EventBase.NewEvent {
        val title = intent.getStringExtra(EXTRA_TITLE)
        val description = intent.getStringExtra(EXTRA_DESCRIPTION)
        return EventBase.NewEvent(
            folder = folder,
            summary = Schedule.Summary2(title ?: ""),
            comment = description?.takeIf { it.isNotEmpty() }?.let { Schedule.Comment(it) },
            time = initialTime(),
            reminds = emptyList<Reminder>(),
            stampResource = null,
        )
    }

    /**
     * The time of a new schedule: the begin and end (and all-day flag) from the intent, or the
     * next full hour of the given date (today without one; at hour 23 that hour, which keeps the
     * day), one hour long.
     */
    private fun initialTime(): Schedule.Time {
        // The start and the end both take the device's current zone.
        val zone = TimeZone.getDefault()
        if (intent.hasExtra(EXTRA_BEGIN_TIME)) {
            val begin = intent.getLongExtra(EXTRA_BEGIN_TIME, System.currentTimeMillis())
            // The end is never before the begin. For example, a begin of 10:00 with an end of
            // 09:00 gives a zero-length 10:00 to 10:00.
            val end = maxOf(begin, intent.getLongExtra(EXTRA_END_TIME, begin))
            if (intent.getBooleanExtra(EXTRA_ALL_DAY, false)) {
                // This is the count of whole local days between the two dates. For example, 14:00
                // on the 5th to 09:00 on the 7th gives 2, and the same day gives 0.
                val days = daysBetween(begin, end)
                return Schedule.Time.createAllDay(Unixtime.fromMillis(startOfDay(begin)), days)
            }
            return Schedule.Time(Unixtime.fromMillis(begin), Unixtime.fromMillis(end), zone, zone, false)
        }
        // The date comes from EXTRA_DATE when present, and the hour always comes from now. For
        // example, at 14:25 the new schedule is 15:00 to 16:00 on that date, and at 23:40 it is
        // 23:00 to 00:00.
        val now = Calendar.getInstance()
        val start = Calendar.getInstance().apply {
            if (intent.hasExtra(EXTRA_DATE)) timeInMillis = intent.getLongExtra(EXTRA_DATE, now.timeInMillis)
            set(Calendar.HOUR_OF_DAY, now[Calendar.HOUR_OF_DAY])
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // At hour 23 the start stays on the current hour, so it keeps the chosen day.
            if (now[Calendar.HOUR_OF_DAY] < 23) add(Calendar.HOUR_OF_DAY, 1)
        }
        // The end is taken from a clone, so adding the hour leaves start unchanged.
        val end = (start.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }
        return Schedule.Time(Unixtime.fromMillis(start.timeInMillis), Unixtime.fromMillis(end.timeInMillis), zone, zone, false)
    }

    private fun setEditor(editor: EventBase) {
        // The editor is assigned before the all-day switch is set. Setting the switch fires
        // onAllDayChanged, which then sees the same flag and returns, and every update call below
        // also reads eventEditor.
        eventEditor = editor
        titleView.setText(editor.summary.value)
        allDayView.isChecked = editor.time.isAllDay
        updateTimeView()
        updateColorView()
        updateFolderView()
        updateReminderView()
        updateCommentView(editor.comment)
        updateUrlView(editor.url)
        updateLocationView()
        updateRecurrenceView()
        // The flag is cleared last, so filling the views does not count as an edit.
        edited = false
    }

    /**
     * A failed load is reported and closes the screen, because there is nothing to edit.
     */
    private fun onLoadError(throwable: Throwable) {
        DeleteHistoryErrorHandler.reportFailure(throwable)
        finish()
    }

    fun setEdited(edited: Boolean) {
        this.edited = edited
    }

    fun setHistoryDeleteDialog(dialog: CustomDialogFragment) {
        historyDeleteDialog = dialog
    }

    /**
     * This only changes the folder and the flag. updateFolderView redraws the label.
     */
    fun applyFolder(folder: Folder) {
        eventEditor.folder = folder
        setEdited(true)
    }

    fun updateFolderView() {
        folderView.text = eventEditor.folder.name.value
    }

    fun updateColorView() {
        colorImage.setColor(eventEditor.color)
        // A set colour shows the title whose id matches, or "" when none matches or the titles
        // have not loaded yet. Any other colour state shows the default label.
        colorView.text = when (val color = eventEditor.color) {
            is Schedule.ColorState.SetColor -> colorTitles.find { it.id == color.scheduleColor.id }?.subject ?: ""
            else -> getString(R.string.schedule_edit_color_default)
        }
    }

    fun updateCommentView(comment: Schedule.Comment?) {
        memoView.text = comment?.value ?: ""
    }

    fun updateUrlView(url: Schedule.Url2?) {
        urlView.text = url?.value ?: ""
    }

    private fun updateLocationView() {
        locationView.text = eventEditor.location?.name ?: ""
    }

    private fun updateReminderView() {
        // Each reminder label is built with the all-day flag, so the text changes when that flag
        // changes.
        reminderView.text = eventEditor.reminds.joinToString(", ", transform = AlarmLabelMapper(eventEditor.time.isAllDay))
    }

    private fun updateRecurrenceView() {
        // A schedule without a repeat shows the "none" label. A repeat is formatted from the start
        // time and the start zone.
        recurrenceView.text = eventEditor.recurrence?.let {
            RecurrenceFormatter.formatRecurrence(it, eventEditor.time.startTime, eventEditor.time.startTimeZone)
        } ?: getString(R.string.schedule_edit_recurrence_none)
    }

    private fun updateTimeView() {
        val time = eventEditor.time
        // All day shows year/month/day only. A timed schedule adds the 24-hour hour and minute.
        val format = if (time.isAllDay) "%1\$tY/%1\$tm/%1\$td" else "%1\$tY/%1\$tm/%1\$td %1\$tH:%1\$tM"
        timeView.text = String.format(format, time.startCalendar) + " - " + String.format(format, time.endCalendar)
    }

    private fun showTimeDialog(tab: Int) {
        ScheduleTimeDialog(this).showForSchedule(eventEditor.time, object : ScheduleSaveListener {
            override fun onTimeChanged(startTime: Unixtime, endTime: Unixtime) {
                // copy keeps the zones and the all-day flag and replaces only the two instants.
                eventEditor.time = eventEditor.time.copy(startTime = startTime, endTime = endTime)
                updateTimeView()
                setEdited(true)
            }
        }, tab)
    }

    /**
     * All day keeps the start and end days; back to timed, the schedule starts at the next full
     * hour of its start day (at hour 23 that hour, which keeps the day), one hour long.
     */
    private fun onAllDayChanged(isAllDay: Boolean) {
        // This returns before the editor has loaded, and when the flag has not changed, which is
        // the case when setEditor sets the switch.
        if (!::eventEditor.isInitialized || eventEditor.time.isAllDay == isAllDay) return
        val time = eventEditor.time
        // All day starts at the local midnight of the start day and spans the day difference. For
        // example, 10:30 on the 5th to 12:00 on the 7th gives midnight of the 5th with 2.
        eventEditor.time = if (isAllDay) {
            Schedule.Time.createAllDay(
                Unixtime.fromMillis(startOfDay(time.startTime.millis)),
                daysBetween(time.startTime.millis, time.endTime.millis)
            )
        } else {
            val now = Calendar.getInstance()
            // The start day is kept and the hour becomes now plus one, or the current hour from 23
            // on.
            val start = time.copyStartCalendar().apply {
                set(Calendar.HOUR_OF_DAY, now[Calendar.HOUR_OF_DAY])
                if (now[Calendar.HOUR_OF_DAY] < 23) add(Calendar.HOUR_OF_DAY, 1)
            }
            val zone = TimeZone.getDefault()
            Schedule.Time(
                Unixtime.fromMillis(start.timeInMillis),
                Unixtime.fromMillis(start.timeInMillis + 3_600_000L),
                zone, zone, false
            )
        }
        updateTimeView()
        // The reminder labels depend on the all-day flag, so they are redrawn with the time.
        updateReminderView()
        setEdited(true)
    }

    private fun showReminderDialog() {
        ReminderSettingsDialog().show(
            this, eventEditor.reminds, eventEditor.time.isAllDay,
            object : ReminderSettingsDialog.OnRemindersSelectedListener {
                override fun onRemindersSelected(reminds: List<Reminder>) {
                    // The dialog's choice replaces the whole reminder list.
                    eventEditor.reminds = reminds
                    updateReminderView()
                    setEdited(true)
                }
            }
        )
    }

    private fun showRecurrenceDialog() {
        RecurrenceDialog().showRecurrence(this, eventEditor.recurrence, eventEditor.time,
            object : RecurrenceDialog.RecurrenceListener {
                override fun onRecurrenceClicked(recurrence: Recurrence?) {
                    // A custom repeat is set on its own screen, and its result comes back in
                    // onActivityResult under REQUEST_CODE_RECURRENCE.
                    startActivityForResult(
                        RecurrenceSettingActivity.createIntent(this@ScheduleEditActivity, eventEditor.time, recurrence),
                        REQUEST_CODE_RECURRENCE
                    )
                }

                override fun onRecurrenceSaved(recurrence: Recurrence?) {
                    applyRecurrence(recurrence)
                }
            })
    }

    /**
     * A null recurrence removes the repeat. This method is shared by the dialog and the setting
     * screen.
     */
    private fun applyRecurrence(recurrence: Recurrence?) {
        eventEditor.recurrence = recurrence
        updateRecurrenceView()
        updateTimeView()
        setEdited(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or a result without data, leaves the editor unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                // An OK result without a Location2 extra clears the place.
                eventEditor.location = data.getSerializableExtra(KEY_RESULT_LOCATION) as? Location2
                updateLocationView()
                setEdited(true)
            }
            // An OK result without a Recurrence extra removes the repeat.
            REQUEST_CODE_RECURRENCE -> applyRecurrence(
                data.getSerializableExtra(RecurrenceSettingActivity.REQUEST_NAME_RECURRENCE) as? Recurrence
            )
        }
    }

    private fun toggleHistory() {
        // A second tap hides the panel. Each opening reloads the list from the store.
        if (contentHistory.visibility == View.VISIBLE) {
            contentHistory.visibility = View.GONE
            return
        }
        contentHistory.visibility = View.VISIBLE
        disposables.add(
            eventHistoryRepository.getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    histories = it
                    updateHistoryView()
                }, DeleteHistoryErrorHandler, { updateHistoryView() })
        )
    }

    fun updateHistoryView() {
        val list: RecyclerView = contentHistory.findViewById(R.id.list_history)
        val empty: TextView = contentHistory.findViewById(R.id.tv_no_history)
        // An empty list shows the "no history" text instead of the list.
        if (histories.isEmpty()) {
            empty.visibility = View.VISIBLE
            list.visibility = View.GONE
        } else {
            empty.visibility = View.GONE
            list.visibility = View.VISIBLE
            historyAdapter.submitList(HistoryItemMapper.toItems(histories))
        }
    }

    /** Puts a history's title, colour, stamp and time of day onto the schedule being edited. */
    fun applyEventHistory(eventHistory: EventHistory) {
        // The history is turned into a draft at the current start, folder and reminders. Only the
        // fields of an internal draft are copied.
        val draft = eventHistory.toScheduleEvent(
            eventEditor.time.startTime, eventEditor.folder, eventEditor.reminds, Unixtime.fromMillis(System.currentTimeMillis())
        )
        if (draft is Schedule.Internal.InternalDraft) {
            eventEditor.summary = draft.summary
            eventEditor.color = draft.color
            eventEditor.stampResource = draft.stampResource
            eventEditor.time = draft.time
        }
        // Even when the draft is of another kind, the title field is reset, the panel closes and
        // the screen counts as edited.
        titleView.setText(eventEditor.summary.value)
        contentHistory.visibility = View.GONE
        updateTimeView()
        updateColorView()
        setEdited(true)
    }

    /** The history store has no single delete: it is rewritten without [eventHistory]. */
    fun deleteEventHistory(eventHistory: EventHistory) {
        // The local list changes at once, while the store is cleared and the remaining entries are
        // added back one at a time in order. With nothing remaining, concat completes at once and
        // the store stays empty.
        histories = histories - eventHistory
        val remaining = histories
        disposables.add(
            eventHistoryRepository.clearEventHistory()
                .andThen(Completable.concat(remaining.map { eventHistoryRepository.addEventHistory(it) }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, DeleteHistoryErrorHandler)
        )
    }

    private fun deleteAllEventHistory() {
        // The local list is emptied before the store call. The adapter and the view are cleared
        // only once clearing the store succeeds.
        histories = emptyList()
        disposables.add(
            eventHistoryRepository.clearEventHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    historyAdapter.clear()
                    updateHistoryView()
                }, DeleteAllHistoryErrorHandler)
        )
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Only an OK result from the delete-all confirmation triggers the delete.
        if (requestCode == DIALOG_DELETE_ALL_HISTORY && resultCode == Activity.RESULT_OK) {
            historyDeleteDialog = null
            deleteAllEventHistory()
        }
    }

    /**
     * Stores the schedule: a new one is created; an edited one is updated as a single schedule,
     * as the whole repeat, or from this occurrence on, by its recurrence edit mode.
     */
    private fun save() {
        if (!::eventEditor.isInitialized) return
        // The title is taken from the text field at save time, because typing is not copied into
        // the editor as it happens.
        eventEditor.summary = Schedule.Summary2(titleView.text.toString())
        val now = Unixtime.fromMillis(System.currentTimeMillis())
        var result: Intent? = null
        val completable: Completable = try {
            // An existing schedule dispatches on its edit mode. NORMAL, RECURRENCE_CHILD and
            // RECURRENCE_ALL pass toUpdated, while RECURRENCE_PARTIALLY and RECURRENCE_AFTER pass
            // toSchedule, each together with the original schedule.
            when (val editor = eventEditor) {
                is EventBase.EditableEvent -> when (editor.editType) {
                    RecurrenceEditMode.NORMAL ->
                        scheduleRepository.updateSingleEvent(editor.originalEvent, editor.toUpdated(now))
                    RecurrenceEditMode.RECURRENCE_CHILD ->
                        scheduleRepository.updateRecurrence(editor.originalEvent, editor.toUpdated(now))
                    RecurrenceEditMode.RECURRENCE_ALL ->
                        scheduleRepository.replaceEvent(editor.originalEvent, editor.toUpdated(now))
                    RecurrenceEditMode.RECURRENCE_PARTIALLY ->
                        scheduleRepository.updateEventFromDraft(editor.originalEvent, editor.toSchedule(now))
                    RecurrenceEditMode.RECURRENCE_AFTER ->
                        scheduleRepository.updateRecurring(editor.originalEvent, editor.toSchedule(now))
                }
                // The calendar gets the new schedule back (CalendarActivity.createEventResultIntent).
                else -> scheduleRepository.createEvent(editor.toSchedule(now))
                    .doOnSuccess { result = CalendarActivity.createEventResultIntent(it) }.ignoreElement()
            }
        } catch (e: RuntimeException) {
            // A draft that breaks a constraint (too long a text, an end before the start).
            showSaveError()
            // No repository call is subscribed, and the screen stays open for correction.
            return
        }
        disposables.add(
            completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // result is filled by doOnSuccess before this runs, and only for a new
                    // schedule. An edit finishes with RESULT_OK and no data.
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }, { showSaveError() })
        )
    }

    private fun showSaveError() {
        AlertDialog.Builder(this)
            .setMessage(R.string.schedule_edit_save_error)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An unedited screen closes without asking.
        if (!edited) {
            super.onBackPressed()
            return
        }
        // The schedule is discarded only after OK, and cancel keeps the editor open.
        val finishScreen = FinishScreenAction(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.schedule_edit_discard)
            .setPositiveButton(android.R.string.ok) { _, _ -> finishScreen() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object factory {
        private const val SPACE_TAG = "schedule.edit"
        private const val KEY_RESULT_LOCATION = "request_location"
        const val DIALOG_DELETE_ALL_HISTORY = 1
        /**
         * These two codes tell the location and repeat results apart in onActivityResult.
         */
        private const val REQUEST_CODE_LOCATION = 2001
        private const val REQUEST_CODE_RECURRENCE = 2002

        const val EXTRA_SCHEDULE = "schedule"
        const val EXTRA_EVENT_REFERENCE = "event_reference"
        const val EXTRA_EDIT_MODE = "edit_mode"
        const val EXTRA_DATE = "date"
        const val EXTRA_TITLE = "title"
        const val EXTRA_DESCRIPTION = "description"
        const val EXTRA_BEGIN_TIME = "begin_time"
        const val EXTRA_END_TIME = "end_time"
        const val EXTRA_ALL_DAY = "all_day"
        const val EXTRA_FROM = "from"

        /** A new schedule. */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ScheduleEditActivity::class.java)

        /** A new schedule from a widget's add button; [from] names the widget. */
        @JvmStatic
        fun newIntentFromWidget(context: Context, from: String): Intent =
            newIntent(context).putExtra(EXTRA_FROM, from)

        /** A new schedule. */
        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)

        /** A new schedule filled with another app's title, description and time. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            title: String?,
            description: String?,
            beginTime: Long,
            endTime: Long,
            allDay: Boolean = false,
        ): Intent = newIntent(context)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_DESCRIPTION, description)
            .putExtra(EXTRA_BEGIN_TIME, beginTime)
            .putExtra(EXTRA_END_TIME, endTime)
            .putExtra(EXTRA_ALL_DAY, allDay)

        /** A new schedule on [date]. */
        @JvmStatic
        fun createFromDate(context: Context, date: Unixtime): Intent =
            newIntent(context).putExtra(EXTRA_DATE, date.millis)

        /** A new schedule copied from [event]. */
        @JvmStatic
        fun createFromEvent(context: Context, event: Schedule): Intent {
            // Only the title, memo, start, end and all-day flag are copied. The folder, colour and
            // reminders start fresh.
            val time = event.time
            return createIntent(
                context, event.summary.value, event.comment?.value, time.startTime.millis, time.endTime.millis,
                time.isAllDay
            )
        }

        /** Edits the stored schedule with key [reference]. */
        @JvmStatic
        fun createEditIntent(context: Context, reference: EventReference): Intent =
            newIntent(context).putExtra(EXTRA_EVENT_REFERENCE, reference)

        /** Edits [event]. */
        @JvmStatic
        fun createEditIntent(context: Context, event: Schedule): Intent =
            createRecurrenceEditIntent(context, event, RecurrenceEditMode.NORMAL)

        /** Edits [event], a repeating schedule, in [editMode]. */
        @JvmStatic
        fun createRecurrenceEditIntent(context: Context, event: Schedule, editMode: RecurrenceEditMode): Intent =
            newIntent(context).putExtra(EXTRA_SCHEDULE, event).putExtra(EXTRA_EDIT_MODE, editMode)

        /**
         * This returns local midnight of the day that contains millis, in the device's zone.
         */
        private fun startOfDay(millis: Long): Long = Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        /**
         * The difference between the two local midnights is divided by one day in ms and
         * truncated. For example, 14:00 on the 5th to 09:00 on the 7th gives 2.
         */
        private fun daysBetween(begin: Long, end: Long): Int =
            ((startOfDay(end) - startOfDay(begin)) / 86_400_000L).toInt()
    }
}

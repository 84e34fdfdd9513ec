/*
 * Shows a fixed list of external calendar actions as RecyclerView rows and runs the chosen action
 * when a row is tapped. Each ExternalAction entry pairs a title with a ViewType; getItemViewType
 * returns that type's Int, and onCreateViewHolder maps it back to pick the row layout and holder.
 * onBindViewHolder sets the row text and, for normal rows, attaches a click listener. Most
 * listeners build requests with ScheduleRequests, sometimes from values typed into a dialog, and
 * send them through the object returned by ServiceProvider.createAdModule(application), doing the
 * work on the io scheduler and showing a success or failure toast on the main scheduler. The
 * dialog actions read their fields by child index, so they depend on the order in which
 * buildDialogLayout adds its fields.
 */
package jp.co.weltalin.android.ycalendar.develop.externaldb

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Unixtime
import externalcalendar.ScheduleRequests
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.AppComponentFactory as RepositoryProvider
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.PresenterFactory as SharedCalendarPresenterFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import scheduler.SchedulerProvider

/**
 * Rows appear in the order of items, and the same entry may repeat. context builds the dialogs and
 * their EditText fields, so it must be able to show a dialog window. application is used for
 * toasts, for inflation and for the service and repository factories.
 */
internal class ExternalDbAdapter(
    private val application: Application,
    private val context: Context,
    private val items: List<ExternalAction>,
) : RecyclerView.Adapter<ExternalDbAdapter.ActionViewHolder>() {
    /**
     * Created once per adapter and shared by every click handler; io() is where the requests run
     * and main() is where the toasts are posted.
     */
    private val dispatchers: SchedulerProvider = SharedCalendarPresenterFactory.createDefaultClock()

    /**
     * The Int values are what RecyclerView receives as view types, so they must stay distinct for
     * fromValue to tell the two row kinds apart.
     */
    internal enum class ViewType(private val value: Int) {
        LABEL(0),
        NORMAL(1),
        ;

        // Returned from getItemViewType; for example LABEL gives 0 and NORMAL gives 1.
        internal fun getValue(): Int = value

        companion object {
            /**
             * Inverse of getValue, used by onCreateViewHolder: 1 maps to NORMAL, 0 maps to LABEL,
             * and any other Int throws IllegalStateException.
             */
            internal fun fromValue(value: Int): ViewType {
                return when (value) {
                    LABEL.value -> LABEL
                    NORMAL.value -> NORMAL
                    else -> throw IllegalStateException()
                }
            }
        }
    }

    /**
     * Sealed, so the when in onBindViewHolder covers both subclasses without an else branch.
     */
    internal sealed class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Holder for heading rows; it only shows text and never gets a click listener.
         */
        internal class LabelViewHolder(
            view: View,
        ) : ActionViewHolder(view) {
            /**
             * The inflated layout must contain R.id.textView; a missing id gives null, which fails
             * when stored in this non-null property as the holder is built.
             */
            private val textView: TextView = view.findViewById(R.id.textView)

            internal fun getTextView(): TextView = textView
        }

        /**
         * Holder for action rows; it keeps the row view so that onBindViewHolder can put the click
         * listener on the whole row.
         */
        internal data class ViewHolderNormal(
            private val view: View,
        ) : ActionViewHolder(view) {
            private val textView: TextView = view.findViewById(R.id.textView)

            internal fun getTextView(): TextView = textView
            /**
             * The root view of the row, used as the click target.
             */
            internal fun getItemView(): View = view
        }
    }

    /**
     * Each entry holds the text shown for its row and whether the row is drawn as a heading or as
     * an action. Entries whose type is LABEL start a group of the NORMAL entries that follow them
     * in items.
     */
    internal enum class ExternalAction(private val title: String, private val viewType: ViewType) {
        LABEL_EXTERNAL_EVENT(title = "外部カレンダー操作", viewType = ViewType.LABEL),
        NORMAL_EXTERNAL_EVENT_CREATE(title = "予定の登録(通常予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_CREATE_REPEAT(title = "予定の登録(繰り返し予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_EDIT(title = "予定の編集(通常予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_ALL(title = "予定の編集(すべての予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_AFTER(title = "予定の編集(以降の予定を編集)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_PARTIALLY(title = "予定の編集(この予定のみ編集)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_DELETE(title = "予定の削除(通常予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_ALL(title = "予定の削除(すべての予定)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_AFTER(title = "予定の削除(以降の予定を削除)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_PARTIALLY(title = "予定の削除(この予定のみ削除)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_EVENT_GET(title = "予定の取得(現在時刻から1ヶ月)", viewType = ViewType.NORMAL),
        NORMAL_EXTERNAL_FOLDER_GET(title = "カレンダー一覧取得", viewType = ViewType.NORMAL),

        /**
         * Heading for the group of debugging actions.
         */
        LABEL_EXTERNAL_DEBUGS(title = "外部カレンダーデバッグ用", viewType = ViewType.LABEL),
        NORMAL_EXTERNAL_DEBUGS_EVENTS(title = "eventsテーブル取得", viewType = ViewType.NORMAL),

        ;

        internal fun getTitle(): String = title
        internal fun getViewType(): ViewType = viewType
    }

    /**
     * One row per element of items, with no extra header or footer rows.
     */
    override fun getItemCount(): Int = items.size

    /**
     * For example, an item NORMAL_EXTERNAL_EVENT_CREATE has type NORMAL, so 1 is returned and the
     * row is inflated with ViewHolderNormal.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType().getValue()
    }

    /**
     * Builds a new set of three empty fields each time it is called, so no input carries over
     * between dialogs. The add order fixes the child indexes that the OK handlers read: 0 is
     * eventId, 1 is title and 2 is the original start time. The hints are only placeholders; a
     * field left blank yields an empty string.
     */
    private fun buildDialogLayout(): LinearLayout {
        val eventIdField = EditText(context).apply {
            hint = "eventId"
        }
        val titleField = EditText(context).apply {
            hint = "title"
        }
        val startTimeField = EditText(context).apply {
            hint = "original startTime"
        }
        // Vertical, so the three fields stack in the order they are added.
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.addView(eventIdField)
        container.addView(titleField)
        container.addView(startTimeField)
        return container
    }

    /**
     * Dispatches first on the holder subclass, then on the item at this position.
     * setOnClickListener runs on every bind and replaces the listener left on a recycled row view,
     * so a reused row never keeps the action from its earlier position.
     */
    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        when (holder) {
            is ActionViewHolder.ViewHolderNormal -> {
                // Text comes from the entry's title, so what the row shows and what it does come
                // from the same item.
                holder.getTextView().text = items[position].getTitle()
                when (items[position]) {
                    ExternalAction.LABEL_EXTERNAL_EVENT,
                    ExternalAction.NORMAL_EXTERNAL_EVENT_CREATE -> {
                        // The request is built when the row is tapped, not when it is bound. The
                        // call runs on the io scheduler and the result callbacks run on the main
                        // scheduler, which is where the toast must be shown.
                        holder.getItemView().setOnClickListener {
                            ScheduleRequests.createContent().let { rq ->
                                ServiceProvider
                                    .createAdModule(application)
                                    .createEvent(rq)
                                    .subscribeOn(dispatchers.io())
                                    .observeOn(dispatchers.main())
                                    .subscribe(
                                        { Toast.makeText(application, "予定を登録：成功", Toast.LENGTH_SHORT).show() },
                                        { Toast.makeText(application, "予定を登録：失敗", Toast.LENGTH_SHORT).show() },
                                    )
                            }
                        }
                    }
                    // Same flow as the plain create, except that the request content is built with
                    // isRecurrence = true.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_CREATE_REPEAT -> {
                        holder.getItemView().setOnClickListener {
                            ScheduleRequests.createContent(isRecurrence = true).let { rq ->
                                ServiceProvider
                                    .createAdModule(application)
                                    .createEvent(rq)
                                    .subscribeOn(dispatchers.io())
                                    .observeOn(dispatchers.main())
                                    .subscribe(
                                        { Toast.makeText(application, "予定を登録：成功", Toast.LENGTH_SHORT).show() },
                                        { Toast.makeText(application, "予定を登録：失敗", Toast.LENGTH_SHORT).show() },
                                    )
                            }
                        }
                    }
                    // Reads only eventId (index 0) and title (index 1); the start time field is
                    // shown but ignored. rqId identifies the event and rqValue carries the new
                    // title; both use the same id and isRecurrence = false.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_EDIT -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_EDIT")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val title: String = (dialogLayout.getChildAt(1) as EditText).text.toString()
                                        // eventId.toLong() expects decimal digits; empty or
                                        // non-numeric text throws NumberFormatException inside the
                                        // OK handler, before any request is sent.
                                        val rqId = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), isRecurrence = false)
                                        val rqValue: Schedule.External = ScheduleRequests.externalSchedule(
                                            eventId = eventId.toLong(),
                                            title = title,
                                            isRecurrence = false,
                                        )
                                        ServiceProvider
                                            .createAdModule(application)
                                            .editEvent(rqId, rqValue)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を編集：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を編集：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Same as the plain edit, but both the identifying request and the new value
                    // are built with isRecurrence = true, and the dialog title differs.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_ALL -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_EDIT_RECURRENCE_PARENT_ALL")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val title: String = (dialogLayout.getChildAt(1) as EditText).text.toString()
                                        val rqId = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), isRecurrence = true)
                                        val rqValue: Schedule.External = ScheduleRequests.externalSchedule(
                                            eventId = eventId.toLong(),
                                            title = title,
                                            isRecurrence = true,
                                        )
                                        ServiceProvider
                                            .createAdModule(application)
                                            .editEvent(rqId, rqValue)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を編集：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を編集：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Uses all three fields. The where-request combines eventId, baseTime and
                    // isRecurrence = true. The new content is built with updateContent and isNext
                    // = true, and then sent through editRecurrenceAfter.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_AFTER -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_EDIT_RECURRENCE_PARENT_AFTER")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val title: String = (dialogLayout.getChildAt(1) as EditText).text.toString()
                                        // The start time is read as a raw Long exactly as typed,
                                        // with no unit conversion here, and it has the same
                                        // digits-only rule as eventId.
                                        val baseTime = (dialogLayout.getChildAt(2) as EditText).text.toString().toLong()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), baseTime = baseTime, isRecurrence = true)
                                        val rqValue = ScheduleRequests.updateContent(title = title, isNext = true)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .editRecurrenceAfter(rqWhere, rqValue)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を編集：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を編集：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Same inputs as the edit-after case, but updateContent gets isNext = false
                    // and the call is editRecurrencePartially.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_EDIT_RECURRENCE_PARENT_PARTIALLY -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_EDIT_RECURRENCE_PARENT_PARTIALLY")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val title: String = (dialogLayout.getChildAt(1) as EditText).text.toString()
                                        val baseTime = (dialogLayout.getChildAt(2) as EditText).text.toString().toLong()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), baseTime = baseTime, isRecurrence = true)
                                        val rqValue = ScheduleRequests.updateContent(title = title, isNext = false)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .editRecurrencePartially(rqWhere, rqValue)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を編集：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を編集：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Reads only the eventId field; the title and start time fields are not used.
                    // The where-request is built with isRecurrence = false and no baseTime.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_DELETE -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_DELETE")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), isRecurrence = false)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .addEvent(rqWhere)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を削除：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を削除：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Reads only eventId and builds the where-request with isRecurrence = true and
                    // no baseTime. It is passed to deleteRecurrenceAll.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_ALL -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_DELETE_RECURRENCE_PARENT_ALL")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), isRecurrence = true)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .deleteRecurrenceAll(rqWhere)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を削除：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を削除：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Reads eventId (index 0) and the start time (index 2) and skips title. The
                    // where-request carries baseTime and isRecurrence = true.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_AFTER -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_DELETE_RECURRENCE_PARENT_AFTER")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val baseTime = (dialogLayout.getChildAt(2) as EditText).text.toString().toLong()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), baseTime = baseTime, isRecurrence = true)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .deleteRecurrenceAfter(rqWhere)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を削除：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を削除：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Same inputs as the delete-after case, but the where-request goes to
                    // deleteRecurrencePartially.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_DELETE_RECURRENCE_PARENT_PARTIALLY -> {
                        holder.getItemView().setOnClickListener {
                            buildDialogLayout().let { dialogLayout ->
                                AlertDialog.Builder(context)
                                    .setTitle("EVENT_DELETE_RECURRENCE_PARENT_PARTIALLY")
                                    .setView(dialogLayout)
                                    .setPositiveButton("OK") { _, _ ->
                                        val eventId: String = (dialogLayout.getChildAt(0) as EditText).text.toString()
                                        val baseTime = (dialogLayout.getChildAt(2) as EditText).text.toString().toLong()
                                        val rqWhere = ScheduleRequests.externalSchedule(eventId = eventId.toLong(), baseTime = baseTime, isRecurrence = true)
                                        ServiceProvider
                                            .createAdModule(application)
                                            .deleteRecurrencePartially(rqWhere)
                                            .subscribeOn(dispatchers.io())
                                            .observeOn(dispatchers.main())
                                            .subscribe(
                                                { Toast.makeText(application, "予定を削除：成功", Toast.LENGTH_SHORT).show() },
                                                { Toast.makeText(application, "予定を削除：失敗", Toast.LENGTH_SHORT).show() },
                                            )
                                    }
                                    .show()
                            }
                        }
                    }
                    // Queries events from the repository returned by
                    // RepositoryProvider.createConfigRepository, for the range from the current
                    // time to one calendar month later. Results are only logged, so the callbacks
                    // run on the io scheduler with no switch to main.
                    ExternalAction.NORMAL_EXTERNAL_EVENT_GET -> {
                        holder.getItemView().setOnClickListener {
                            RepositoryProvider.createConfigRepository(application).let { api ->
                                val startTime = Unixtime.fromMillis(
                                    Calendar.getInstance().apply {
                                        add(Calendar.HOUR, 0)
                                        add(Calendar.MINUTE, 0)
                                        add(Calendar.SECOND, 0)
                                    }.timeInMillis,
                                )
                                // Calendar.add(MONTH, 1) clamps the day of month to fit. For
                                // example, 31 January plus one month gives the last day of
                                // February, at the same time of day.
                                val endTime = Unixtime.fromMillis(
                                    Calendar.getInstance().apply {
                                        add(Calendar.MONTH, 1)
                                    }.timeInMillis,
                                )
                                api.getEventsBetween(startTime, endTime)
                                    .subscribeOn(dispatchers.io())
                                    .subscribe({ list ->
                                        for (item in list) {
                                            // Logs each returned item on its own line; an empty
                                            // list logs nothing and calls no callback for the
                                            // items.
                                            Log.e("test", "ex_events:" + item)
                                        }
                                    }, { e ->
                                        Log.e("test", "ex_events", e)
                                    })
                            }
                            // Shown as soon as the query is subscribed, so it does not mean the
                            // query succeeded; the results and any error appear only in the log.
                            Toast.makeText(application, "予定を取得(ログに出力)", Toast.LENGTH_SHORT).show()
                        }
                    }
                    ExternalAction.NORMAL_EXTERNAL_FOLDER_GET -> {
                        holder.getItemView().setOnClickListener {
                            // Calls getFolders on the clicking thread and logs each folder before
                            // the toast, with no scheduler switch.
                            ApiProvider.getCalendarProviderApi(context).getFolders().forEach { folder ->
                                Log.e("test", "ex_folder:" + folder)
                            }
                            Toast.makeText(application, "カレンダー一覧を取得(ログに出力)", Toast.LENGTH_SHORT).show()
                        }
                    }
                    ExternalAction.LABEL_EXTERNAL_DEBUGS,
                    ExternalAction.NORMAL_EXTERNAL_DEBUGS_EVENTS -> {
                        holder.getItemView().setOnClickListener {
                            // Like the folder listing, this reads the whole events list on the
                            // clicking thread and logs each entry. It is built from application
                            // rather than context.
                            ApiProvider.getCalendarProviderApi(application).getEvents().forEach { externalEvent ->
                                Log.e("test", "ex_events:" + externalEvent)
                            }
                            Toast.makeText(application, "eventsテーブル一覧取得(ログ出力)", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            is ActionViewHolder.LabelViewHolder -> {
                // Heading rows get only their text; no listener is set, so tapping them does
                // nothing.
                holder.getTextView().text = items[position].getTitle()
                // no event
            }
        }
    }

    /**
     * Maps the Int view type back through fromValue, which throws for any value that
     * getItemViewType did not produce. Views are inflated with attachToRoot = false, so
     * RecyclerView attaches them itself while the parent still supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val inflater = LayoutInflater.from(application)
        return when (ViewType.fromValue(viewType)) {
            // Layout ids are given as raw Ints rather than R.layout references; each layout must
            // contain R.id.textView for the holder constructors to succeed.
            ViewType.LABEL -> inflater.inflate(2131493076, parent, false)
                .let { v ->
                    ActionViewHolder.LabelViewHolder(v)
                }
            ViewType.NORMAL -> inflater.inflate(2131493075, parent, false)
                .let { v ->
                    ActionViewHolder.ViewHolderNormal(v)
                }
        }
    }

    /**
     * Empty companion object.
     */
    companion object
}

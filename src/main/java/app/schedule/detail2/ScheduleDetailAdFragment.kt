package app.schedule.detail2

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.account.label.FolderListView
import app.display.ClickableTextSpan
import app.reminder.model.Reminder
import app.tracking.SensBeaconLogger
import app.util.DailyStatsReporter
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.BaseScheduleDetailFragment
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.ui.ColorImageView
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper

/**
 * The basic schedule detail, shown by ScheduleDetailActivity (under "tag_basic_schedule") for a
 * schedule that has no genre layout: title, time, repeat, place, memo, reminders and folder, with
 * the toolbar's edit, share and delete buttons. Schedules of the device's calendars are shown here
 * too.
 */
class ScheduleDetailAdFragment : BaseScheduleDetailFragment<BasicDetailPresenter>(), BasicDetailView {

    lateinit var event: Schedule
        private set

    private lateinit var scheduleTitle: TextView
    private lateinit var date: TextView
    private lateinit var recurrence: TextView
    private lateinit var locale: TextView
    private lateinit var memo: TextView
    private lateinit var memoGroup: View
    private lateinit var alarm: TextView
    private lateinit var folderColorImage: ColorImageView
    private lateinit var folderLabel: TextView
    private lateinit var folderName: TextView

    /**
     * The event is read from this.arguments; a missing one fails fast with
     * IllegalArgumentException.
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        val args = arguments ?: throw IllegalArgumentException()
        event = args.getSerializable(ARG_EVENT) as? Schedule ?: throw IllegalArgumentException()
    }

    override fun createTracker(context: Context): SensBeaconLogger = SensBeaconLogger(context, "schedule.detail")

    /**
     * The fragment is passed twice, as the view and as the logger.
     */
    override fun createPresenter(context: Context): BasicDetailPresenter {
        val application = requireActivity().application
        return BasicDetailPresenter(
            this,
            this,
            AppComponentFactory.createCalendarRepository(application),
            transitionFrom,
            DateUtilWrapper(context),
            ShareManagerWrapper(context),
            ServiceProvider.createAdModule(application),
            ServiceProvider.createAdRequester(context),
            event,
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createRemoteConfigRepository(context),
            AppComponentFactory.createLocationRepository(context)
        )
    }

    override fun origLayoutId(): Int = R.layout.fragment_schedule_detail

    /**
     * Binds the rows of the shared detail layout that the basic schedule uses and hides the genre
     * rows it never fills.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        scheduleTitle = view.findViewById(R.id.schedule_title)
        date = view.findViewById(R.id.date)
        recurrence = view.findViewById(R.id.recurrence)
        locale = view.findViewById<TextView>(R.id.locale).apply {
            setOnClickListener { presenter?.onLocationClicked() }
        }
        memo = view.findViewById<TextView>(R.id.memo).apply {
            // Without LinkMovementMethod the links built in showMemo would not receive taps.
            movementMethod = LinkMovementMethod()
        }
        memoGroup = view.findViewById(R.id.memo_group)
        alarm = view.findViewById(R.id.alarm)
        folderColorImage = view.findViewById(R.id.folder_color_image)
        folderLabel = view.findViewById(R.id.folder_label)
        folderName = view.findViewById(R.id.folder_name)
        for (id in GENRE_VIEW_IDS) {
            view.findViewById<View>(id)?.visibility = View.GONE
        }
    }

    override fun finishScreen() {
        DailyStatsReporter.onSessionStart(requireContext(), "2080520450")
        tracker?.sendPageParamLog(trackingKeys.buildParams((event as? Schedule.Internal)?.uxData))
    }

    override fun showTitle(title: String) {
        scheduleTitle.text = title
        scheduleTitle.visibility = View.VISIBLE
    }

    override fun showDate(date: String) {
        this.date.text = date
        this.date.visibility = View.VISIBLE
    }

    override fun showRecurrence(recurrence: String) {
        this.recurrence.text = recurrence
        this.recurrence.visibility = View.VISIBLE
    }

    override fun hideRecurrence() {
        recurrence.visibility = View.GONE
    }

    override fun showLocale(locale: String) {
        this.locale.text = locale
        this.locale.visibility = View.VISIBLE
    }

    override fun hideLocale() {
        locale.visibility = View.GONE
    }

    /**
     * The memo text is built by the presenter; tapping a link in it passes the link to the
     * presenter.
     */
    override fun showMemo() {
        val color = ResourcesCompat.getColor(resources, R.color.primarydark1, null)
        val listener = ClickableTextSpan.Listener<String> { text -> presenter?.showMessage(text) }
        memo.text = presenter?.buildLinkText(listener, ClickableTextSpan.Option(color, true))
        memoGroup.visibility = View.VISIBLE
    }

    override fun hideMemo() {
        memoGroup.visibility = View.GONE
    }

    override fun showAlarm(alarm: List<Reminder>, isAlarmEditable: Boolean) {
        this.alarm.text = joinReminderLabels(alarm, isAlarmEditable)
    }

    override fun showAlarmNotSet() {
        alarm.text = resources.getText(R.string.event_detail_no_alarm)
    }

    override fun showNoAlarm() {
        alarm.text = resources.getText(R.string.event_detail_no_reset)
    }

    override fun showCalendarInfo() {
        folderColorImage.visibility = View.VISIBLE
    }

    override fun showFolderLabel() {
        folderLabel.visibility = View.VISIBLE
    }

    /**
     * A folder hidden by the folder filter shows no account label.
     */
    override fun showFilteredFolderLabel() {
        folderLabel.visibility = View.GONE
    }

    override fun showFolder(folder: Folder) {
        folderColorImage.setColor(folder.color)
        folderLabel.text = FolderListView.headerOf(folder).getLabel(requireContext())
        folderName.text = folder.name.value
    }

    override fun showRecurringFolder(folder: Folder) {
        showFolder(folder)
    }

    companion object {
        private const val ARG_EVENT = "arg_event"

        /**
         * Rows of the shared layout that only the genre layouts fill; grouped rows are hidden
         * through their group, which sets its rows' visibility when it is attached.
         */
        private val GENRE_VIEW_IDS = intArrayOf(
            R.id.illust, R.id.icon_group, R.id.moving_schedule, R.id.important_info, R.id.cancel_limit,
            R.id.url_group, R.id.phone_group, R.id.disclaimer_group
        )

        fun newInstance(
            event: Schedule,
            transitionFrom: ScheduleDetailActivity.TransitionSource
        ): ScheduleDetailAdFragment {
            val fragment = ScheduleDetailAdFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_EVENT, event)
            bundle.putString("extra_key_transition_from", transitionFrom.value)
            fragment.arguments = bundle
            return fragment
        }
    }
}

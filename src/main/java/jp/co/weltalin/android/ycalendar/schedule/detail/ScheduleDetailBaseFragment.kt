/*
 * An abstract detail screen for one schedule: it binds the views of a fixed layout and fills or
 * hides them when the presenter calls the full and extended view interfaces. readArguments takes a
 * serialized Schedule.Internal from the fragment arguments and caches its uxData. setupViews looks
 * up every view, wires several rows' clicks to presenter calls, and then hands control to the
 * subclass's onViewReady. After that, the show and hide methods set text and visibility on those
 * lateinit fields, so they must run only after setupViews. Many other overrides only log a
 * list-view or click event through tracker.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import java.net.URL

import app.account.label.FolderListView
import app.display.ClickableTextSpan
import app.reminder.model.Reminder
import app.schedule.log.DetailSection
import app.schedule.log.ScheduleDetailExtendedView
import app.schedule.log.ScheduleDetailFullView
import app.schedule.log.ToolbarAction

import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.OtokuService
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

/**
 * Subclasses supply only onViewReady, because readArguments and setupViews are final. Overrides
 * marked CallSuper must call through so the shared views stay filled.
 */
@Suppress("TooManyFunctions", "LongParameterList")
abstract class ScheduleDetailBaseFragment<P : ExtendedEventDetailPresenter> : BaseScheduleDetailFragment<P>(),
    ScheduleDetailFullView,
    ScheduleDetailExtendedView {

    /**
     * In this class it is only ever hidden, by hideImage, and nothing here makes it visible again.
     */
    lateinit var illust: ImageView

    // 日時系
    lateinit var date: TextView

    /**
     * Shared by showIcon and showBundleStamp. Both draw into this one view and reveal it through
     * iconGroup, so whichever runs last decides the image.
     */
    lateinit var icon: ImageView

    // タイトル系
    lateinit var scheduleTitle: TextView
    /**
     * Takes the plain string given to showLocale. hideLocale uses GONE rather than INVISIBLE, so
     * the row gives up its space.
     */
    lateinit var locale: TextView

    // 移動情報
    lateinit var movingSchedule: ConstraintLayout
    /**
     * The departure and arrival rows both use the ids place and time, so these four fields are
     * looked up inside their own row in setupViews and not from the fragment root.
     */
    lateinit var departurePlace: TextView
    lateinit var departureTime: TextView
    lateinit var arrivalPlace: TextView
    /**
     * Time views are turned on and off per call: showPlaces hides them and showPlacesAndTimes
     * shows them again.
     */
    lateinit var arrivalTime: TextView

    // 重要情報
    lateinit var importantInfo: ConstraintLayout
    /**
     * Only the three value views are written, by setImportantInfoTexts; the key views are bound
     * but never changed here.
     */
    lateinit var importantInfoLeftKey: TextView
    lateinit var importantInfoLeftValue: TextView
    lateinit var importantInfoCenterKey: TextView
    lateinit var importantInfoCenterValue: TextView
    lateinit var importantInfoRightKey: TextView
    lateinit var importantInfoRightValue: TextView

    // キャンセル期限
    lateinit var cancelLimit: TextView

    // URL系
    lateinit var url: TextView
    /**
     * Toggled apart from urlGroup, so hiding the URL row and hiding this icon are separate calls.
     */
    lateinit var externalSiteIcon: ImageView // 外部サイトアイコン
    lateinit var phone: TextView
    lateinit var memo: TextView

    // カレンダー系
    lateinit var eventColorGroup: Group // 予定の色
    lateinit var eventColorImage: ColorImageView
    /**
     * Set visible by showEventColor. The row around it is shown only by showCalendarInfo and
     * hidden by hideEventColor.
     */
    lateinit var eventColorImageCheck: ImageView
    lateinit var folderColorImage: ColorImageView
    /**
     * Its visibility comes from showFolderLabel and showFilteredFolderLabel, while showFolder sets
     * only its text.
     */
    lateinit var folderLabel: TextView
    lateinit var folderName: TextView

    // アラーム系
    lateinit var alarm: TextView

    // 通知系
    lateinit var reservationMail: TextView // 予約通知メール
    /**
     * Clicking it calls presenter.showRetry2, as wired in setupViews.
     */
    lateinit var reserveNotice: TextView // 自動的に予定を登録についての説明
    /**
     * Clicking it calls presenter.hideRetry.
     */
    lateinit var reportProblem: TextView

    // Group
    lateinit var iconGroup: Group
    lateinit var urlGroup: Group
    lateinit var phoneGroup: Group
    lateinit var memoGroup: Group
    /**
     * Bound but not toggled in this class; the alarm methods here set only the alarm text.
     */
    lateinit var alarmGroup: Group
    lateinit var disclaimerGroup: Group
    lateinit var additionalInfo: Group

    /**
     * Assigned in readArguments, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var event: Schedule.Internal

    /**
     * The parameter is ignored and this.arguments is read instead. A missing bundle, or one whose
     * ARG_EVENT entry is absent or not a Schedule.Internal, ends in IllegalArgumentException. For
     * example, no entry gives null from getSerializable, the safe cast keeps null, and the elvis
     * branch throws.
     */
    final override fun readArguments(arguments: Bundle?) {
        val args = this.arguments ?: throw IllegalArgumentException()
        event = args.getSerializable(ARG_EVENT) as? Schedule.Internal ?: throw IllegalArgumentException()
        // May stay null when the event carries no uxData; showGenre then falls back to the default
        // URL label.
        uxData = event.uxData
    }

    /**
     * Public to read, but only readArguments writes it.
     */
    var uxData: UxData? = null
        private set

    override fun origLayoutId(): Int = R.layout.fragment_schedule_detail

    @CallSuper
    override fun showTitle(title: String) {
        scheduleTitle.text = title
        scheduleTitle.visibility = View.VISIBLE
    }

    @CallSuper
    override fun showDate(date: String) {
        this.date.text = date
        this.date.visibility = View.VISIBLE
    }

    @CallSuper
    override fun showEventColor(color: ScheduleColor) {
        eventColorImage.setColor(color)
        // Only the check mark is made visible here. The colour row still needs showCalendarInfo.
        eventColorImageCheck.isVisible = true
    }

    @CallSuper
    override fun hideEventColor() {
        eventColorGroup.isVisible = false
    }

    @CallSuper
    override fun showFolder(folder: Folder) {
        folderColorImage.setColor(folder.color)
        // The label text comes from the folder's header through FolderListView.headerOf and is
        // resolved against the current context.
        folderLabel.text = FolderListView.headerOf(folder).getLabel(requireContext())
        folderName.text = folder.name.value
    }

    /**
     * A recurring schedule's folder row is shown the same way as a single one's.
     */
    @CallSuper
    override fun showRecurringFolder(folder: Folder) {
        showFolder(folder)
    }

    /**
     * Shows the colour row; showEventColor sets the colour and leaves the row's visibility alone.
     */
    @CallSuper
    override fun showCalendarInfo() {
        eventColorGroup.isVisible = true
    }

    @CallSuper
    override fun showFolderLabel() {
        folderLabel.isVisible = true
    }

    /**
     * A folder hidden by the folder filter shows no account label.
     */
    @CallSuper
    override fun showFilteredFolderLabel() {
        folderLabel.isVisible = false
    }

    override fun hideImage() {
        illust.visibility = View.GONE
    }

    @CallSuper
    override fun showIcon(iconUrl: URL) {
        loadIcon(iconUrl, icon, iconGroup)
    }

    @CallSuper
    override fun hideIcon() {
        iconGroup.isVisible = false
    }

    @CallSuper
    override fun showBundleStamp(image: Schedule.Image.BundleImage) {
        showBundleStamp(image, icon, iconGroup)
    }

    @CallSuper
    override fun showGenre(genre: Genre) {
        // Every branch sets the URL text and shows urlGroup, so calling hideUrl before this has no
        // lasting effect.
        when (genre) {
            Genre.Delivery -> {
                url.text = getString(R.string.event_detail_url_delivery)
                urlGroup.isVisible = true
            }
            Genre.Sports -> {
                url.text = getString(R.string.event_detail_url_sports)
                urlGroup.isVisible = true
            }
            Genre.Otoku -> {
                // A null uxData, meta or service at any step skips the let block and lands in the
                // run block, which uses the default label. The let block always yields Unit, so
                // the run block never runs after a matched service. For example, Genre.Otoku with
                // service set to OtokuService.YShopping gives the Yahoo shopping label.
                uxData?.meta?.service?.let { service ->
                    when (OtokuService.of(service)) {
                        OtokuService.YAuction -> {
                            url.text = getString(R.string.event_detail_url_yahoo_auction)
                        }
                        OtokuService.PayPayFleaMarket -> {
                            url.text = getString(R.string.event_detail_url_paypay_fleamarket)
                        }
                        OtokuService.YShopping -> {
                            url.text = getString(R.string.event_detail_url_yahoo_shopping)
                        }
                        else -> {
                            // Any service that OtokuService.of maps outside the three cases above
                            // gets the default label.
                            url.text = getString(R.string.event_detail_url_default)
                        }
                    }
                } ?: run {
                    url.text = getString(R.string.event_detail_url_default)
                }
                urlGroup.isVisible = true
            }
            else -> {
                url.text = getString(R.string.event_detail_url_default)
                urlGroup.isVisible = true
            }
        }
    }

    @CallSuper
    override fun showLocale(locale: String) {
        this.locale.text = locale
        this.locale.visibility = View.VISIBLE
    }

    @CallSuper
    override fun hideLocale() {
        locale.visibility = View.GONE
    }

    @CallSuper
    override fun showPlaces(departure: String?, arrival: String?) {
        // Null and empty input both show noneText. For example, a departure of "" shows the none
        // string, while "Tokyo" shows as given.
        departurePlace.text = departure?.takeIf { it.isNotEmpty() } ?: noneText
        arrivalPlace.text = arrival?.takeIf { it.isNotEmpty() } ?: noneText
        // The same row views are reused by showPlacesAndTimes, so the times left from an earlier
        // call must be hidden here.
        departureTime.isVisible = false
        arrivalTime.isVisible = false
        movingSchedule.isVisible = true
    }

    @CallSuper
    override fun showPlacesAndTimes(departure: String?, departureTime: String, arrival: String?, arrivalTime: String) {
        departurePlace.text = departure?.takeIf { it.isNotEmpty() } ?: noneText
        this.departureTime.text = departureTime
        arrivalPlace.text = arrival?.takeIf { it.isNotEmpty() } ?: noneText
        this.arrivalTime.text = arrivalTime
        // Made visible again in case showPlaces hid them before.
        this.departureTime.isVisible = true
        this.arrivalTime.isVisible = true
        movingSchedule.isVisible = true
    }

    @CallSuper
    override fun hideMovingSchedule() {
        movingSchedule.isVisible = false
    }

    @CallSuper
    override fun showImportantInfo(left: String?, center: String?, right: String?) {
        // The texts are set before the block is shown, so it never appears with old values.
        setImportantInfoTexts(left, center, right)
        importantInfo.isVisible = true
    }

    @CallSuper
    override fun hideImportantInfo() {
        importantInfo.isVisible = false
    }

    @CallSuper
    override fun showCancelLimit(cancelLimit: String) {
        this.cancelLimit.visibility = View.VISIBLE
        // The given limit is formatted into the cancellation-limit resource string, not shown
        // bare.
        this.cancelLimit.text = resources.getString(R.string.event_detail_cancellation_limit, cancelLimit)
    }

    @CallSuper
    override fun hideCancelLimit() {
        cancelLimit.isVisible = false
    }

    @CallSuper
    override fun hideUrl() {
        urlGroup.isVisible = false
    }

    override fun showExternalSiteIcon() {
        externalSiteIcon.isVisible = true
    }

    override fun hideExternalSiteIcon() {
        externalSiteIcon.isVisible = false
    }

    @CallSuper
    override fun showPhone(phone: String) {
        this.phone.text = phone
        phoneGroup.isVisible = true
    }

    @CallSuper
    override fun hidePhone() {
        phoneGroup.isVisible = false
    }

    @CallSuper
    override fun showMemo() {
        // The colour is read without a theme, so links use the fixed resource colour.
        val color = ResourcesCompat.getColor(resources, R.color.primarydark1, null)
        val listener = object : ClickableTextSpan.Listener<String> {
            override fun onClick2(text: String) {
                // Tapping a link span passes that span's text to presenter.showMessage.
                presenter?.showMessage(text)
            }
        }

        // With no presenter the memo text becomes null, yet memoGroup is still shown. The spans
        // respond to taps only because setupViews gives memo a LinkMovementMethod.
        this.memo.text = presenter?.buildLinkText(listener, ClickableTextSpan.Option(color, true))
        this.memoGroup.isVisible = true
    }

    @CallSuper
    override fun hideMemo() {
        memoGroup.isVisible = false
    }

    @CallSuper
    override fun showAlarm(alarm: List<Reminder>, isAlarmEditable: Boolean) {
        // The label string is built by joinReminderLabels from the reminders and the editable
        // flag.
        this.alarm.text = joinReminderLabels(alarm, isAlarmEditable)
    }

    @CallSuper
    override fun showAlarmNotSet() {
        // showAlarmNotSet and showNoAlarm write different resource strings into the same view.
        alarm.text = resources.getText(R.string.event_detail_no_alarm)
    }

    @CallSuper
    override fun showNoAlarm() {
        alarm.text = resources.getText(R.string.event_detail_no_reset)
    }

    @CallSuper
    override fun hideDisclaimer() {
        disclaimerGroup.isVisible = false
    }

    @CallSuper
    override fun showDisclaimer() {
        disclaimerGroup.isVisible = true
    }

    @CallSuper
    override fun hideAdditionalInfo() {
        additionalInfo.isVisible = false
    }

    @CallSuper
    override fun showAdditionalInfo() {
        additionalInfo.isVisible = true
    }

    @CallSuper
    final override fun setupViews(view: View, savedInstanceState: Bundle?) {
        illust = view.findViewById(R.id.illust)
        date = view.findViewById(R.id.date)
        icon = view.findViewById(R.id.icon)
        scheduleTitle = view.findViewById(R.id.schedule_title)
        locale = view.findViewById(R.id.locale)
        movingSchedule = view.findViewById(R.id.moving_schedule)
        run {
            // Each run block scopes its own schedule row, so the same ids can be looked up again
            // in the second row.
            val schedule = movingSchedule.findViewById<LinearLayout>(R.id.departure)
            departurePlace = schedule.findViewById(R.id.place)
            departureTime = schedule.findViewById(R.id.time)
        }
        run {
            val schedule = movingSchedule.findViewById<LinearLayout>(R.id.arrival)
            arrivalPlace = schedule.findViewById(R.id.place)
            arrivalTime = schedule.findViewById(R.id.time)
        }
        importantInfo = view.findViewById(R.id.important_info)
        importantInfoLeftKey = view.findViewById(R.id.important_info_left_key)
        importantInfoLeftValue = view.findViewById(R.id.important_info_left_value)
        importantInfoCenterKey = view.findViewById(R.id.important_info_center_key)
        importantInfoCenterValue = view.findViewById(R.id.important_info_center_value)
        importantInfoRightKey = view.findViewById(R.id.important_info_right_key)
        importantInfoRightValue = view.findViewById(R.id.important_info_right_value)
        cancelLimit = view.findViewById(R.id.cancel_limit)
        url = view.findViewById<TextView>(R.id.url).apply {
            // Tapping the URL row calls presenter.showEmptyState.
            setOnClickListener {
                presenter?.showEmptyState()
            }
        }
        externalSiteIcon = view.findViewById(R.id.external_site_icon)
        phone = view.findViewById<TextView>(R.id.phone).apply {
            setOnClickListener {
                // Tapping the phone row calls presenter.showDeleteOptions, not a dialer; dialPhone
                // is a separate path.
                presenter?.showDeleteOptions()
            }
        }
        memo = view.findViewById<TextView>(R.id.memo).apply {
            // Without this method, the ClickableTextSpan links built in showMemo would not react
            // to taps.
            movementMethod = LinkMovementMethod()
        }
        eventColorGroup = view.findViewById(R.id.event_color_group)
        eventColorImage = view.findViewById(R.id.color_image)
        eventColorImageCheck = view.findViewById(R.id.color_check)
        folderColorImage = view.findViewById(R.id.folder_color_image)
        folderLabel = view.findViewById(R.id.folder_label)
        folderName = view.findViewById(R.id.folder_name)
        alarm = view.findViewById(R.id.alarm)
        reservationMail = view.findViewById<TextView>(R.id.reservation_mail).apply {
            setOnClickListener {
                // Tapping the reservation-mail row calls presenter.hideDeleteOptions.
                presenter?.hideDeleteOptions()
            }
        }
        reserveNotice = view.findViewById<TextView>(R.id.reserve_notice).apply {
            setOnClickListener {
                presenter?.showRetry2()
            }
        }
        reportProblem = view.findViewById<TextView>(R.id.report_problem).apply {
            setOnClickListener {
                presenter?.hideRetry()
            }
        }
        iconGroup = view.findViewById(R.id.icon_group)
        urlGroup = view.findViewById(R.id.url_group)
        phoneGroup = view.findViewById(R.id.phone_group)
        memoGroup = view.findViewById(R.id.memo_group)
        alarmGroup = view.findViewById(R.id.alarm_group)
        disclaimerGroup = view.findViewById(R.id.disclaimer_group)
        additionalInfo = view.findViewById(R.id.additional_info)
        // Runs after every lookup above, as the last step of setup.
        onViewReady(view, savedInstanceState)
    }

    abstract fun onViewReady(view: View, savedInstanceState: Bundle?)

    @CallSuper
    override fun showAttendeeList() {
        // It only logs. The link list comes from logParams.contactLinks(), and a null tracker
        // means nothing is logged.
        tracker?.logViewList(logParams.contactLinks())
    }

    @CallSuper
    override fun showWebPage() {
        // Click events are logged as a section and action pair. Most of these overrides pair a
        // DetailSection with ToolbarAction.Web.
        tracker?.logClickSimple(
            DetailSection.Contact.value,
            ToolbarAction.Web.value
        )
    }

    @CallSuper
    override fun showTelDialer() {
        tracker?.logViewList(logParams.externalSiteLinks())
    }

    @CallSuper
    override fun dialPhone(number: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // number is put after "tel:" as given.
        val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$number") }
        try {
            // When no app can handle the intent, the ActivityNotFoundException is caught and the
            // tap does nothing.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 何もしない
        }
    }

    @CallSuper
    override fun showMapScreen() {
        tracker?.logClickSimple(DetailSection.Notice.value, ToolbarAction.Web.value)
    }

    @CallSuper
    override fun showShareSheet() {
        tracker?.logClickSimple(
            DetailSection.SportsNavi.value,
            ToolbarAction.Web.value
        )
    }

    @CallSuper
    override fun showMemoEditor() {
        tracker?.logViewList(logParams.reserveMailLinks())
    }

    @CallSuper
    override fun showFolderPicker() {
        tracker?.logClickSimple(
            DetailSection.DeliveryStatus.value,
            ToolbarAction.Web.value
        )
    }

    @CallSuper
    override fun showRepeatSetting() {
        tracker?.logClickSimple(
            DetailSection.ExternalSite.value,
            ToolbarAction.Web.value
        )
    }

    @CallSuper
    override fun showMailComposer() {
        // Unlike the Web pairs, this logs the Tel section with the TelNumber action.
        tracker?.logClickSimple(
            DetailSection.Tel.value,
            ToolbarAction.TelNumber.value
        )
    }

    @CallSuper
    override fun showReminderSetting() {
        tracker?.logViewList(logParams.telLinks())
    }

    @CallSuper
    override fun showNotificationSetting() {
        // Logs the ReserveMail section with the GoMail action.
        tracker?.logClickSimple(
            DetailSection.ReserveMail.value,
            ToolbarAction.GoMail.value
        )
    }

    override fun showCopyDone() {
        tracker?.logViewList(logParams.deliveryStatusLinks())
    }

    /**
     * Opens a fixed resource URL through openLink.
     */
    override fun openReportProblemUrl() {
        // The URL is read from a string resource, so changing the target needs no code change.
        val pageUrl = getString(R.string.event_detail_tsurwa_url)
        openLink(pageUrl)
    }

    override fun onAutoRegisterNoticeClick() {
        // Uses the same openLink path as the report-problem URL, with a different resource.
        val pageUrl = getString(R.string.event_detail_notice_registerable)
        openLink(pageUrl)
    }

    @CallSuper
    override fun showEditScreen() {
        tracker?.logViewList(logParams.sportsNaviLinks())
    }

    @CallSuper
    override fun showDeleteConfirm() {
        tracker?.logViewList(logParams.noticeLinks())
    }

    /**
     * The serviceId is formatted into the resource URL. Unlike the report and notice links, it is
     * opened through openMailLink.
     */
    @CallSuper
    override fun openServiceDetail(serviceId: String) {
        // The serviceId fills the format argument of the resource string. For example, an id of
        // "42" is placed where the resource's placeholder stands.
        val pageUrl = getString(R.string.event_detail_service_url, serviceId)
        openMailLink(pageUrl)
    }

    protected fun setImportantInfoTexts(left: String?, center: String?, right: String?) {
        // ifEmpty covers "" and the elvis covers null, so both show noneText. For example, center
        // = null and center = "" both show the none string, while "3" shows "3".
        importantInfoLeftValue.text = left?.ifEmpty { noneText } ?: noneText
        importantInfoCenterValue.text = center?.ifEmpty { noneText } ?: noneText
        importantInfoRightValue.text = right?.ifEmpty { noneText } ?: noneText
    }

    /**
     * Read again from resources on each access. Like getString, it needs the fragment to be
     * attached.
     */
    protected val noneText: String get() = getString(R.string.none)

    companion object {
        // The bundle key that readArguments reads the serialized event from.
        private const val ARG_EVENT = "arg_event"
    }
}

/*
 * Abstract presenter that fills a schedule detail screen from an internal event carrying UX
 * metadata, and sends matching log calls through the logger. hideDetailContent runs a fixed chain
 * of open show steps. Each step makes its own show or hide decision on the view from the event's
 * source, genre, URL, color, stamp and comment. Subclasses must supply loadContent and may
 * override any open step. Construction fails when the event has no UX data, so every step can rely
 * on it.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import app.display.toEndTime
import app.display.toStartTime
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Source
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import app.calendar.api.ColorFilterState
import app.calendar.api.ScheduleRepository
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.schedule.log.ScheduleDetailExtendedView
import app.schedule.log.ScheduleDetailFullView
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository as ScheduleService
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper

/**
 * 予定詳細を表す Presenter。
 */
abstract class ScheduleDetailPresenter<V : ScheduleDetailFullView, L : ScheduleDetailExtendedView>(
    private val view: V,
    private val logger: L,
    logRepository: WidgetUpdater,
    transitionFrom: ScheduleDetailActivity.TransitionSource,
    private val dateUtilWrapper: DateUtilWrapper,
    shareManagerWrapper: ShareManagerWrapper,
    scheduleService: ScheduleService,
    settingsService: FolderSelectContract,
    private val event: Schedule.Internal,
    deviceTimeRepository: TimeProvider,
    internalScheduleRepository: ScheduleRepository,
    notificationRepository: ColorFilterState,

    ) : EventDetailPresenter<ScheduleDetailFullView, ScheduleDetailExtendedView>(
    view,
    logger,
    logRepository,
    transitionFrom,
    dateUtilWrapper,
    shareManagerWrapper,
    scheduleService,
    settingsService,
    event,
    deviceTimeRepository,
    internalScheduleRepository,
    notificationRepository
), ExtendedEventDetailPresenter {

    /**
     * checkNotNull throws IllegalStateException during construction when event.uxData is null, so
     * the fields below never see a missing value.
     */
    protected val uxData: UxData = checkNotNull(event.uxData) { "UxData is null." }
    private val source = uxData.meta.source
    protected val genre = uxData.meta.genre
    private val uxDetail = uxData.detail
    /**
     * Falls back to an empty string when the metadata has no service id; hideDeleteOptions passes
     * this value to openServiceDetail.
     */
    private val serviceId = uxData.meta.serviceId ?: ""

    /**
     * Picks one of four wrapper formats from two flags. All-day on one day gives formatDate.
     * All-day across days gives formatDateRange. A timed event on one day gives formatTimeRange. A
     * timed event across days gives formatDateTimeRange. For example, a timed event from morning
     * to evening of the same day takes the formatTimeRange branch.
     */
    private fun formatScheduleTime(
        start: Long, end: Long, isAllDay: Boolean
    ): String {
        val sameDay = isSameDay(start, end)
        return if (isAllDay) {
            if (sameDay) dateUtilWrapper.formatDate(start) else dateUtilWrapper.formatDateRange(start, end)
        } else {
            if (sameDay) dateUtilWrapper.formatTimeRange(start, end) else dateUtilWrapper.formatDateTimeRange(start, end)
        }
    }

    /**
     * Day comparison is delegated to the wrapper; only a result of exactly zero counts as the same
     * day.
     */
    private fun isSameDay(start: Long, end: Long): Boolean {
        return dateUtilWrapper.compareDays(start, end) == 0
    }

    override fun showDeleteOptions() {}

    /**
     * Opens the service detail for serviceId and then logs the action.
     */
    override fun hideDeleteOptions() {
        view.openServiceDetail(serviceId)
        logger.showNotificationSetting()
    }


    override fun setupCalendarOption() {
        view.hideEventColor()
    }

    /**
     * Only the Mail source shows the disclaimer, and only it sends the three log calls; every
     * other source hides the disclaimer.
     */
    open fun showSourceActions() {
        when (source) {
            Source.Mail -> {
                view.showDisclaimer()
                logger.showMemoEditor()
                logger.showDeleteConfirm()
                logger.showAttendeeList()
            }
            else -> {
                view.hideDisclaimer()
            }
        }
    }

    open fun showDetailHeader() {
        view.hideCancelLimit()
    }

    /**
     * Both ends come from event.time as epoch milliseconds, and the all-day flag selects the
     * format family in formatScheduleTime.
     */
    open fun showDateTime() {
        view.showDate(
            formatScheduleTime(
                event.time.toStartTime().millis,
                event.time.toEndTime().millis,
                event.time.isAllDay
            )
        )
    }

    /**
     * Additional info is shown only for the Delivery, Sports and Otoku genres.
     */
    open fun showGenreActions() {
        when (genre) {
            Genre.Delivery,
            Genre.Sports,
            Genre.Otoku -> {
                view.showAdditionalInfo()
            }
            else -> {
                view.hideAdditionalInfo()
            }
        }
    }

    /**
     * The event color is shown only when the color state is SetColor; any other state hides it.
     */
    open fun showShareOrFolder() {
        when (event.color) {
            is Schedule.ColorState.SetColor -> {
                view.showEventColor(event.scheduleColor)
            }
            else -> {
                view.hideEventColor()
            }
        }
    }

    /**
     * The external site icon appears only when the event has a URL and its source is not Delivery,
     * Internal or EventCalendar; otherwise it is hidden.
     */
    open fun showDeliveryActions() {
        if (event.url != null) {
            when (source) {
                Source.Delivery, Source.Internal, Source.EventCalendar -> {
                    view.hideExternalSiteIcon()
                }
                else -> {
                    view.showExternalSiteIcon()
                }
            }
        } else {
            view.hideExternalSiteIcon()
        }
    }

    open fun showFolder() {
        view.showFolder(event.folder)
    }

    /**
     * Called by hideDetailContent after the description step and before the header step.
     */
    abstract fun loadContent()

    /**
     * Runs every display step in this fixed order, so the view and logger receive their calls in
     * this sequence. Overriding an open step changes only that step's part of the chain.
     */
    override fun hideDetailContent() {
        showDateTime()
        showRecurrence()
        showTitle()
        showLocation()
        showDescription()
        loadContent()
        showDetailHeader()
        showActionButtons()
        showDeliveryActions()
        showAttachments()
        showNote()
        showShareOrFolder()
        showFolder()
        onDeleteClicked()
        showGenreActions()
        showSourceActions()
    }


    open fun showLocation() {
        val location = event.location
        // The location is shown only when it exists and its name is not empty.
        if (location != null && location.name.isNotEmpty()) {
            view.showLocale(location.name)
        } else {
            view.hideLocale()
        }
    }

    open fun showNote() {
        val comment = event.comment
        // A non-empty comment still stays hidden for the Beauty and Gourmet genres.
        if (comment != null && comment.value.isNotEmpty() && genre != Genre.Beauty && genre != Genre.Gourmet) {
            view.showMemo()
        } else {
            view.hideMemo()
        }
    }

    open fun showDescription() {
        view.hideMovingSchedule()
    }

    open fun showAttachments() {
        view.hidePhone()
    }

    open fun showRecurrence() {
        // A null stamp hides the icon. A bundle image goes to showBundleStamp, and a URL image
        // passes only its url to showIcon.
        when (event.stampResource) {
            null -> {
                view.hideIcon()
            }
            is Schedule.Image.BundleImage -> {
                view.showBundleStamp(event.stampResource as Schedule.Image.BundleImage)
            }
            is Schedule.Image.UrlImage -> {
                view.showIcon((event.stampResource as Schedule.Image.UrlImage).url)
            }
        }
    }

    open fun showTitle() {
        view.showTitle(event.summary.value)
    }

    open fun showActionButtons() {
        // With a URL, the genre is shown and the log call depends on genre: Delivery logs
        // showCopyDone, Sports logs showEditScreen, and all others log showTelDialer. Without a
        // URL, the URL area is hidden.
        if (event.url != null) {
            view.showGenre(genre)
            when (genre) {
                Genre.Delivery -> logger.showCopyDone()
                Genre.Sports -> logger.showEditScreen()
                else -> logger.showTelDialer()
            }
        } else {
            view.hideUrl()
        }
    }

    override fun hideRetry() {
        view.openReportProblemUrl()
        logger.showWebPage()
    }

    override fun showRetry2() {
        view.onAutoRegisterNoticeClick()
        logger.showMapScreen()
    }

    /**
     * Delivery never calls the superclass. It opens a linkage screen chosen by the folder's
     * delivery subtype, and always logs showFolderPicker, even for non-linkage folders. Sports and
     * Otoku call the superclass and send a tap event carrying the folder name; only Sports also
     * logs showShareSheet. All other genres call the superclass and then log showRepeatSetting.
     */
    override fun showEmptyState() {
        when (genre) {
            Genre.Delivery -> {
                if (event.folder.mainType is Folder.MainType.LinkageDelivery) {
                    when ((event.folder.mainType as Folder.MainType.LinkageDelivery).subType) {
                        Folder.MainType.LinkageDelivery.SubType.Sagawa -> {
                            // event.url?.value passes null to the view when the event has no URL.
                            view.openLinkageWebView(event.url?.value)
                        }
                        Folder.MainType.LinkageDelivery.SubType.Yamato -> {
                            view.openLinkageCalendar(event.url?.value)
                        }
                        is Folder.MainType.LinkageDelivery.SubType.Unsupported -> {
                            view.openLinkageSchedule(event.url?.value)
                        }
                    }
                }
                logger.showFolderPicker()
            }
            Genre.Sports -> {
                super.showEmptyState()
                EventLogger.sendSingleValueEvent(
                    EventCode.ActionCode.SCHEDULE_DETAIL_EVENT_CALENDAR_URL_TAP,
                    EventKey.STAT_EX,
                    event.folder.name.value
                )
                logger.showShareSheet()
            }
            Genre.Otoku -> {
                super.showEmptyState()
                EventLogger.sendSingleValueEvent(
                    EventCode.ActionCode.SCHEDULE_DETAIL_EVENT_CALENDAR_URL_TAP,
                    EventKey.STAT_EX,
                    event.folder.name.value
                )
            }
            else -> {
                super.showEmptyState()
                logger.showRepeatSetting()
            }
        }
    }
}

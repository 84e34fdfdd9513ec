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
    view: V,
    logger: L,
    logRepository: WidgetUpdater,
    transitionFrom: ScheduleDetailActivity.TransitionSource,
    dateUtilWrapper: DateUtilWrapper,
    shareManagerWrapper: ShareManagerWrapper,
    scheduleService: ScheduleService,
    settingsService: FolderSelectContract,
    event: Schedule.Internal,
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
     * Constructor parameters are kept again here because they are not properties, and view and
     * logger keep their concrete types V and L.
     */
    private val view2: V = view
    private val logger2: L = logger
    private val logRepository2: WidgetUpdater = logRepository
    private val dateUtilWrapper2: DateUtilWrapper = dateUtilWrapper
    private val scheduleService2: ScheduleService = scheduleService
    private val event2: Schedule.Internal = event
    private val deviceTimeRepository2: TimeProvider = deviceTimeRepository
    private val internalScheduleRepository2: ScheduleRepository = internalScheduleRepository
    private val notificationRepository2: ColorFilterState = notificationRepository

    /**
     * Throws IllegalStateException when the event has no UxData, so this presenter only works for
     * events that carry it.
     */
    protected val uxData: UxData = checkNotNull(event.uxData) { "UxData is null." }
    private val source = uxData.meta.source
    protected val genre = uxData.meta.genre
    private val uxDetail = uxData.detail
    /**
     * A missing service id becomes an empty string, so setServiceId never receives null.
     */
    private val serviceId = uxData.meta.serviceId ?: ""
    /**
     * These give subclasses read-only access to the genre and UxData.
     */
    protected val genre2 get() = genre
    protected val uxData2 get() = uxData

    /**
     * All-day on one day shows the date only, and all-day across days shows a date range. Timed on
     * one day shows a time range, otherwise a date-time range.
     */
    private fun formatScheduleTime(
        start: Long, end: Long, isAllDay: Boolean
    ): String {
        val sameDay = isSameDay(start, end)
        return if (isAllDay) {
            if (sameDay) dateUtilWrapper2.formatDate(start) else dateUtilWrapper2.formatDateRange(start, end)
        } else {
            if (sameDay) dateUtilWrapper2.formatTimeRange(start, end) else dateUtilWrapper2.formatDateTimeRange(start, end)
        }
    }

    /**
     * compareDays returns 0 when both instants fall on the same day.
     */
    private fun isSameDay(start: Long, end: Long): Boolean {
        return dateUtilWrapper2.compareDays(start, end) == 0
    }

    override fun showDeleteOptions() {}

    override fun hideDeleteOptions() {
        view2.openServiceDetail(serviceId)
        logger2.showNotificationSetting()
    }


    override fun setupCalendarOption() {
        view2.hideEventColor()
    }

    /**
     * Only mail-sourced events show mail actions and send the three log events.
     */
    open fun showSourceActions() {
        when (source) {
            Source.Mail -> {
                view2.showDisclaimer()
                logger2.showMemoEditor()
                logger2.showDeleteConfirm()
                logger2.showAttendeeList()
            }
            else -> {
                view2.hideDisclaimer()
            }
        }
    }

    open fun showDetailHeader() {
        view2.hideCancelLimit()
    }

    open fun showDateTime() {
        view2.showDate(
            formatScheduleTime(
                event2.time.toStartTime().millis,
                event2.time.toEndTime().millis,
                event2.time.isAllDay
            )
        )
    }

    open fun showGenreActions() {
        when (genre) {
            Genre.Delivery,
            Genre.Sports,
            Genre.Otoku -> {
                view2.showAdditionalInfo()
            }
            else -> {
                view2.hideAdditionalInfo()
            }
        }
    }

    /**
     * Only an explicitly set color is shown. Every other ColorState falls back to the default
     * color.
     */
    open fun showShareOrFolder() {
        when (event2.color) {
            is Schedule.ColorState.SetColor -> {
                view2.showEventColor(event2.scheduleColor)
            }
            else -> {
                view2.hideEventColor()
            }
        }
    }

    /**
     * With a URL, Delivery, Internal and EventCalendar sources get the primary action and other
     * sources the secondary one. Without a URL it is always primary.
     */
    open fun showDeliveryActions() {
        if (event2.url != null) {
            when (source) {
                Source.Delivery, Source.Internal, Source.EventCalendar -> {
                    view2.hideExternalSiteIcon()
                }
                else -> {
                    view2.showExternalSiteIcon()
                }
            }
        } else {
            view2.hideExternalSiteIcon()
        }
    }

    open fun showFolder() {
        view2.showFolder(event2.folder)
    }

    abstract fun loadContent()

    /**
     * Fills every section on each call. loadContent is the subclass hook and runs after the
     * description and before the header.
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
        val location = event2.location
        // Hidden both when there is no location and when its name is empty.
        if (location != null && location.name.isNotEmpty()) {
            view2.showLocale(location.name)
        } else {
            view2.hideLocale()
        }
    }

    open fun showNote() {
        val comment = event2.comment
        // Beauty and Gourmet never show the note, even when the comment has a URL.
        if (comment != null && comment.value.isNotEmpty() && genre != Genre.Beauty && genre != Genre.Gourmet) {
            view2.showMemo()
        } else {
            view2.hideMemo()
        }
    }

    open fun showDescription() {
        view2.hideMovingSchedule()
    }

    open fun showAttachments() {
        view2.hidePhone()
    }

    open fun showRecurrence() {
        when (event2.stampResource) {
            null -> {
                view2.hideIcon()
            }
            is Schedule.Image.BundleImage -> {
                view2.showBundleStamp(event2.stampResource as Schedule.Image.BundleImage)
            }
            is Schedule.Image.UrlImage -> {
                view2.showIcon((event2.stampResource as Schedule.Image.UrlImage).url)
            }
        }
    }

    open fun showTitle() {
        view2.showTitle(event2.summary.value)
    }

    /**
     * Genre buttons appear only when the event has a URL. The log call then depends on the genre.
     */
    open fun showActionButtons() {
        if (event2.url != null) {
            view2.showGenre(genre)
            when (genre) {
                Genre.Delivery -> logger2.showCopyDone()
                Genre.Sports -> logger2.showEditScreen()
                else -> logger2.showTelDialer()
            }
        } else {
            view2.hideUrl()
        }
    }

    override fun hideRetry() {
        view2.openReportProblemUrl()
        logger2.showWebPage()
    }

    override fun showRetry2() {
        view2.onAutoRegisterNoticeClick()
        logger2.showMapScreen()
    }

    /**
     * Delivery skips the base behaviour. It opens tracking only for LinkageDelivery folders and
     * passes the URL even when it is null.
     */
    override fun showEmptyState() {
        when (genre) {
            Genre.Delivery -> {
                if (event2.folder.mainType is Folder.MainType.LinkageDelivery) {
                    when ((event2.folder.mainType as Folder.MainType.LinkageDelivery).subType) {
                        Folder.MainType.LinkageDelivery.SubType.Sagawa -> {
                            view2.openLinkageWebView(event2.url?.value)
                        }
                        Folder.MainType.LinkageDelivery.SubType.Yamato -> {
                            view2.openLinkageCalendar(event2.url?.value)
                        }
                        is Folder.MainType.LinkageDelivery.SubType.Unsupported -> {
                            view2.openLinkageSchedule(event2.url?.value)
                        }
                    }
                }
                logger2.showFolderPicker()
            }
            // Sports and Otoku run the base behaviour and then log the URL tap with the folder
            // name. Only Sports also logs the share sheet.
            Genre.Sports -> {
                super.showEmptyState()
                EventLogger.sendSingleValueEvent(
                    EventCode.ActionCode.SCHEDULE_DETAIL_EVENT_CALENDAR_URL_TAP,
                    EventKey.STAT_EX,
                    event2.folder.name.value
                )
                logger2.showShareSheet()
            }
            Genre.Otoku -> {
                super.showEmptyState()
                EventLogger.sendSingleValueEvent(
                    EventCode.ActionCode.SCHEDULE_DETAIL_EVENT_CALENDAR_URL_TAP,
                    EventKey.STAT_EX,
                    event2.folder.name.value
                )
            }
            else -> {
                super.showEmptyState()
                logger2.showRepeatSetting()
            }
        }
    }
}

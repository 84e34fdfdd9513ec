/*
 * Drives the gourmet event detail screen. It reads the event's gourmet details once at
 * construction and throws IllegalStateException when they are absent. Its overrides of the base
 * presenter hooks then push that data to the view: the phone when one is set, the number of
 * people, menu and price, and a formatted cancel limit when one can be produced. Some of these
 * steps also notify the DetailLogger. The screen name used for widget data is set through the
 * WidgetUpdater.
 */
package app.schedule.gourmet

import app.analytics.ScreenName
import app.calendar.api.ColorFilterState
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.schedule.log.ScheduleDetailExtendedView
import app.schedule.log.ScheduleDetailFullView
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.mellerex.CancelLimitFactory
import jp.co.weltalin.android.ycalendar.schedule.mellerex.FormattedCancelLimitResult
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Gourmet
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository

/**
 * Every constructor argument is forwarded to the base presenter except cancelLimitFactory, which
 * only this class uses.
 */
class GourmetDetailPresenter(view: ScheduleDetailFullView, logger: DetailLogger, logRepository: WidgetUpdater, transitionFrom: ScheduleDetailActivity.TransitionSource, dateUtilWrapper: DateUtilWrapper, shareManagerWrapper: ShareManagerWrapper, cancelLimitFactory: CancelLimitFactory, scheduleService: ScheduleRepository, settingsService: FolderSelectContract, event: Schedule.Internal, deviceTimeRepository: TimeProvider, internalScheduleRepository: app.calendar.api.ScheduleRepository, notificationRepository: ColorFilterState) : ScheduleDetailPresenter<ScheduleDetailFullView, ScheduleDetailExtendedView>(view, logger, logRepository, transitionFrom, dateUtilWrapper, shareManagerWrapper, scheduleService, settingsService, event, deviceTimeRepository, internalScheduleRepository, notificationRepository) {
    private val view: ScheduleDetailFullView
    private val logger: DetailLogger
    private val logRepository: WidgetUpdater
    private val dateUtilWrapper: DateUtilWrapper
    private val cancelLimitFactory: CancelLimitFactory
    private val scheduleService: ScheduleRepository
    private val event: Schedule.Internal
    private val deviceTimeRepository: TimeProvider
    private val internalScheduleRepository: app.calendar.api.ScheduleRepository
    private val notificationRepository: ColorFilterState
    /**
     * Assigned once in init, and every hook below reads this value instead of re-reading uxData.
     */
    private val gourmet: Gourmet

    init {
        this.view = view
        this.logger = logger
        this.logRepository = logRepository
        this.dateUtilWrapper = dateUtilWrapper
        this.cancelLimitFactory = cancelLimitFactory
        this.scheduleService = scheduleService
        this.event = event
        this.deviceTimeRepository = deviceTimeRepository
        this.internalScheduleRepository = internalScheduleRepository
        this.notificationRepository = notificationRepository

        // This presenter only works for events that carry gourmet details.
        gourmet = uxData.detail?.gourmet ?: throw IllegalStateException()
    }

    /**
     * Only a null phone is skipped here, so an empty string still reaches dialPhone.
     */
    override fun showDeleteOptions() {
        val tel = gourmet.phone

        if (tel != null) {
            this.view.dialPhone(tel)
            logger.showMailComposer()
        }
    }

    override fun hideLoading() {
        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_MAIL_GOURMET)
    }

    override fun showDetailHeader() {
        // The safe calls make the result null when cancelLimit is null, so an event without a
        // limit falls into the else branch below.
        val cancelLimitResult = gourmet.cancelLimit?.let(cancelLimitFactory::create)?.formatCancelLimit()

        when (cancelLimitResult) {
            is FormattedCancelLimitResult.Success -> view.showCancelLimit(cancelLimitResult.formattedDateStr)
            is FormattedCancelLimitResult.Failure -> {
                // A formatting failure is reported through the logger, and the cancel limit is
                // hidden.
                logger.logError(cancelLimitResult.e)
                view.hideCancelLimit()
            }
            else -> view.hideCancelLimit()
        }
    }

    override fun loadContent() {
        // The values go in the same left, center, right order in which the fragment labels them.
        view.showImportantInfo(this.gourmet.numberOfPeople, this.gourmet.menu, this.gourmet.price)
    }

    override fun showAttachments() {
        val phone = gourmet.phone
        // Null and empty phones both hide the field, and only a non-empty number is shown and
        // triggers the logger call.
        if (phone == null || phone.length == 0) {
            view.hidePhone()
        } else {
            view.showPhone(phone)
            logger.showReminderSetting()
        }
    }
}

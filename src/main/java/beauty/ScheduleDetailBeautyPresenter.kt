/*
 * Fills the schedule detail screen for a beauty booking from the beauty section of the event's
 * uxData. Each override reads one field of that data and either shows it on the view or hides the
 * matching section. Some of these actions are also logged through ScheduleDetailLogger. Every
 * constructor argument except cancelLimitFactory is passed on to the ScheduleDetailPresenter
 * superclass.
 */
package beauty

import app.analytics.ScreenName
import app.calendar.api.ColorFilterState
import app.calendar.api.ScheduleRepository
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.schedule.log.ScheduleDetailExtendedView
import app.schedule.log.ScheduleDetailFullView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.mellerex.CancelLimitFactory
import jp.co.weltalin.android.ycalendar.schedule.mellerex.FormattedCancelLimitResult
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository as ScheduleService
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper

class ScheduleDetailBeautyPresenter(
    private val view: ScheduleDetailFullView,
    private val logger: ScheduleDetailLogger,
    private val logRepository: WidgetUpdater,
    transitionFrom: ScheduleDetailActivity.TransitionSource,
    private val dateUtilWrapper: DateUtilWrapper,
    shareManagerWrapper: ShareManagerWrapper,
    private val cancelLimitFactory: CancelLimitFactory,
    private val scheduleService: ScheduleService,
    settingsService: FolderSelectContract,
    private val event: Schedule.Internal,
    private val deviceTimeRepository: TimeProvider,
    private val internalScheduleRepository: ScheduleRepository,
    private val notificationRepository: ColorFilterState
) : ScheduleDetailPresenter<ScheduleDetailFullView, ScheduleDetailExtendedView>(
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
) {
    /**
     * This is read once at construction; if uxData has no detail or no beauty section, building
     * the presenter fails with IllegalStateException.
     */
    private val beauty = uxData.detail?.beauty ?: throw IllegalStateException()

    override fun showAttachments() {
        val phone = beauty.phone
        // A null or an empty phone number both hide the phone row.
        if (!phone.isNullOrEmpty()) {
            view.showPhone(phone)
            logger.showReminderSetting()
        } else {
            view.hidePhone()
        }
    }

    override fun showDetailHeader() {
        val cancelLimit = beauty.cancelLimit
        if (cancelLimit != null) {
            // Success shows the date and returns. A Failure is reported through the logger and
            // falls through to hiding the row, as does any other result or a null limit.
            val result = cancelLimitFactory.create(cancelLimit).formatCancelLimit()
            when (result) {
                is FormattedCancelLimitResult.Success -> {
                    view.showCancelLimit(result.formattedDateStr)
                    return
                }
                is FormattedCancelLimitResult.Failure -> logger.onError(result.e)
                else -> { }
            }
        }
        view.hideCancelLimit()
    }

    override fun loadContent() {
        view.showImportantInfo(
            beauty.menu,
            beauty.stylist,
            beauty.price
        )
    }

    override fun showLocation() {
        // A null or empty store name hides the location row.
        beauty.store?.takeIf(String::isNotEmpty)?.let { store ->
            view.showLocale(store)
        } ?: view.hideLocale()
    }

    override fun showDeleteOptions() {
        // Dials and logs only when a phone number is present.
        beauty.phone?.let {
            view.dialPhone(it)
            logger.showMailComposer()
        }
    }

    override fun hideLoading() {
        // Passes this screen's name to setWidgetData.
        logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_MAIL_BEAUTY)
    }
}

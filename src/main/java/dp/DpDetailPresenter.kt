/*
 * Fills the reservation schedule detail from the dp part of the event. Every constructor argument
 * goes to the ScheduleDetailPresenter base in the same order, so the base keeps the shared detail
 * behaviour. This class adds three things: the dp value, the screen name passed to setWidgetData
 * in hideLoading, and the three values loadContent hands to the view. Kotlin runs the base
 * constructor before the dp initializer, so uxData must already be set by the base when dp is
 * read.
 */
package dp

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
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Dp
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository

/**
 * Presenter of the reservation (dp) schedule detail.
 */
class DpDetailPresenter(
  private val view: ScheduleDetailFullView,
  logger: ScheduleDetailExtendedView,
  private val logRepository: WidgetUpdater,
  transitionFrom: ScheduleDetailActivity.TransitionSource,
  dateUtilWrapper: DateUtilWrapper,
  shareManagerWrapper: ShareManagerWrapper,
  scheduleService: ScheduleRepository,
  settingsService: FolderSelectContract,
  event: Schedule.Internal,
  deviceTimeRepository: TimeProvider,
  internalScheduleRepository: app.calendar.api.ScheduleRepository,
  notificationRepository: ColorFilterState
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
  notificationRepository) {

  // Fails at construction with IllegalStateException when the event has no dp detail.
  private val dp: Dp = uxData.detail.dp ?: throw IllegalStateException()

  // Reports the dp detail screen name.
  override fun hideLoading() {
    // There is no super call, so this one call replaces whatever the base does in hideLoading.
    logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_MAIL_DP)
  }

  /**
   * dp cannot be null here, because construction fails without it, so no null check is needed.
   */
  override fun loadContent() {
    // Reservation number, payment and price fill the left, center and right slots.
    view.showImportantInfo(dp.reservationNumber, dp.payment, dp.price)
  }
}

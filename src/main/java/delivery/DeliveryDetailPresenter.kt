/*
 * Adapts the shared schedule detail presenter to delivery events, passing every constructor
 * dependency straight to the base class. The delivery detail is read once from uxData during
 * construction, so an instance exists only for events that carry one. Later calls reuse that
 * stored value, and the view and the widget updater are kept as fields so the overrides can reach
 * them.
 */
package delivery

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
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Delivery
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository

/**
 * Presenter of the delivery schedule detail.
 */
class DeliveryDetailPresenter(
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

  // Fails at construction with IllegalStateException when the event has no delivery detail.
  private val delivery: Delivery = uxData.detail.delivery ?: throw IllegalStateException()

  // Reports the delivery detail screen name.
  override fun hideLoading() {
    // The screen name goes through the same WidgetUpdater instance that the base presenter was
    // given as its third argument.
    logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_DELIVERY_OTHER)
  }

  /**
   * Reads the delivery stored at construction rather than uxData again, and the fragment's
   * onViewReady sets the matching item, service and price labels.
   */
  override fun loadContent() {
    // Item, carrier and price fill the left, center and right slots.
    view.showImportantInfo(delivery.item, delivery.service, delivery.price)
  }
}

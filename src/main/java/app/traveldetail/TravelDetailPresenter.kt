/*
 * Presents the travel variant of a schedule's detail on the shared presenter base. It pulls the
 * travel record out of the event once, at construction, then overrides base hooks to show
 * check-in, payment and price, to show or hide the phone number, to dial it, and to report the
 * screen name. Each phone action is paired with a call on the separate logger.
 */
package app.traveldetail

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
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Travel
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository

class TravelDetailPresenter /**
 * コンストラクタ
 *
 * @param view 表示対象
 * @param logRepository ログの送信クラス
 * @param transitionFrom 遷移元
 * @param settingsService 設定値取得
 * @param event 予定
 */
constructor(
  private val view: ScheduleDetailFullView,
  private val logger: ScheduleDetailExtendedView,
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

  // Runs after the superclass constructor has finished, so uxData is already available; an event
  // without travel detail makes construction fail with IllegalStateException.
  private val travel: Travel = uxData.detail?.travel ?: throw IllegalStateException()

  // Only a null phone is skipped here, so an empty string still reaches dialPhone, unlike in
  // showAttachments.
  override fun showDeleteOptions() {
    val phone = travel.phone
    if (phone != null) {
      view.dialPhone(phone)
      logger.showMailComposer()
    }
  }

  override fun hideLoading() {
    logRepository.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_MAIL_TRAVEL)
  }

  override fun loadContent() {
    view.showImportantInfo(travel.checkin, travel.payment, travel.price)
  }

  // The phone row is shown, together with a logger call, only for a non-null, non-empty number;
  // otherwise it is hidden.
  override fun showAttachments() {
    val phone = travel.phone
    if (phone != null && phone.isNotEmpty()) {
      view.showPhone(phone)
      logger.showReminderSetting()
    } else {
      view.hidePhone()
    }
  }
}

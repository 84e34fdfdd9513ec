/*
 * Supplies the travel-specific parts of the shared schedule-detail fragment: a tracker tagged for
 * the travel ad space, a presenter wired with repositories and services, the travel illustration
 * and key labels, and a factory that packs the fragment's arguments. The presenter built here
 * receives this fragment twice, as both its view and its logger.
 */
package app.traveldetail

import android.content.Context
import android.os.Bundle
import android.view.View
import app.schedule.log.RichAdSpace
import app.tracking.SensBeaconLogger
import app.util.DailyStatsReporter
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ExtendedEventDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailBaseFragment

/**
 * 旅行 スケジュール詳細目画面
 */
class TravelDetailFragment : ScheduleDetailBaseFragment<ExtendedEventDetailPresenter>() {

  override fun createTracker(context: Context): SensBeaconLogger {
    return SensBeaconLogger(context, RichAdSpace.Travel.tagName)
  }

  /**
   * Builds every collaborator fresh on each call and passes them in the presenter constructor's
   * order; event and transitionFrom come from the base class, and the presenter throws during
   * construction if the event carries no travel detail.
   */
  override fun createPresenter(context: Context): TravelDetailPresenter {
    val application = requireActivity().application
    val logRepository = AppComponentFactory.createCalendarRepository(application)
    val dateUtilWrapper = DateUtilWrapper(context)
    val shareManagerWrapper = ShareManagerWrapper(context)
    val scheduleService = ServiceProvider.createAdModule(requireActivity().application)
    val settingsService = ServiceProvider.createAdRequester(context)
    val deviceTimeRepository = AppComponentFactory.createLogRepository()
    val internalScheduleRepository = AppComponentFactory.createRemoteConfigRepository(context)
    val notificationRepository = AppComponentFactory.createLocationRepository(context)
    return TravelDetailPresenter(
      this,
      this,
      logRepository,
      transitionFrom,
      dateUtilWrapper,
      shareManagerWrapper,
      scheduleService,
      settingsService,
      event,
      deviceTimeRepository,
      internalScheduleRepository,
      notificationRepository)
  }

  /**
   * Records a session start for the travel space, then, only if a tracker exists, sends page
   * parameters built from the event's UX data.
   */
  override fun finishScreen() {
    DailyStatsReporter.onSessionStart(requireContext(), RichAdSpace.Travel.spaceId)
    tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
  }

  /**
   * These three labels line up with the check-in, payment and price values the presenter passes to
   * showImportantInfo.
   */
  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    illust.setImageResource(R.drawable.detail_illust_mellerex_travel)
    importantInfoLeftKey.text = getString(R.string.mellerex_travel_checkin)
    importantInfoCenterKey.text = getString(R.string.mellerex_travel_payment)
    importantInfoRightKey.text = getString(R.string.mellerex_travel_total)
  }

  companion object {
    /**
     * インスタンス取得
     */
    fun newInstance(
      event: Schedule,
      transitionFrom: ScheduleDetailActivity.TransitionSource
    ): TravelDetailFragment {
      val fragment = TravelDetailFragment()

      // The transition source is stored as its string value, not serialized; these keys must stay
      // in step with the code that reads the arguments.
      val bundle = Bundle()
      bundle.putSerializable("arg_event", event)
      bundle.putString("extra_key_transition_from", transitionFrom.value)
      fragment.arguments = bundle

      return fragment
    }
  }
}

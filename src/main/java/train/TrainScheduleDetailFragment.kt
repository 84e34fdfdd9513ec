package train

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
 * Train schedule detail: departure and arrival stations, seat and price.
 */
class TrainScheduleDetailFragment : ScheduleDetailBaseFragment<ExtendedEventDetailPresenter>() {

  /**
   * Page logs from this screen are tagged with the Train ad space name.
   */
  override fun createTracker(context: Context): SensBeaconLogger {
    return SensBeaconLogger(context, RichAdSpace.Train.tagName)
  }

  override fun createPresenter(context: Context): TrainDetailPresenter {
    val application = requireActivity().application
    // The fragment is passed as both view and logger. Arguments follow the constructor's
    // positional order.
    return TrainDetailPresenter(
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
      AppComponentFactory.createLocationRepository(context))
  }

  /**
   * The session report always runs; the page log is skipped when tracker is null.
   */
  override fun finishScreen() {
    DailyStatsReporter.onSessionStart(requireContext(), RichAdSpace.Train.spaceId)
    tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
  }

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    // Left, center and right labels match the order the presenter passes to showImportantInfo.
    importantInfoLeftKey.text = getString(R.string.mellerex_train_seat_type)
    importantInfoCenterKey.text = getString(R.string.mellerex_train_seat)
    importantInfoRightKey.text = getString(R.string.mellerex_train_price)
  }

  companion object {
    fun newInstance(
      event: Schedule,
      transitionFrom: ScheduleDetailActivity.TransitionSource
    ): TrainScheduleDetailFragment {
      val fragment = TrainScheduleDetailFragment()
      val bundle = Bundle()
      bundle.putSerializable("arg_event", event)
      bundle.putString("extra_key_transition_from", transitionFrom.value)
      fragment.arguments = bundle
      return fragment
    }
  }
}

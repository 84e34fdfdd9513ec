/*
 * Shows the detail of a delivery schedule on top of ScheduleDetailBaseFragment, supplying only the
 * delivery-specific parts: a tracker for the Delivery ad space, a DeliveryDetailPresenter wired to
 * repositories, wrappers and ad modules, and the labels of the three key fields. newInstance puts
 * the schedule and the transition source into the fragment arguments, and createPresenter reads
 * the inherited event and transitionFrom. finishScreen reports the session start and sends a page
 * log built from the event's uxData.
 */
package delivery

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
 * Delivery schedule detail: item, carrier and price.
 */
class DeliveryScheduleDetailFragment : ScheduleDetailBaseFragment<ExtendedEventDetailPresenter>() {

  /**
   * Page logs from this screen are tagged with the Delivery ad space name.
   */
  override fun createTracker(context: Context): SensBeaconLogger {
    return SensBeaconLogger(context, RichAdSpace.Delivery.tagName)
  }

  /**
   * The return type narrows the presenter to DeliveryDetailPresenter, which must therefore be a
   * subtype of ExtendedEventDetailPresenter. Each call builds a new presenter with new wrappers
   * from the given context.
   */
  override fun createPresenter(context: Context): DeliveryDetailPresenter {
    val application = requireActivity().application
    // The fragment is passed as both view and logger. Arguments follow the constructor's
    // positional order.
    return DeliveryDetailPresenter(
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

  override fun finishScreen() {
    // The session is counted under the Delivery space id, while the tracker is tagged with the
    // Delivery tag name. requireContext throws if the fragment is no longer attached.
    DailyStatsReporter.onSessionStart(requireContext(), RichAdSpace.Delivery.spaceId)
    // The safe call skips the page log entirely when no tracker is set.
    tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
  }

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    // Left, center and right labels match the order the presenter passes to showImportantInfo.
    importantInfoLeftKey.text = getString(R.string.mellerex_delivery_item)
    importantInfoCenterKey.text = getString(R.string.mellerex_delivery_service)
    importantInfoRightKey.text = getString(R.string.mellerex_delivery_price)
  }

  companion object {
    fun newInstance(
      event: Schedule,
      transitionFrom: ScheduleDetailActivity.TransitionSource
    ): DeliveryScheduleDetailFragment {
      val fragment = DeliveryScheduleDetailFragment()
      val bundle = Bundle()
      // The schedule is stored whole in serialized form, while the transition source is stored
      // only as its value string.
      bundle.putSerializable("arg_event", event)
      bundle.putString("extra_key_transition_from", transitionFrom.value)
      // Values put in the arguments are kept when the system recreates the fragment, which
      // constructor parameters are not.
      fragment.arguments = bundle
      return fragment
    }
  }
}

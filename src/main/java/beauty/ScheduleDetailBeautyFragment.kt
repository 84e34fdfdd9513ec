/*
 * Schedule detail screen for a beauty booking, built on ScheduleDetailBaseFragment. Its overrides
 * supply the tracker, the presenter and the labels for this kind of event. The fragment also acts
 * as the presenter's ScheduleDetailLogger and receives its error callbacks. The presenter fills
 * the three important-info values that onViewReady labels.
 */
package beauty

import android.content.Context
import android.os.Bundle
import android.view.View
import app.errorreport.ErrorReporter
import app.schedule.log.RichAdSpace
import app.tracking.SensBeaconLogger
import app.util.DailyStatsReporter
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ExtendedEventDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailBaseFragment
import jp.co.weltalin.android.ycalendar.schedule.mellerex.CancelLimitFactory
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper

class ScheduleDetailBeautyFragment : ScheduleDetailBaseFragment<ExtendedEventDetailPresenter>(), ScheduleDetailLogger {

    companion object {
        fun newInstance(
            event: Schedule,
            transitionFrom: ScheduleDetailActivity.TransitionSource
        ): ScheduleDetailBeautyFragment {
            val fragment = ScheduleDetailBeautyFragment()
            val args = Bundle()
            // The event is stored whole as a Serializable, and the transition source only as its
            // string value.
            args.putSerializable("arg_event", event)
            args.putString("extra_key_transition_from", transitionFrom.value)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createTracker(context: Context): SensBeaconLogger {
        return SensBeaconLogger(context, RichAdSpace.Beauty.tagName)
    }

    override fun createPresenter(context: Context): ScheduleDetailBeautyPresenter {
        // The fragment is passed twice, once as the view and once as the logger. Arguments are
        // positional, so their order must match the presenter's constructor. Building the
        // presenter throws IllegalStateException if the event has no beauty detail.
        return ScheduleDetailBeautyPresenter(
            this,
            this,
            AppComponentFactory.createCalendarRepository(requireActivity().application),
            transitionFrom,
            DateUtilWrapper(context),
            ShareManagerWrapper(context),
            CancelLimitFactory(),
            ServiceProvider.createAdModule(requireActivity().application),
            ServiceProvider.createAdRequester(context),
            event,
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createRemoteConfigRepository(context),
            AppComponentFactory.createLocationRepository(context)
        )
    }

    override fun onViewReady(savedView: View, savedInstanceState: Bundle?) {
        illust.setImageResource(R.drawable.ill_schedule_detail_erster)
        // These labels pair in order with the values from the presenter's loadContent: menu,
        // stylist, price.
        importantInfoLeftKey.text = getString(R.string.schedule_detail_label_service_content)
        importantInfoCenterKey.text = getString(R.string.schedule_detail_label_staff)
        importantInfoRightKey.text = getString(R.string.schedule_detail_label_price)
    }

    override fun finishScreen() {
        // Records a session start for the Beauty space, then sends page parameters only when a
        // tracker exists.
        DailyStatsReporter.onSessionStart(requireContext(), RichAdSpace.Beauty.spaceId)
        tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
    }

    override fun onError(e: Throwable) {
        // The presenter calls this when a cancel limit cannot be formatted.
        ErrorReporter.report(e)
    }
}

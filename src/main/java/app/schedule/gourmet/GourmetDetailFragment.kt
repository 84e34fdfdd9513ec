/*
 * Shows the detail screen for a gourmet schedule event. It builds its arguments bundle and
 * assembles a GourmetDetailPresenter from repositories and wrappers made through
 * AppComponentFactory and ServiceProvider, passing itself as both the view and the DetailLogger.
 * Tracking goes through a SensBeaconLogger tagged with the gourmet ad-space name. The finishing
 * hook records a daily-stats session and sends page parameters built from the event's UX data.
 * Errors raised by the presenter are forwarded to ErrorReporter, and once the view is ready the
 * illustration and the three important-info labels are set.
 */
package app.schedule.gourmet

import android.content.Context
import android.os.Bundle
import android.view.View
import app.util.DailyStatsReporter
import app.errorreport.ErrorReporter
import app.schedule.log.RichAdSpace
import app.tracking.SensBeaconLogger
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ExtendedEventDetailPresenter
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailBaseFragment
import jp.co.weltalin.android.ycalendar.schedule.mellerex.CancelLimitFactory

class GourmetDetailFragment() : ScheduleDetailBaseFragment<ExtendedEventDetailPresenter>(), DetailLogger {
    override fun createTracker(context: Context): SensBeaconLogger {
        return SensBeaconLogger(context, RichAdSpace.Gourmet.tagName)
    }

    companion object {
        /**
         * Stores the event as a Serializable and the transition source as its string value under
         * fixed keys, so renaming a key here means renaming it wherever these arguments are read.
         */
        fun newInstance(event: Schedule, transitionFrom: ScheduleDetailActivity.TransitionSource): GourmetDetailFragment {
            val fragment = GourmetDetailFragment()
            val args = Bundle()
            args.putSerializable("arg_event", event)
            args.putString("extra_key_transition_from", transitionFrom.value)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Arguments reach the presenter constructor by position, so calendarRepository fills its
     * WidgetUpdater slot; event and transitionFrom are members not declared in this class.
     */
    override fun createPresenter(context: Context): GourmetDetailPresenter {
        val calendarRepository = AppComponentFactory.createCalendarRepository(requireActivity().application)

        val factory = transitionFrom
        val scheduleDetailDateUtil = DateUtilWrapper(context)

        val shareManager = ShareManagerWrapper(context)

        val cancelLimitFactory = CancelLimitFactory()

        val adService = ServiceProvider.createAdModule(requireActivity().application)

        val repository = ServiceProvider.createAdRequester(context)

        val deviceTimeRepository = AppComponentFactory.createLogRepository()

        val scheduleRepository = AppComponentFactory.createRemoteConfigRepository(context)

        val userSubscribedRepository = AppComponentFactory.createLocationRepository(context)

        // The fragment is passed twice: first as the ScheduleDetailFullView the presenter drives,
        // then as the DetailLogger it reports through.
        return GourmetDetailPresenter(this, this, calendarRepository, factory, scheduleDetailDateUtil, shareManager, cancelLimitFactory, adService, repository, event, deviceTimeRepository, scheduleRepository, userSubscribedRepository)
    }

    override fun finishScreen() {
        // The session is counted under the gourmet space id, and because tracker is nullable the
        // page log is skipped when there is no tracker.
        DailyStatsReporter.onSessionStart(this.requireContext(), RichAdSpace.Gourmet.spaceId)
        tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
    }

    override fun logError(e: Throwable) {
        ErrorReporter.report(e)
    }

    /**
     * The left, center and right labels are number of people, menu and price, which matches the
     * order in which the presenter passes those values to showImportantInfo.
     */
    public override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        illust.setImageResource(R.drawable.illust_gourmet)
        importantInfoLeftKey.setText(getString(R.string.detail_important_info_item_number_of_people))
        importantInfoCenterKey.setText(getString(R.string.detail_important_info_item_menu))
        importantInfoRightKey.setText(getString(R.string.detail_important_info_item_price))
    }
}

/*
 * Hosts the detail screen for a schedule event and acts as both image view and navigator for its
 * presenter. The factory packs the event and its transition source into the fragment arguments,
 * and the base class builds the tracker and presenter through the overrides here. Once the view is
 * ready, the fragment asks the presenter to choose an illustration. Each show method then sets a
 * drawable on the shared illust view, and hideImage removes it from the layout. The navigation
 * callbacks report a session start and then send a page log built from the event's uxData.
 */
package app.schedule.detail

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
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailBaseFragment
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre

class ScheduleDetailFragment : ScheduleDetailBaseFragment<ScheduleDetailPresenter>(), ScheduleDetailImageView, ScheduleDetailNavigator {

    companion object ScheduleDetailFragmentFactory {
        /**
         * The argument keys must match whatever reads them back. The transition source is stored
         * as its string value, not as the enum.
         */
        fun newInstance(
            event: Schedule,
            transitionFrom: ScheduleDetailActivity.TransitionSource
        ): ScheduleDetailFragment {
            val fragment =
                ScheduleDetailFragment()
            val bundle = Bundle()
            // Bundle.putSerializable takes a Serializable, so Schedule must be serializable for
            // this to compile.
            bundle.putSerializable("arg_event", event)
            bundle.putString("extra_key_transition_from", transitionFrom.value)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * uxData or meta may be null here. The safe calls then pass a null genre, which screenNameFor
     * maps to the default name.
     */
    override fun createTracker(context: Context) = SensBeaconLogger(
        context,
        screenNameFor(uxData?.meta?.genre)
    )

    /**
     * The arguments are positional, so their order must follow the presenter constructor. This
     * fragment fills both the image-view slot and the navigator slot.
     */
    override fun createPresenter(context: Context): ScheduleDetailPresenterImpl {
        return ScheduleDetailPresenterImpl(
            this,
            this,
            AppComponentFactory.createCalendarRepository(requireActivity().application),
            transitionFrom,
            DateUtilWrapper(context),
            ShareManagerWrapper(context),
            ServiceProvider.createAdModule(requireActivity().application),
            ServiceProvider.createAdRequester(context),
            event,
            AppComponentFactory.createLogRepository(),
            AppComponentFactory.createRemoteConfigRepository(context),
            AppComponentFactory.createLocationRepository(context)
        )
    }

    /**
     * Only Sports gets its own name, the Sports ad space tag. Every other genre, including null,
     * falls back to "schedule.detail".
     */
    private fun screenNameFor(genre: Genre?): String {
        return when (genre) {
            Genre.Sports -> RichAdSpace.Sports.tagName
            else -> "schedule.detail"
        }
    }

    /**
     * Image selection waits for the view because the show methods touch illust. If presenter is
     * still null, the safe call does nothing.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        presenter?.updateImage()
    }

    override fun finishScreen() {
        // Reports the session start with a fixed identifier before the page log is sent.
        DailyStatsReporter.onSessionStart(
            requireContext(),
            "2080376969"
        )

        tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
    }

    override fun showYAuctionImage() {
        illust.setImageResource(R.drawable.event_illust_yauc)
    }

    override fun showJLeagueImage() {
        illust.setImageResource(R.drawable.event_illust_jleague)
    }

    /**
     * Uses the same drawable as showJLeagueImage.
     */
    override fun showWorldSoccerImage() {
        illust.setImageResource(R.drawable.event_illust_jleague)
    }

    override fun showPayPayFleaMarketImage() {
        illust.setImageResource(R.drawable.event_illust_paypaymali)
    }

    override fun showYShoppingImage() {
        illust.setImageResource(R.drawable.event_illust_yshopping)
    }

    override fun showNpbImage() {
        illust.setImageResource(R.drawable.event_illust_npb)
    }

    /**
     * GONE rather than INVISIBLE, so the illustration takes no layout space. No method in this
     * fragment makes it visible again.
     */
    override fun hideImage() {
        illust.visibility = View.GONE
    }

    /**
     * Does the same reporting as finishScreen, but keys the session start by the Sports ad space
     * id.
     */
    override fun openSportsPage() {
        DailyStatsReporter.onSessionStart(
            requireContext(),
            RichAdSpace.Sports.spaceId
        )

        tracker?.sendPageParamLog(trackingKeys.buildParams(event.uxData))
    }
}

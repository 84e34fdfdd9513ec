/*
 * Shows a dialog, sized to the display minus a margin, that lists the day items with a header
 * themed by month. onViewCreated reads the view mode from the arguments, then builds the ad
 * handler, the tracker and the presenter. It binds the views, and only then asks the presenter to
 * refresh. The presenter answers through the CalendarPageView members: it pushes items, picks the
 * month header and hands over subscriptions. Those subscriptions live in one CompositeDisposable,
 * which is cleared along with the ad when the view is destroyed.
 */
package app.calendar.today

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.today.CalendarTodayAdapter
import ui.dialog.BaseDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdController as AdHandler
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.ViewMode
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.util.DisplayUtil
import weather.client.WeatherClient

/**
 * Dialog showing the items for today. It builds its presenter and ad handler in onViewCreated, and
 * the presenter drives it back through the CalendarPageView calls.
 */
class CalendarTodayDialog : BaseDialogFragment(), CalendarPageView {

    /**
     * Only the target fragment is set here. The caller must still put a ViewMode under
     * "ARG_CALENDAR_TYPE" in the arguments, or onViewCreated dismisses the dialog straight away.
     */
    companion object {
        fun newInstance(target: Fragment?, requestCode: Int): CalendarTodayDialog {
            return CalendarTodayDialog().apply {
                setTargetFragment(target, requestCode)
            }
        }
    }

    /**
     * Assigned in onViewCreated before the adapter is built, because the adapter takes it. Reading
     * it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FortuneView

    /**
     * Created first in onViewCreated, since both the presenter and the adapter take it. It is
     * released in onDestroyView only if it was created.
     */
    private lateinit var adHandler: AdHandler

    // Day view

    private lateinit var todayHeaderLayout: FrameLayout
    private lateinit var todayHeaderImage: ImageView

    private lateinit var todayRecyclerView: RecyclerView
    private lateinit var todayRecyclerViewLayoutManager: LinearLayoutManager
    private lateinit var todayRecyclerViewAdapter: CalendarTodayAdapter

    /**
     * Holds every subscription passed to setDisposable while the current view exists.
     */
    private val disposables = CompositeDisposable()

    private fun bindTodayHeaderViews(root: View) {
        todayHeaderLayout = root.findViewById(R.id.layout_calendar_today_header)
        todayHeaderImage = root.findViewById(R.id.image_calendar_today_header)
    }

    /**
     * Must run after presenter and adHandler are assigned, because the adapter captures both. The
     * list is vertical and not reversed.
     */
    private fun setupTodayRecyclerView(root: View) {
        todayRecyclerViewLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        todayRecyclerViewAdapter = CalendarTodayAdapter(root.context, presenter, adHandler)
        todayRecyclerView = root.findViewById(R.id.today_recycler_view)
        todayRecyclerView.layoutManager = todayRecyclerViewLayoutManager
        todayRecyclerView.adapter = todayRecyclerViewAdapter
    }

    private fun bindTodayButton(root: View) {
        val todayButton = root.findViewById<View>(R.id.today_today_button)
        // Tapping the today button calls presenter.hideProgress().
        ThemeManager.setTouchFeedback(todayButton.context, todayButton) { presenter.hideProgress() }
    }

    /**
     * Returns the display width in dp, read from the hosting activity's window manager.
     * requireActivity throws if the dialog is detached.
     */
    override val dayItemHeight: Int
        get() = DisplayUtil.getDisplayWidthDp(this.requireActivity().windowManager)

    override fun setItems(items: List<CalendarPageView.DayItem>) {
        todayRecyclerViewAdapter.updateItems(items)
    }

    /**
     * The host context must implement CalendarPageView.ToParent. If it does not, or if the
     * fragment is detached, the cast throws.
     */
    override val parentView: CalendarPageView.ToParent
        get() = context as CalendarPageView.ToParent

    /**
     * The dialog takes the display size minus the portrait margin on each side. For example, a
     * 1080x1920 px display with a 48 px margin gives a 984x1824 dialog.
     */
    override fun applyDialogWindowSize(window: Window) {
        val activityWindowManager = this.requireActivity().windowManager

        val margin = this.resources.getDimensionPixelSize(R.dimen.calendar_dialog_margin_portrait)

        val displayWidth = DisplayUtil.getDisplayWidthPx(activityWindowManager)
        val displayHeight = DisplayUtil.getDisplayHeightPx(activityWindowManager)
        val dialogWidth = displayWidth - margin * 2
        val dialogHeight = displayHeight - margin * 2
        window.setLayout(dialogWidth, dialogHeight)
    }

    override fun setMonth(type: CalendarPageView.Month) {
        // Returns silently when no context is attached, so a late presenter callback changes
        // nothing.
        val res = this.context?.resources ?: return

        // Covers all twelve months. The first value of each pair is the header icon and the second
        // is the header tint colour.
        val monthUi: Pair<Int, Int> = when (type) {
            CalendarPageView.Month.January -> Pair(R.drawable.ic_card_month1, R.color.card_month_1)
            CalendarPageView.Month.February -> Pair(R.drawable.ic_card_month2, R.color.card_month_2)
            CalendarPageView.Month.March -> Pair(R.drawable.ic_card_month3, R.color.card_month_3)
            CalendarPageView.Month.April -> Pair(R.drawable.ic_card_month4, R.color.card_month_4)
            CalendarPageView.Month.May -> Pair(R.drawable.ic_card_month5, R.color.card_month_5)
            CalendarPageView.Month.June -> Pair(R.drawable.ic_card_month6, R.color.card_month_6)
            CalendarPageView.Month.July -> Pair(R.drawable.ic_card_month7, R.color.card_month_7)
            CalendarPageView.Month.August -> Pair(R.drawable.ic_card_month8, R.color.card_month_8)
            CalendarPageView.Month.September -> Pair(R.drawable.ic_card_month9, R.color.card_month_9)
            CalendarPageView.Month.October -> Pair(R.drawable.ic_card_month10, R.color.card_month_10)
            CalendarPageView.Month.November -> Pair(R.drawable.ic_card_month11, R.color.card_month_11)
            CalendarPageView.Month.December -> Pair(R.drawable.ic_card_month12, R.color.card_month_12)
        }
        // Relies on bindTodayHeaderViews having already run, since both header views are lateinit.
        todayHeaderLayout.backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(res, monthUi.second, null)
        )
        todayHeaderImage.setImageDrawable(
                ResourcesCompat.getDrawable(res, monthUi.first, null)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_calendar_today, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clear disposes every held subscription but keeps the composite usable, so a recreated
        // view can add new ones.
        disposables.clear()
        // Not set when onViewCreated returned early
        if (::adHandler.isInitialized) {
            adHandler.releaseAd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val applicationContext = view.context.applicationContext
        // Without an activity nothing is built. onDestroyView copes with that through the
        // isInitialized check.
        val application = activity?.application ?: return

        val calendarViewMode = arguments?.getSerializable("ARG_CALENDAR_TYPE") as? ViewMode
        if (calendarViewMode == null) {
            dismiss()
            return
        }

        // Built before the presenter and the adapter, both of which take this same instance.
        adHandler = AdHandler(
                ServiceProvider.createQuaternaryAdService(applicationContext),
                PresenterFactory.createDefaultClock()
        )

        // Its choice of event codes follows the view mode read above.
        val eventTracker = CalendarTodayTracker(calendarViewMode)

        presenter = DayPresenterImpl(
                this,
                eventTracker,
                adHandler,
                ServiceProvider.createAdDisplayer(applicationContext),
                ServiceProvider.createAdTracker(applicationContext),
                ServiceProvider.createAdModule(application),
                ServiceProvider.createAdReporter(applicationContext),
                AppComponentFactory.createLogRepository(),
                WeatherClient(applicationContext),
                PresenterFactory.createDefaultClock()
        )

        // The views are bound before refresh, so any callback into setItems or setMonth finds its
        // lateinit fields set.
        bindTodayHeaderViews(view)
        setupTodayRecyclerView(view)
        bindTodayButton(view)

        // Called last, once every dependency and view is in place.
        presenter.refresh()
    }

    /**
     * When the presenter asks for a refresh, the dialog closes instead of reloading.
     */
    override fun refresh() {
        this.dismiss()
    }

    /**
     * Whatever is added here is disposed in onDestroyView.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}

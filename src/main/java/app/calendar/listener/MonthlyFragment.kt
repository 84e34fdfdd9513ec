/*
 * Drives a month view: a ViewPager2 of month pages above a header and a vertical RecyclerView of
 * schedule items. onViewCreated builds a presenter, binds the views, then hands the start dates
 * from the fragment arguments to that presenter. The presenter then calls back through the
 * CalendarView methods to fill the header text, colors, weather and list items. Pager swipes go
 * the other way as onMonthSelected calls. Scroll state is published on a BehaviorSubject and grid
 * events on a PublishSubject for observers elsewhere. Subscriptions passed to setDisposable stay
 * alive until onDestroyView.
 */
package app.calendar.listener

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Observable

import io.reactivex.subjects.BehaviorSubject

import io.reactivex.disposables.Disposable

import io.reactivex.subjects.PublishSubject

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.calendar.model.YearMonthDay
import app.calendar.views.MonthPagerAdapter
import app.calendar.views.MonthlyFragment.CalendarEvent
import app.display.ScheduleViews
import app.util.ViewHider
import calendar.monthly.adapter.CalendarMonthlyAdapter
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.ui.TopCropImageView
import kotlin.math.abs
import weather4.WeatherReport

/**
 * カレンダー表示(月表示タブ)
 */
class MonthlyFragment : Fragment(), CalendarView, MonthlyGridHost {

    /**
     * Assigned in onViewCreated. Every method below that calls presenter, including the
     * page-change callback, needs that assignment to have happened first.
     */
    override lateinit var presenter: CalendarActionCallbacks

    private lateinit var monthlyGridRecyclerView: ViewPager2
    private lateinit var monthlyGridBackground: TopCropImageView

    private lateinit var scheduleListViewHeaderDateView: TextView
    private lateinit var scheduleListViewHeaderWeekView: TextView
    private lateinit var scheduleListViewHeaderSubView: TextView
    private lateinit var scheduleListViewHeaderSixlabelView: TextView
    private lateinit var scheduleListViewHeaderHolidayView: TextView
    private lateinit var scheduleListViewHeaderWeatherView: LinearLayout
    private lateinit var scheduleListBackground: ImageView
    private lateinit var scheduleListRecyclerView: RecyclerView
    /**
     * Null until openDate or renderGrid creates an adapter, so getSelectedDate returns null before
     * either has run.
     */
    private var scheduleListAdapter: CalendarMonthlyAdapter? = null
    /**
     * Kept as a field so that renderGrid can reset the list's scroll position without looking the
     * manager up again.
     */
    private lateinit var scheduleListRecyclerViewLayoutManager: LinearLayoutManager

    /**
     * clear() disposes the members but leaves the composite usable, so a view recreated later can
     * add new subscriptions to the same instance.
     */
    private val disposables = CompositeDisposable()

    /**
     * Written by setListener and read back by getGrid. The fragment itself never calls into it.
     */
    var gridDelegate: CalendarView.CalendarGrid? = null
    /**
     * A PublishSubject replays nothing, so an event sent by refreshGrid or showSchedules before
     * anyone subscribes through getPageSubject is lost.
     */
    private val payloadSubject: PublishSubject<CalendarEvent> = PublishSubject.create()
    // コンテンツがscrollされた時に発行される
    private val userInputEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    companion object Factory {

        // The dates travel as Serializable arguments under the InitData keys, so they survive the
        // fragment being recreated from its arguments.
        fun newInstance(initDisplayDate: YearMonthDay, selectedDate: YearMonthDay): MonthlyFragment =
            MonthlyFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable(InitData.INIT_DISPLAY_DATE, initDisplayDate)
                    putSerializable(InitData.INIT_SELECTED_DATE, selectedDate)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_calendar_monthly, container, false)
    }

    override fun onDestroyView() {
        // The presenter is told after the registered disposables have been handed to
        // disposables.clear().
        super.onDestroyView()
        disposables.clear()
        presenter.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity there is no Application to build the presenter from, so
        // setup stops here.
        val app = activity?.application ?: return
        presenter = PresenterFactory.createSettingsPresenter(
            application = app,
            view = this,
            logSender = CalendarMonthTracker(
                customLoggerClient = parentView.provideClClient(),
                adjustRepository = AppComponentFactory.createAdjustTracker()
            )
        )

        // Both init calls bind the lateinit views before presenter.onViewCreated runs, since the
        // CalendarView callbacks read those views.
        initMonthlyPager(view)
        initScheduleListViews(view)

        // The date falls back if the argument is missing or not a YearMonthDay. After clear(),
        // timeInMillis = 0 gives the epoch instant, read in the device's default time zone.
        val initDisplayDate = arguments?.getSerializable(InitData.INIT_DISPLAY_DATE) as? YearMonthDay
            ?: Calendar.getInstance().apply {
                clear()
                timeInMillis = 0L
            }.let { YearMonthDay.fromCalendar(it) }

        val initSelectedDate = arguments?.getSerializable(InitData.INIT_SELECTED_DATE) as? YearMonthDay
            ?: Calendar.getInstance().apply {
                clear()
                timeInMillis = 0L
            }.let { YearMonthDay.fromCalendar(it) }

        presenter.onViewCreated(initDisplayDate, initSelectedDate)
    }

    /**
     * 月表示のViewPagerの初期化
     */
    private fun initMonthlyPager(view: View) {
        // Seeds the BehaviorSubject with true, so a subscriber to observeEnabled gets a value at
        // once, even before any scrolling.
        userInputEnabledSubject.onNext(true)
        view.findViewById<ViewPager2>(R.id.monthlyGridRecyclerView).apply {
            monthlyGridRecyclerView = this
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Emits false only while the pager is settling after a fling or programmatic
                    // move. Idle and dragging both emit true.
                    userInputEnabledSubject.onNext(state != ViewPager2.SCROLL_STATE_SETTLING)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // MonthPagerAdapter maps the page index back to a month, the inverse of the
                    // toPosition mapping used in updateCell.
                    presenter.onMonthSelected(MonthPagerAdapter.fromPosition(position))
                }
            })
        }
        monthlyGridBackground = view.findViewById(R.id.calendar_monthly_grid_background)
    }

    /**
     * scheduleListViewのヘッダーの初期化
     */
    private fun initScheduleListViews(view: View) {
        view.findViewById<TextView>(R.id.scheduleListViewHeaderDateView).apply {
            // DIP sizes are not multiplied by the user's font scale, so these header texts keep a
            // fixed size: 14 for date, week and sub, 12 for the two labels below.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            scheduleListViewHeaderDateView = this
        }
        view.findViewById<TextView>(R.id.scheduleListViewHeaderWeekView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            scheduleListViewHeaderWeekView = this
        }
        view.findViewById<TextView>(R.id.scheduleListViewHeaderSubView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            scheduleListViewHeaderSubView = this
        }
        view.findViewById<TextView>(R.id.scheduleListViewHeaderSixlabelView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            scheduleListViewHeaderSixlabelView = this
        }
        view.findViewById<TextView>(R.id.scheduleListViewHeaderHolidayView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            scheduleListViewHeaderHolidayView = this
        }
        view.findViewById<LinearLayout>(R.id.calendar_schedule_list_header_weather).apply {
            scheduleListViewHeaderWeatherView = this
        }

        scheduleListBackground = view.findViewById(R.id.calendar_schedule_list_background)

        scheduleListRecyclerViewLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.scheduleListRecyclerView).apply {
            layoutManager = scheduleListRecyclerViewLayoutManager
            scheduleListRecyclerView = this
        }
    }

    /**
     * >>> CalendarViewの実装
     */
    override val isActive: Boolean
        get() = isAdded

    /**
     * A plain cast: it throws if the fragment is not attached or the host context does not
     * implement CalendarDetailView.
     */
    override val parentView: CalendarView.CalendarDetailView
        get() = context as CalendarView.CalendarDetailView

    override fun showToast(week: String, isError: Boolean) {
        // An error uses the today text color; otherwise the basic color. The text is set through
        // setWeekText.
        setWeekText(week, if (isError) R.color.today_text_color else R.color.basic_color)
    }

    override fun showTitle(week: String) {
        setWeekText(week, R.color.today_text_color)
    }

    override fun scrollTo(year: Int, month: Int) {
        scheduleListViewHeaderDateView.text = getString(R.string.year_month_app, year, month)
    }

    override fun setCaption(holiday: String) {
        scheduleListViewHeaderHolidayView.text = holiday
        scheduleListViewHeaderHolidayView.visibility = View.VISIBLE
    }

    override fun openDate(selectedDate: YearMonthDay) {
        val context = context ?: return
        // Builds an adapter with no items yet; renderGrid later either replaces it or fills it
        // through updateItems.
        scheduleListAdapter = CalendarMonthlyAdapter(context, presenter, parentView.getAdView())
        scheduleListRecyclerView.adapter = scheduleListAdapter
    }

    override fun selectDate(initDisplayDate: YearMonthDay) {
        // A fresh pager adapter is set before moving. Because animation is false, the month is
        // shown directly with no scroll through the pages in between.
        monthlyGridRecyclerView.adapter = MonthPagerAdapter(this)

        updateCell(year = initDisplayDate.year, month = initDisplayDate.month, animation = false)
    }

    override fun refresh() {
        val rootView = view ?: return
        ViewHider.hide(rootView.findViewById<View>(R.id.swipeLayout))
    }

    override fun getGrid(): CalendarView.CalendarGrid? {
        return gridDelegate
    }

    override fun setListener(grid: CalendarView.CalendarGrid?) {
        gridDelegate = grid
    }

    override fun observeEnabled(): Observable<Boolean> = userInputEnabledSubject

    override fun getSelectedDate(): YearMonthDay? {
        return scheduleListAdapter?.selectedDate
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // Writes the flag straight into the pager's user-input switch, which controls whether
        // swipes change the month.
        monthlyGridRecyclerView.isUserInputEnabled = isRefreshing
    }

    /**
     * Disposables handed in here are collected so that onDestroyView can pass them to
     * disposables.clear() in one call.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * カレンダーのタッチイベントを通知
     */
    override fun getParentViewSelectionObservable(): Observable<CalendarView2.DragEvent2> {
        return parentView.observeDragEvents()
    }

    override fun setEditable(isEditable: Boolean) {
        val colorResId = if (isEditable) R.color.today_text_color else R.color.basic_color
        // setEditable and setHeaderVisible reuse the week header view, swapping in a Sunday or
        // Saturday label and choosing its color from the flag.
        setWeekText(getString(R.string.label_sunday), colorResId)
    }

    override fun setHeaderVisible(isVisible: Boolean) {
        val colorResId = if (isVisible) R.color.saturday_text_color else R.color.basic_color
        setWeekText(getString(R.string.label_saturday), colorResId)
    }

    override fun clearSelection() {
        // The position is read before the adapter swap and reapplied without animation afterwards,
        // so the pager is rebuilt but stays on the same month.
        val position = monthlyGridRecyclerView.currentItem
        monthlyGridRecyclerView.adapter = MonthPagerAdapter(this)
        monthlyGridRecyclerView.setCurrentItem(position, false)
    }

    override fun scrollToToday() {
        // Undoes showWeatherReport: the weather views and the click handler that would report a
        // stale WeatherReport are both removed.
        scheduleListViewHeaderWeatherView.removeAllViews()
        scheduleListViewHeaderWeatherView.setOnClickListener(null)
    }

    override fun reload() {
        scheduleListViewHeaderHolidayView.visibility = View.GONE
    }

    override fun showProgress() {
        scheduleListViewHeaderSixlabelView.visibility = View.GONE
    }

    override fun refreshGrid() {
        payloadSubject.onNext(CalendarEvent.EmptySelection)
    }

    override fun dismiss() {
        val context = context ?: return
        // Both theme images need a Context, so nothing is applied while the fragment is detached.
        ThemeManager.applyPosCImage(context, monthlyGridBackground)
        ThemeManager.applyLogoImage(context, scheduleListBackground)
    }

    /**
     * WeatherView等の表示
     */
    override fun showWeatherReport(weatherReport: WeatherReport) {
        val context = context ?: return
        // Earlier weather views are removed first, so the header holds only the view for the
        // latest report; the listener below captures that same report.
        scheduleListViewHeaderWeatherView.removeAllViews()
        ScheduleViews.createWeatherView(context, weatherReport).also {
            scheduleListViewHeaderWeatherView.addView(it)
        }
        scheduleListViewHeaderWeatherView.setOnClickListener {
            presenter.onWeatherClicked(weatherReport)
        }
    }

    override fun renderGrid(
        items: List<CalendarView.CellData>,
        selectedDate: YearMonthDay,
        isRefresh: Boolean,
        isAllCache: Boolean
    ) {
        val context = context ?: return
        // A full-cache render resets the list to its first row before the items change.
        if (isAllCache) {
            scheduleListRecyclerViewLayoutManager.scrollToPosition(0)
        }
        // 「DisplayStyleの変更情報に従って、フォーム大小」
        val isLargeStyle = DisplayStyle.getInstance(context).isLargeStyle
        val adapter = scheduleListAdapter
        // A new adapter is built when none exists or when its isAdFree differs from the current
        // large-style setting. Otherwise the existing adapter is updated in place with the new
        // items, selection and refresh flag.
        if (adapter == null || adapter.isAdFree != isLargeStyle) {
            scheduleListAdapter = CalendarMonthlyAdapter(
                context, presenter, parentView.getAdView(),
                items,
                selectedDate
            )
            scheduleListRecyclerView.adapter = scheduleListAdapter
        } else {
            scheduleListAdapter?.updateItems(
                items,
                selectedDate,
                isRefresh
            )
        }
    }

    override fun showMessage(sixlabel: String) {
        scheduleListViewHeaderSixlabelView.text = sixlabel
        scheduleListViewHeaderSixlabelView.visibility = View.VISIBLE
    }

    override fun showSchedules(selectedDate: YearMonthDay) {
        // Observers of getPageSubject receive the selected date wrapped in RefreshSelectedFrame;
        // refreshGrid sends EmptySelection on the same stream.
        payloadSubject.onNext(CalendarEvent.RefreshSelectedFrame(selectedDate))
    }
    /**
     * <<< CalendarViewの実装
     */

    override fun getPageSubject(): PublishSubject<CalendarEvent> = payloadSubject

    private fun setWeekText(adviceText: String, textColorId: Int) {
        // Returns silently when detached, because ContextCompat.getColor needs a Context to
        // resolve the color resource.
        val context = context ?: return
        scheduleListViewHeaderWeekView.apply {
            text = adviceText
            setTextColor(ContextCompat.getColor(context, textColorId))
        }
    }

    override fun updateCell(year: Int, month: Int, animation: Boolean) {
        // Large jumps skip animation. For example, with the current item at 10, a target of 13
        // (difference 3) moves instantly, while a target of 12 (difference 2) uses the caller's
        // animation flag.
        val position = MonthPagerAdapter.toPosition(year, month)
        // 大量スクロール対応としてアニメーション無効
        if (abs(position - monthlyGridRecyclerView.currentItem) > 2) {
            monthlyGridRecyclerView.setCurrentItem(position, false)
        } else {
            monthlyGridRecyclerView.setCurrentItem(position, animation)
        }
    }

    /**
     * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    private object InitData {
        const val INIT_DISPLAY_DATE = "init_display_date"
        const val INIT_SELECTED_DATE = "init_selected_date"
    }
}

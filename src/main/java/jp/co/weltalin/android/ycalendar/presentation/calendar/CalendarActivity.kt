/*
 * Runs the main calendar screen: it binds the toolbar, footer, drawer, sheet, guide and float
 * views, forwards their taps and its own lifecycle to a CalendarPresenter, and carries out what
 * the presenter asks for by swapping fragments, showing dialogs and starting other activities.
 * Information flows back to the presenter through RxJava subjects handed out by the observe
 * methods. All of them are PublishSubjects except the ad status subject, a BehaviorSubject that
 * replays its latest value. Answers from dialogs and started activities come back through
 * onDialogResult and onActivityResult, keyed by request code. Activity results are parked in
 * pendingStatus and handed over in onResume. In onCreate the presenter must exist before the
 * intent is read and the views are bound, and the views must be bound before the ad controller
 * receives its views.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import badge.CountBadgeDrawable
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ad2.AdCompletionDialog
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.ad.optout.AdOptoutWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.float_.CalendarFloatLayout
import jp.co.weltalin.android.ycalendar.presentation.calendar.guide.CalendarGuideContract
import jp.co.weltalin.android.ycalendar.presentation.calendar.guide.CalendarGuideView
import jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar.CalendarSidebarContract
import jp.co.weltalin.android.ycalendar.presentation.fortune.FortuneWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.line.LineSharedCalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.weather.WeatherWebViewActivity
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.search.SearchActivity
import jp.co.weltalin.android.ycalendar.setting.DefaultCalendarSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.DisplayCalendarSettingsActivity
import jp.co.weltalin.android.ycalendar.stamp.StampSettingsActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.calendar3.CalendarDialogFragment
import app.calendar.list.CalendarListFragment
import app.calendar.list.CalendarListView
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.calendar.listener.CalendarView.CalendarDetailView
import app.calendar.listener.MonthlyFragment
import androidx.core.content.ContextCompat
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.calendar.sheet.CalendarSheetFragment
import app.calendar.sheet.StampPanelView
import app.stamp.Stamp
import app.sync.SyncScheduler
import app.dialog.ThemeExpiredDialog
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.calendar.today.CalendarTodayDialog
import app.calendar.today.CalendarPageView
import app.tracking.SensBeaconLogger
import app.util.ViewHider
import app.calendar.info.UpdateDialog
import weather4.WeatherReport
import cybevio.CybevioManager

/**
 * Child fragments, views and dialogs call back into this activity through the many parent and
 * listener interfaces it implements, so one instance serves as both the presenter's view and the
 * host of every sub-view.
 */
class CalendarActivity : ToolbarActivity(), CalendarView2, CalendarGuideContract.ToParent,
    app.calendar3.CalendarView.ParentView, CalendarListView.ParentView, CalendarDetailView,
    StampPanelView.ParentView, CalendarSidebarContract.ToParent, CalendarPageView.ToParent,
    BaseDialogFragment.ResultListener {
    /**
     * Obtained in onCreate; onResume calls checkSyncAndLogin on it each time the screen returns to
     * the foreground.
     */
    private lateinit var cybevioManager: CybevioManager

    /**
     * Assigned in onCreate before anything that uses it: the click listeners, the time-zone
     * receiver and the intent handling all call into it, so none of them may run earlier.
     */
    private lateinit var presenter: CalendarPresenter
    /**
     * Built from the primary ad service and a clock. It is handed to the presenter, returned as
     * the AdView by getAdView, and released in onDestroy.
     */
    private lateinit var eventListAdHandler: AdController
    private lateinit var drawer: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * Must be assigned before setupDrawer runs, because the drawer toggle is created with this
     * toolbar.
     */
    private lateinit var toolBar: Toolbar
    private lateinit var todayButton: ImageView
    private lateinit var configButton: ImageView
    /**
     * Made visible by hideProgress and hidden by reloadEvents; no other code changes it.
     */
    private lateinit var configNew: ImageView
    private lateinit var barDateText: TextView
    private lateinit var footer: LinearLayout
    private lateinit var defaultFooterContents: LinearLayout
    private lateinit var monthButton: ImageView
    private lateinit var monthButtonText: TextView
    private lateinit var listButton: ImageView
    private lateinit var listButtonText: TextView
    private lateinit var stampButton: ImageView
    private lateinit var stampButtonText: TextView
    private lateinit var stampButtonFrameView: FrameLayout
    private lateinit var stampFooterContents: LinearLayout
    private lateinit var stampTabButton: TextView
    private lateinit var historyTabButton: TextView
    private lateinit var stampCloseButton: ImageView
    private lateinit var stampCloseButtonText: TextView
    private lateinit var addBottomButton: ImageView
    private lateinit var sheetLayout: View
    private lateinit var floatLayout: CalendarFloatLayout
    private lateinit var guideView: CalendarGuideView

    /**
     * Receives one Feedback value each time setFeedbackView runs, just before the screen is
     * re-themed.
     */
    private val refreshCalendarSubject = PublishSubject.create<CalendarView2.Feedback>()

    /**
     * PublishSubjects only deliver values emitted after a subscriber attaches, so the presenter
     * must subscribe before the activity emits. This one is pushed once at the end of every
     * applyTheme call.
     */
    private val unitSubject = PublishSubject.create<Unit>()
    /**
     * Fed by setSelectedDate; observeSelectedDate returns this same instance, so subscribers see
     * each date passed in.
     */
    private val dateSubject = PublishSubject.create<YearMonthDay>()
    /**
     * Fed by setSecondDate and exposed through observeSecondDate.
     */
    private val secondDateSubject = PublishSubject.create<YearMonthDay>()
    /**
     * Gets the coordinates of every ACTION_DOWN seen by dispatchTouchEvent, before any child view
     * handles the touch.
     */
    private val touchEventSubject = PublishSubject.create<CalendarView2.Gesture>()
    private val dragEventSubject = PublishSubject.create<CalendarView2.DragEvent2>()
    /**
     * expandSheet and showSheet emit ClickBack, collapseSheet emits ClickSearch, and hideSheet
     * emits ClickAdd.
     */
    private val sheetSubject = PublishSubject.create<CalendarView2.UserAction>()
    private val eventUpdateSubject = PublishSubject.create<CalendarView2.ActionResult>()
    /**
     * Pushed by the drawer toggle on every open and close; observeFolderSelection returns it.
     */
    private val sidebarSubject = PublishSubject.create<CalendarView2.FolderSheet>()
    private val guideShowSubject = PublishSubject.create<CalendarView2.Section>()
    private val fetchResultSubject = PublishSubject.create<CalendarView2.Navigation>()

    // Registered so that it is cleared when the activity is destroyed
    private val compositeDisposable = CompositeDisposable().also { setDisposable(it) }
    /**
     * closeEditor shows this dialog. isDialogShown and isPageVisible ask it whether it is showing.
     */
    private val dialogHelper: ThemeExpiredDialog = ThemeExpiredDialog()
    /**
     * A BehaviorSubject, so a subscriber that attaches late still receives the last AdStatus
     * passed to showAd.
     */
    private val adSubject = BehaviorSubject.create<CalendarView2.AdStatus>()
    /**
     * Set to MONTHLY by showPeriod and to LIST by showRangeSelection. It is read through viewMode
     * and copied into the arguments of the ad-completion and today dialogs.
     */
    private var calendarType: CalendarView2.ViewMode = CalendarView2.ViewMode.MONTHLY
    /**
     * The last screen type applied to the footer. applyTheme applies it again because it replaces
     * the footer drawables that the MONTHLY and LIST branches use.
     */
    private var viewType: CalendarView2.ScreenType = CalendarView2.ScreenType.MONTHLY
    /**
     * Mirrors the most recent drawer event, starting as Closed; getFolderSheetState returns it.
     */
    private var sidebarStatus: CalendarView2.FolderSheet = CalendarView2.FolderSheet.Closed
    /**
     * Holds an edit target taken from the intent or from an activity result until the next
     * onResume. onResume passes it to the presenter and resets it to None, so each target is
     * delivered exactly once.
     */
    private var pendingStatus: CalendarView2.EditTarget = CalendarView2.EditTarget.None
    /**
     * Both stay 0 until the first onScrolled call, which is also where getCurrentYear and
     * getCurrentMonth get their values.
     */
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    /**
     * True only between onResume and onPause. dismissSidebar checks it because showNow would throw
     * IllegalStateException once the fragment state has been saved.
     */
    private var isResumed = false
    /**
     * Registered for ACTION_TIMEZONE_CHANGED in onCreate and unregistered in onDestroy. On each
     * change it asks the presenter to refresh the today button and the monthly calendar.
     */
    private val timeZoneReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                with(presenter) {
                    showTodayButton()
                    showMonthCalendar()
                }
            }
        }
    /**
     * All four stay null until applyTheme runs. If updateFooterForViewType runs before that, the
     * month and list buttons are given no image.
     */
    private var monthPressDrawable: Drawable? = null
    private var monthDrawable: Drawable? = null
    private var listPressDrawable: Drawable? = null
    private var listDrawable: Drawable? = null
    /**
     * Read from the launching intent and never cleared, so every call to scrollToToday opens the
     * detail screen for the same event again.
     */
    private var pendingEvent: EventReference? = null

    /**
     * Emits RESUME, PAUSE and DESTROY, each after the matching super call has returned.
     */
    private val activityLifecycleSubject = PublishSubject.create<CalendarView2.LifecycleEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_activity)

        // clClient is assigned here and read later by provideClClient. The presenter receives it
        // wrapped in a CalendarTracker.
        clClient = SensBeaconLogger(applicationContext, "calendar.month")
        val tracker = CalendarTracker(clClient)
        val adService = ServiceProvider.createPrimaryAdService(application.applicationContext)
        val clock = PresenterFactory.createDefaultClock()
        eventListAdHandler = AdController(adService, clock)
        // The activity passes itself as the presenter's view. This must come before
        // handleIntentExtras, which calls setStartDate and setLoadingVisible on the presenter.
        presenter = PresenterFactory.createCalendarPresenter(application, this, tracker, eventListAdHandler)
        cybevioManager = CybevioManager.getInstance(this)

        // Runs before the views exist and touches none of them. It only sets the start date,
        // pendingEvent and pendingStatus, and pendingStatus is not read until onResume.
        handleIntentExtras()
        bindViews()
        // floatLayout and guideView are assigned in bindViews, so this call has to come after it.
        eventListAdHandler.setInvisibleViews(floatLayout, guideView)

        val intent = intent
        // Falls back to 0 when the extra is missing. For example, createDetailIntent stores 32 and
        // createMonthIntent stores 23, while newIntent, createEditIntent and createThemeIntent
        // store nothing, so showYear receives 0 for them.
        val activityId = intent?.getIntExtra(APP_ACTIVITY_ID, 0) ?: 0
        presenter.showYear(activityId)

        registerTimeZoneReceiver()
        // The LiveData observer is tied to this activity, so sync updates reach the presenter only
        // while the screen is started and the observer is removed on destroy.
        observeLiveData()
    }

    /**
     * Each findViewById inside an apply or also block runs on the enclosing view, so the lookup
     * searches only that subtree. This matters because the stamp_btn id occurs in both footer
     * sections.
     */
    private fun bindViews() {
        toolBar = findViewById<Toolbar>(R.id.toolbar).apply {
            barDateText = findViewById<TextView>(R.id.bar_date_text).apply {
                setOnClickListener {
                    presenter.showScheduleListIfMonthly()
                }
            }

            // The click listener sits on the whole frame, but the field keeps the ImageView inside
            // it; applyTheme later sets that image.
            todayButton = findViewById<FrameLayout>(R.id.calendar_today_button_frame).apply {
                setOnClickListener {
                    presenter.showFilterDialog()
                }
            }.findViewById(R.id.image_calendar_today_button)

            // Here too the frame takes the taps, and only the inner ImageView is kept, cast from
            // View.
            configButton = findViewById<FrameLayout>(R.id.config_button_frame).apply {
                setOnClickListener {
                    presenter.showLoading()
                }
            }.findViewById<View>(R.id.config_button) as ImageView
        }

        // The toolbar assignment above completes only after its apply block has finished, and
        // setupDrawer needs the toolbar for its toggle, so this call cannot move up.
        setupDrawer()

        // footer keeps the outer layout; applyTheme paints its background.
        footer = findViewById<LinearLayout>(R.id.calendar_footer).apply {
            defaultFooterContents = findViewById<LinearLayout>(R.id.footer_main_contents).apply {
                findViewById<LinearLayout>(R.id.calendar_footer_month_layout).apply {
                    setOnClickListener {
                        presenter.showMonthCalendar()
                    }
                    monthButton = findViewById(R.id.month_btn_image)
                    monthButtonText = findViewById(R.id.month_btn_text)
                }

                findViewById<LinearLayout>(R.id.calendar_footer_list_layout).apply {
                    setOnClickListener {
                        presenter.finishView()
                    }
                    listButton = findViewById(R.id.list_btn_image)
                    listButtonText = findViewById(R.id.list_btn_text)
                }

                // The stamp button frame lives inside defaultFooterContents, so it also disappears
                // whenever the STAMP or HISTORY footer hides that section.
                stampButtonFrameView = findViewById<FrameLayout>(R.id.stamp_btn).apply {
                    setOnClickListener {
                        // The presenter receives whether the stamp badge is visible at the moment
                        // of the tap. showStampBadge and notifyDataChanged toggle that badge.
                        presenter.setSwipeEnabled(findViewById<ImageView>(R.id.calendar_footer_stamp_badge).visibility == View.VISIBLE)
                    }
                    stampButton = findViewById(R.id.stamp_btn_image)
                    stampButtonText = findViewById(R.id.stamp_btn_text)
                }
            }

            stampFooterContents = findViewById<LinearLayout>(R.id.footer_stamp_contents).also {
                // This stamp_btn is looked up under footer_stamp_contents, so it resolves to a
                // different view from the stamp button frame in the default footer.
                stampTabButton = it.findViewById(R.id.stamp_btn)
                stampTabButton.setOnClickListener {
                    presenter.showTodayDialog()
                }
                historyTabButton = it.findViewById(R.id.history_btn)
                historyTabButton.setOnClickListener {
                    presenter.hideAdLayout()
                }

                it.findViewById<LinearLayout>(R.id.calendar_footer_close_layout).setOnClickListener {
                    presenter.showSyncDialog()
                }
                stampCloseButton = it.findViewById(R.id.close_btn_image)
                stampCloseButtonText = it.findViewById(R.id.close_btn_text)
            }
        }

        floatLayout = findViewById(R.id.frame_calendar_float)
        guideView = findViewById(R.id.frame_calendar_guide)

        // The sheet fragment is attached here, after the float and guide views are bound.
        setupSheetFragment()

        addBottomButton = findViewById(R.id.image_calendar_add_button)
        addBottomButton.setOnClickListener {
            presenter.showHistory()
        }
        configNew = findViewById(R.id.image_calendar_config_new_badge)
    }

    // Filter icon with a badge mark on its top right
    private fun createFilterDrawable(icon: Drawable): Drawable {
        val layers = arrayOf(icon, ContextCompat.getDrawable(applicationContext, R.drawable.selector_badge))
        val baseDrawable = LayerDrawable(layers)
        val size = resources.getDimensionPixelSize(R.dimen.material_icon_size)
        val badgeSize = resources.getDimensionPixelSize(R.dimen.material_icon_badge_size)
        val badgeTop = resources.getDimensionPixelSize(R.dimen.material_icon_badge_vertical_margin)
        val badgeRight = resources.getDimensionPixelSize(R.dimen.material_icon_badge_horizontal_margin)
        baseDrawable.setLayerSize(0, size, size)
        baseDrawable.setLayerSize(1, badgeSize, badgeSize)
        baseDrawable.setLayerGravity(1, Gravity.RIGHT)
        baseDrawable.setLayerInset(1, 0, -badgeTop, -badgeRight, 0)
        return baseDrawable
    }

    // Filter icon with a count badge; falls back to the plain icon if it cannot be built
    private fun createFilterBadgeDrawable(icon: Drawable, badgeCount: Int): Drawable {
        return try {
            val baseDrawable = LayerDrawable(arrayOf(icon, CountBadgeDrawable(badgeCount, applicationContext)))
            val size = resources.getDimensionPixelSize(R.dimen.material_icon_size)
            baseDrawable.setLayerSize(0, size, size)
            baseDrawable
        } catch (e: Exception) {
            icon
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons.
     * showConfirmDialog builds it with REQUEST_CODE_REVIEW_PROMOTE, and onDialogResult turns
     * RESULT_OK into showPermissionRequest and RESULT_CANCELED into showDatePicker.
     */
    private fun createReviewDialog(): CustomDialogFragment.DialogBuilder {
        return CustomDialogFragment.DialogBuilder()
            .setTopImage(R.drawable.img_review)
            .setTitle(getString(R.string.dialog_update_review_title))
            .setMainMessageWithHtml(getString(R.string.dialog_update_review_main))
            .setPositiveButtonText(getString(R.string.label_review_yes))
            .setNegativeButtonText(getString(R.string.label_review_later))
            .setCancelable(false)
    }

    /**
     * Shared by startDrag and renameFolder. Each builds it with its own request code and extras,
     * and the folder name is formatted into the message.
     */
    private fun createHiddenFilterDialog(folderName: Folder.FolderName): CustomDialogFragment.DialogBuilder {
        return CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.calendar_filter_dialog_title))
            .setMainMessageWithHtml(getString(R.string.calendar_filter_dialog_message, folderName.value))
            .setPositiveButtonText(getString(R.string.dialog_btn_yes))
            .setNegativeButtonText(getString(R.string.dialog_btn_no))
            .setCancelable(false)
    }

    /**
     * The fragment is added under SHEET_CALENDAR_FRAGMENT_TAG so that onKeyDown can find it.
     * replace runs on every onCreate, including after the activity is recreated, so a new instance
     * takes the container's place. The container starts out GONE.
     */
    private fun setupSheetFragment() {
        sheetLayout = findViewById(R.id.frame_calendar_sheet)
        val fragment = CalendarSheetFragment.createFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_calendar_sheet, fragment, SHEET_CALENDAR_FRAGMENT_TAG)
            .commit()
        sheetLayout.visibility = View.GONE
    }

    /**
     * The toggle's overrides push each drawer state into sidebarSubject and store it in
     * sidebarStatus, so the presenter sees the change and getFolderSheetState reports it.
     */
    private fun setupDrawer() {
        drawer = findViewById(R.id.drawer_main)
        toggle = object : ActionBarDrawerToggle(
            this,
            drawer,
            toolBar,
            R.string.calendar_config_open,
            R.string.calendar_config_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The open state carries the drawer's measured width; a 280 px drawer, for
                // example, yields Opened(Size(280)).
                val status = CalendarView2.FolderSheet.Opened(CalendarView2.FolderSheet.Size(drawerView.width))
                sidebarSubject.onNext(status)
                this@CalendarActivity.sidebarStatus = status
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                val status = CalendarView2.FolderSheet.Closed
                sidebarSubject.onNext(status)
                this@CalendarActivity.sidebarStatus = status
            }
        }
        // Removing the toggle before adding it ensures it is registered only once.
        drawer.removeDrawerListener(toggle)
        drawer.addDrawerListener(toggle)

        val drawable = ThemeManager.getTintedDrawable(this, R.drawable.ic_tool_filter)
        // Replaces the toggle's home indicator with the tinted filter icon. showFilterSettings,
        // openFilterFolderDialog and scrollToPosition later swap it for the plain, marked and
        // counted variants.
        supportActionBar?.setHomeAsUpIndicator(drawable)
    }

    private fun observeLiveData() {
        SyncScheduler(applicationContext).observeSyncWork().observe(this, presenter::changedSyncWork)
    }

    /**
     * Returns early when there are no extras, which is the case for newIntent. Each remaining key
     * is read only if present, so an intent carrying only a date changes nothing but the start
     * date.
     */
    private fun handleIntentExtras() {
        if (intent == null) {
            return
        }
        val extras = intent.extras ?: return
        // getLong yields 0 when the key is missing; createThemeIntent carries no date, for
        // example, so setStartDate receives 0.
        presenter.setStartDate(extras.getLong(BUNDLE_ARG_UNIXTIME))
        if (intent.hasExtra(INTENT_ARG_EVENT_KEY)) {
            // Only createDetailIntent puts this extra. A null value stays null, and scrollToToday
            // then does nothing.
            pendingEvent = intent.getSerializableExtra(INTENT_ARG_EVENT_KEY) as EventReference?
        }
        if (intent.hasExtra(BUNDLE_ARG_AFTER_THEME_APPLIED)) {
            val applied = intent.getBooleanExtra(BUNDLE_ARG_AFTER_THEME_APPLIED, false)
            presenter.setLoadingVisible(applied)
        }
        // Only the schedule-detail-notification marker is acted on. It sets pendingStatus to
        // Unspecified, which the first onResume delivers; any other value is ignored.
        if (intent.hasExtra(APP_INTENT_FROM_VIEW_KEY)) {
            val viewKey = intent.getStringExtra(APP_INTENT_FROM_VIEW_KEY)
            when (viewKey) {
                FROM_VIEW_TYPE_SCHEDULE_DETAIL_NOTIFICATION -> {
                    pendingStatus = CalendarView2.EditTarget.Unspecified
                }
            }
        }
    }

    /**
     * The stored type is what currentTab returns and what applyTheme applies again. MONTHLY and
     * LIST show the main footer and swap the pressed and unpressed drawables; STAMP and HISTORY
     * show the stamp footer with the chosen tab selected and drawn in the accent colour.
     */
    private fun updateFooterForViewType(viewType: CalendarView2.ScreenType) {
        this.viewType = viewType
        when (viewType) {
            CalendarView2.ScreenType.MONTHLY -> {
                defaultFooterContents.visibility = View.VISIBLE
                stampFooterContents.visibility = View.GONE
                stampButtonFrameView.visibility = View.VISIBLE
                monthButton.setImageDrawable(monthPressDrawable)
                listButton.setImageDrawable(listDrawable)
            }
            CalendarView2.ScreenType.LIST -> {
                defaultFooterContents.visibility = View.VISIBLE
                stampFooterContents.visibility = View.GONE
                // In list mode only the stamp button is hidden; the month and list buttons stay
                // visible.
                stampButtonFrameView.visibility = View.GONE
                monthButton.setImageDrawable(monthDrawable)
                listButton.setImageDrawable(listPressDrawable)
            }
            CalendarView2.ScreenType.STAMP -> {
                defaultFooterContents.visibility = View.GONE
                stampFooterContents.visibility = View.VISIBLE
                stampTabButton.isSelected = true
                historyTabButton.isSelected = false
                val tabSelectedColor = ThemeManager.getAccentSubColor(this)
                val tabUnselectedColor = ThemeManager.getMenuIconColor(this)
                stampTabButton.setTextColor(tabSelectedColor)
                historyTabButton.setTextColor(tabUnselectedColor)
            }
            CalendarView2.ScreenType.HISTORY -> {
                defaultFooterContents.visibility = View.GONE
                stampFooterContents.visibility = View.VISIBLE
                stampTabButton.isSelected = false
                historyTabButton.isSelected = true
                val tabSelectedColor = ThemeManager.getAccentSubColor(this)
                val tabUnselectedColor = ThemeManager.getMenuIconColor(this)
                stampTabButton.setTextColor(tabUnselectedColor)
                historyTabButton.setTextColor(tabSelectedColor)
            }
        }
    }

    private fun registerTimeZoneReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        registerReceiver(timeZoneReceiver, filter)
    }

    /**
     * Rebuilds every theme-dependent colour and drawable of the toolbar and footer. Each footer
     * image is requested by a theme key together with a bundled selector.
     */
    private fun applyTheme() {
        val colorTwoTone = ThemeManager.createTwoToneColorStateList(this, 0xFF)
        setToolbar(null as String?)
        todayButton.setImageDrawable(ThemeManager.getTintedDrawable(this, R.drawable.ic_done_24_black))
        configButton.setImageDrawable(ThemeManager.getTintedDrawable(this, R.drawable.ic_settings_24_black))
        footer.background = ThemeManager.getPosBDrawable(this)
        stampButton.setImageDrawable(ThemeManager.getDrawableOrFallback(this, "posZStampImage", R.drawable.selector_stamp))
        stampButtonText.setTextColor(colorTwoTone)
        stampCloseButton.setImageDrawable(ThemeManager.getDrawableOrFallback(this, "posZStampPressImage", R.drawable.selector_stamp_close))
        stampCloseButtonText.setTextColor(colorTwoTone)
        monthPressDrawable = ThemeManager.getDrawableOrFallback(this, "posZMonthlyPressImage", R.drawable.selector_month_press)
        monthDrawable = ThemeManager.getDrawableOrFallback(this, "posZMonthlyImage", R.drawable.selector_month)
        listPressDrawable = ThemeManager.getDrawableOrFallback(this, "posZListPressImage", R.drawable.selector_list_press)
        listDrawable = ThemeManager.getDrawableOrFallback(this, "posZListImage", R.drawable.selector_list)
        // The tabs first receive the two-tone colour and the toggle backgrounds;
        // updateFooterForViewType below then recolours them when the footer is in STAMP or HISTORY
        // mode.
        stampTabButton.setTextColor(colorTwoTone)
        stampTabButton.setBackground(ThemeManager.getToggleOffDrawable(this))
        historyTabButton.setTextColor(colorTwoTone)
        historyTabButton.setBackground(ThemeManager.getToggleOnDrawable(this))
        // This must follow the four drawable assignments above, otherwise the month and list
        // buttons would keep the drawables from the previous theme, or none at all on the first
        // run.
        updateFooterForViewType(viewType)
        monthButtonText.setTextColor(colorTwoTone)
        listButtonText.setTextColor(colorTwoTone)
        addBottomButton.setBackground(ThemeManager.createPlusButtonState(this))

        // After the views are themed, the presenter is told the view is idle and the sidebar
        // refresh subject fires once.
        presenter.onViewIdle()
        observeSidebarRefresh().onNext(Unit)
    }

    /**
     * Back is handled in priority order. A visible guide goes to presenter.showTodayView, then a
     * visible sheet fragment goes to presenter.showAddScreen, and only then does the default
     * handling run. Every other key returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideView.isGuideVisible) {
                presenter.showTodayView()
                return true
            } else {
                val currentFragment = supportFragmentManager.findFragmentByTag(SHEET_CALENDAR_FRAGMENT_TAG)
                // findFragmentByTag returns null until setupSheetFragment's transaction has run,
                // and isVisible also requires the fragment's view to be attached and visible.
                if (currentFragment != null && currentFragment.isVisible) {
                    presenter.showAddScreen()
                    return true
                }
            }
            return super.onKeyDown(keyCode, event)
        }
        return false
    }

    override fun observeSelectedDate(): PublishSubject<YearMonthDay> = dateSubject

    override fun fetchResult(): PublishSubject<CalendarView2.Navigation> = fetchResultSubject

    override fun observeSecondDate(): PublishSubject<YearMonthDay> = secondDateSubject

    override fun observeSheetStatus(): PublishSubject<CalendarView2.UserAction> = sheetSubject

    override fun observeRefreshCalendar(): PublishSubject<CalendarView2.Feedback> = refreshCalendarSubject

    override fun observeEventUpdate(): PublishSubject<CalendarView2.ActionResult> = eventUpdateSubject

    /**
     * Shows the review dialog only when no fragment holds the REVIEW_PROMOTE tag and the activity
     * is not finishing. onShow runs only when the dialog was actually shown, so repeated calls
     * never stack dialogs.
     */
    override fun showConfirmDialog(onShow: () -> Unit) {
        val tag = DialogTag.REVIEW_PROMOTE.tag
        if (supportFragmentManager.findFragmentByTag(tag) as CustomDialogFragment? == null && !isFinishing) {
            createReviewDialog()
                .build(REQUEST_CODE_REVIEW_PROMOTE)
                .showDialog(supportFragmentManager, tag)
            onShow.invoke()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When the toggle accepts the item, the left drawer is also opened explicitly and the
        // event is consumed. Anything else goes to the base class.
        val isDrawerToggle = toggle.onOptionsItemSelected(item)
        return if (isDrawerToggle) {
            drawer.openDrawer(Gravity.LEFT)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sorts dialog answers by request code. Codes not listed here, and result codes a branch does
     * not match, are ignored, except in REQUEST_CODE_SHOW_HIDDEN_EVENT, whose else branch catches
     * every other result.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        when (requestCode) {
            REQUEST_CODE_REVIEW_PROMOTE -> when (resultCode) {
                Activity.RESULT_OK -> presenter.showPermissionRequest()
                Activity.RESULT_CANCELED -> presenter.showDatePicker()
            }
            // The ad-completion dialog started by copyEvent answers with plain result codes. 0
            // opens the event's detail screen, 1 calls showAdLayout, and 2 opens the editor.
            REQUEST_CODE_ADDED_EVENT_AD -> when (resultCode) {
                0 -> {
                    // A missing key, or one of another type, makes the safe cast return null, so
                    // no activity is started.
                    val key = data?.getSerializable(RESULT_ARG_EVENT_KEY)
                    (key as? EventReference)?.let {
                        val intent = ScheduleDetailActivity.createIntentWithSource(this, it)
                        startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL)
                    }
                }
                1 -> presenter.showAdLayout()
                2 -> {
                    val key = data?.getSerializable(RESULT_ARG_EVENT_KEY)
                    (key as? EventReference)?.let {
                        val intent = ScheduleEditActivity.createEditIntent(this, it)
                        startActivityForResult(intent, REQUEST_CODE_EDIT_EVENT)
                    }
                }
            }
            // The dialog from dismissSidebar has a single button; only RESULT_OK leads anywhere.
            REQUEST_CODE_HIDDEN_FILTER_NO_CHECK -> if (resultCode == Activity.RESULT_OK) {
                presenter.showSearchView()
            }
            // Every result, whatever its code, ends in showHistory.
            REQUEST_CODE_RECOMMEND_NEW_STAMP -> presenter.showHistory()
            REQUEST_CODE_USE_EXTERNAL_CALENDAR -> if (resultCode == Activity.RESULT_OK) {
                presenter.showMenu()
            } else {
                presenter.hideEmptyState()
            }
            REQUEST_CODE_SHOW_HIDDEN_FOLDER -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // The folder key comes from the extra data renameFolder attached; if there is
                    // no data, null is passed on.
                    val folderKey = data?.getSerializable(ARG_FOLDER_KEY) as FolderReference?
                    presenter.showStampPaletteDialog(folderKey)
                }
                Activity.RESULT_CANCELED -> presenter.showStampList()
            }
            REQUEST_CODE_SHOW_HIDDEN_EVENT -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // These four values come from the bundle startDrag attached. x and y are null
                    // only if there is no data, and getFloat gives 0f for a missing key.
                    val event = data?.getSerializable(BUNDLE_ARG_EVENT) as Schedule?
                    val listItem = data?.getSerializable(BUNDLE_ARG_LIST_ITEM) as CalendarView2.ListItem?
                    val x = data?.getFloat(BUND_ARG_X)
                    val y = data?.getFloat(BUND_ARG_Y)
                    presenter.showItemPopup(x, y, event, listItem)
                }
                Activity.RESULT_CANCELED -> presenter.refreshView()
                else -> presenter.showSettings()
            }
        }
    }

    /**
     * The whole Schedule goes under BUNDLE_ARG_EVENT_KEY, alongside the current view mode. The
     * request code travels through setTargetFragment with no target, and onDialogResult handles
     * that code.
     */
    override fun copyEvent(event: Schedule) {
        val bundle = Bundle().apply {
            putSerializable(BUNDLE_ARG_EVENT_KEY, event)
            putSerializable(BUNDLE_ARG_CALENDAR_TYPE, calendarType)
        }
        val dialog = AdCompletionDialog()
        dialog.arguments = bundle
        dialog.setTargetFragment(null, REQUEST_CODE_ADDED_EVENT_AD)
        dialog.isCancelable = true
        dialog.showNow(supportFragmentManager, DialogTag.ADDED_EVENT_AD.tag)
    }

    /**
     * Asks about the event's folder before acting. The event, list item and touch point ride along
     * as extra data so that onDialogResult can rebuild them for showItemPopup under
     * REQUEST_CODE_SHOW_HIDDEN_EVENT.
     */
    override fun startDrag(
        x: Float,
        y: Float,
        event: Schedule,
        item: CalendarView2.ListItem,
        onShow: () -> Unit
    ) {
        val tag = DialogTag.UPDATE_HIDDEN_FILTER.tag
        // UPDATE_HIDDEN_FILTER is shared with renameFolder and dismissSidebar, so while any of
        // their dialogs exists this call does nothing and onShow is not run.
        if (supportFragmentManager.findFragmentByTag(tag) as CustomDialogFragment? == null) {
            val bundle = Bundle().apply {
                putSerializable(BUNDLE_ARG_EVENT, event)
                putSerializable(BUNDLE_ARG_LIST_ITEM, item)
                putFloat(BUND_ARG_X, x)
                putFloat(BUND_ARG_Y, y)
            }
            createHiddenFilterDialog(event.folder.name)
                .setExtraData(bundle)
                .build(REQUEST_CODE_SHOW_HIDDEN_EVENT)
                .showNow(supportFragmentManager, tag)
            onShow.invoke()
        }
    }

    /**
     * showProgress and hideStampSheet both only recolour the month title: this one to the
     * menu-icon colour, the other to the two-tone state list.
     */
    override fun showProgress() {
        barDateText.setTextColor(ThemeManager.getMenuIconColor(this))
    }

    override fun hideProgress() {
        configNew.visibility = View.VISIBLE
    }

    override fun showFortune(fortune: Fortune) {
        startActivity(FortuneWebViewActivity.createIntent(this, fortune.url))
    }

    override fun observeLifecycle(): PublishSubject<CalendarView2.LifecycleEvent> = activityLifecycleSubject

    override fun scrollToPage(page: Int) {
        UpdateDialog.showUpdateDialog(this, page)
    }

    override fun showPopup(x: Float, y: Float, item: CalendarView2.ListItem, time: Unixtime) {
        presenter.showEventMenu(x, y, item, time)
    }

    override fun getCurrentMonth(): Int = currentMonth

    /**
     * The mode is set to MONTHLY even when no transaction runs. If a MonthlyFragment is already
     * attached, for example after recreation, the dates passed in are ignored. replace also
     * removes a list fragment from the same container.
     */
    override fun showPeriod(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        calendarType = CalendarView2.ViewMode.MONTHLY
        if (supportFragmentManager.findFragmentByTag(MONTHLY_CALENDAR_FRAGMENT_TAG) as MonthlyFragment? == null) {
            val fragment = MonthlyFragment.newInstance(displayDate, selectedDate)
            supportFragmentManager.beginTransaction()
                .replace(R.id.pager_layout, fragment, MONTHLY_CALENDAR_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Opens the today dialog under the TODAY tag with the current view mode. isStampSheetShown and
     * dismissTodayDialog find it by that tag.
     */
    override fun hideAddButton() {
        val bundle = Bundle().apply {
            putSerializable(BUNDLE_ARG_CALENDAR_TYPE, calendarType)
        }
        CalendarTodayDialog.newInstance(null, 1)
            .apply {
                arguments = bundle
            }
            .showNow(supportFragmentManager, DialogTag.TODAY.tag)
    }

    override fun expandSheet() {
        sheetSubject.onNext(CalendarView2.UserAction.ClickBack)
    }

    /**
     * Leads to setFeedbackView, which both emits Success and re-runs the full theming.
     */
    override fun notifyRefresh() {
        setFeedbackView(CalendarView2.Feedback.Success)
    }

    override fun getAdView(): AdView = eventListAdHandler

    /**
     * Three methods set the home indicator: this one sets the plain filter icon,
     * openFilterFolderDialog the icon with a badge mark, and scrollToPosition the icon with a
     * count. Without an action bar all three do nothing.
     */
    override fun showFilterSettings() {
        val actionBar = supportActionBar ?: return
        val drawable = ThemeManager.getTintedDrawable(this, R.drawable.ic_tool_filter)
        actionBar.setHomeAsUpIndicator(drawable)
    }

    override fun setSelectedDate(date: YearMonthDay) {
        dateSubject.onNext(date)
    }

    override fun collapseSheet() {
        sheetSubject.onNext(CalendarView2.UserAction.ClickSearch)
    }

    /**
     * The stamp button's click listener reads this badge's visibility, and notifyDataChanged hides
     * it again.
     */
    override fun showStampBadge() {
        findViewById<ImageView>(R.id.calendar_footer_stamp_badge).visibility = View.VISIBLE
    }

    override fun launchApp(packageName: String) {
        // getLaunchIntentForPackage returns null for a package that is missing or has no launcher
        // entry; nothing starts in that case.
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
    }

    /**
     * The list counterpart of showPeriod: the mode becomes LIST at once, and a
     * CalendarListFragment is created only when none is attached.
     */
    override fun showRangeSelection(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        calendarType = CalendarView2.ViewMode.LIST
        if (supportFragmentManager.findFragmentByTag(LIST_CALENDAR_FRAGMENT_TAG) as CalendarListFragment? == null) {
            val fragment = CalendarListFragment.newInstance(displayDate, selectedDate)
            supportFragmentManager.beginTransaction()
                .replace(R.id.pager_layout, fragment, LIST_CALENDAR_FRAGMENT_TAG)
                .commit()
        }
    }

    override fun hideStampSheet() {
        barDateText.setTextColor(ThemeManager.createTwoToneColorStateList(this, 0xFF))
    }

    override fun showAddMenu() {
        Toast.makeText(applicationContext, R.string.calendar_menu_creating, Toast.LENGTH_SHORT).show()
    }

    override fun reloadEvents() {
        configNew.visibility = View.GONE
    }

    override fun showEmpty() {
        spaceId = "YOUR_SPACE_ID_1"
    }

    override fun notifyDataChanged() {
        findViewById<ImageView>(R.id.calendar_footer_stamp_badge).visibility = View.GONE
    }

    override fun finishDrag() {
        val intent = DefaultCalendarSettingsActivity.createIntent(this)
        startActivity(intent)
    }

    override fun observeSidebarRefresh(): PublishSubject<Unit> = unitSubject

    override fun openFilterFolderDialog() {
        val actionBar = supportActionBar ?: return
        val drawable = ThemeManager.getTintedDrawable(this, R.drawable.ic_tool_filter)
        actionBar.setHomeAsUpIndicator(createFilterDrawable(drawable))
    }

    override fun showAd(adStatus: CalendarView2.AdStatus) {
        adSubject.onNext(adStatus)
    }

    override fun observeDragEvents(): PublishSubject<CalendarView2.DragEvent2> = dragEventSubject

    /**
     * The argument is used as the badge count. A value of 3, for example, draws a count badge of
     * 3, and if the badge cannot be built the plain icon is used instead.
     */
    override fun scrollToPosition(filterSettings: Int) {
        val actionBar = supportActionBar ?: return
        val drawable = ThemeManager.getTintedDrawable(this, R.drawable.ic_tool_filter)
        actionBar.setHomeAsUpIndicator(createFilterBadgeDrawable(drawable, filterSettings))
    }

    override val currentTab: CalendarView2.ScreenType get() = viewType

    override fun observeAdStatus(): BehaviorSubject<CalendarView2.AdStatus> = adSubject

    override fun onStampPicked(stamp: Stamp, tag: String) {
        floatLayout.startStampDrag(stamp, tag)
    }

    /**
     * True while any fragment holds the TODAY tag, meaning the dialog opened by hideAddButton.
     */
    override fun isStampSheetShown(): Boolean {
        return supportFragmentManager.findFragmentByTag(DialogTag.TODAY.tag) != null
    }

    override fun observeTouchEvents(): PublishSubject<CalendarView2.Gesture> = touchEventSubject

    /**
     * Opens the detail screen for the event from the launching intent. Its result comes back under
     * REQUEST_CODE_EVENT_DETAIL.
     */
    override fun scrollToToday() {
        pendingEvent?.let {
            startActivityForResult(ScheduleDetailActivity.createIntentWithSource(this, it), REQUEST_CODE_EVENT_DETAIL)
        }
    }

    override fun showError() {
        guideView.hideGuide()
    }

    override fun observeFolderSelection(): PublishSubject<CalendarView2.FolderSheet> {
        return sidebarSubject
    }

    override fun closeEditor() {
        // When the dialog calls back, it invokes presenter.showListCalendar.
        dialogHelper.showExpiredDialog(this, presenter::showListCalendar)
    }

    override fun showSheet() {
        // The sheet answers ClickBack by moving up into view and ClickAdd by fading out.
        sheetSubject.onNext(CalendarView2.UserAction.ClickBack)
    }

    override fun openLineSharedCalendar() {
        startActivity(LineSharedCalendarActivity.newIntent(this))
    }

    /**
     * Like startDrag, but for a folder. The folder key rides along as extra data, and the answer
     * arrives in onDialogResult under REQUEST_CODE_SHOW_HIDDEN_FOLDER.
     */
    override fun renameFolder(folderKey: FolderReference, folderName: Folder.FolderName, onShow: () -> Unit) {
        val tag = DialogTag.UPDATE_HIDDEN_FILTER.tag
        if (supportFragmentManager.findFragmentByTag(tag) as CustomDialogFragment? == null) {
            val bundle = Bundle().apply {
                putSerializable(ARG_FOLDER_KEY, folderKey)
            }
            createHiddenFilterDialog(folderName)
                .setExtraData(bundle)
                .build(REQUEST_CODE_SHOW_HIDDEN_FOLDER)
                .showNow(supportFragmentManager, tag)
            onShow.invoke()
        }
    }

    override fun hideMainView() = ViewHider.hide(findViewById(R.id.drawer_main))

    /**
     * onPause clears the composite, so a subscription passed in here lasts only until the next
     * pause.
     */
    override fun showMessage(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun startMove(x: Float, y: Float, event: Schedule, targetDateTime: Unixtime) {
        // The balloon gets an image only when the event is internal and its stamp is a bundled
        // image; otherwise null is passed. The title is always the summary.
        val internalEvent = event as? Schedule.Internal
        val stampResource = internalEvent?.stampResource
        val image = stampResource as? Schedule.Image.BundleImage
        val title = event.summary.value
        // Tapping the balloon calls presenter.showEventShare with the event and the target time.
        floatLayout.showStampBalloon(image, title, x, y) {
            presenter.showEventShare(event, targetDateTime)
        }
    }

    /**
     * Every ACTION_DOWN is reported before normal dispatch. The event still goes on to the views,
     * and the return value is the unchanged super result.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchEventSubject.onNext(CalendarView2.Gesture.Down(ev.x, ev.y))
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns the opposite of the base class's isClickEvent.
     */
    override fun hasFilterFolders(): Boolean = !isClickEvent()

    /**
     * If no app can open the URL, the error is reported and the screen carries on.
     */
    override fun openWebPage(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (notFound: ActivityNotFoundException) {
            ErrorReporter.report(notFound)
        }
    }

    override fun openEditor(event: Schedule) {
        startActivity(ScheduleEditActivity.createFromEvent(this, event))
    }

    /**
     * Shows a one-button, non-cancellable dialog once, guarded by its tag. Every answer leads to
     * showHistory via REQUEST_CODE_RECOMMEND_NEW_STAMP.
     */
    override fun runAfterAnimation(onShow: () -> Unit) {
        val tag = DialogTag.RECOMMEND_NEW_STAMP.tag
        if (supportFragmentManager.findFragmentByTag(tag) as CustomDialogFragment? == null) {
            CustomDialogFragment.DialogBuilder()
                .setTopImage(R.drawable.img_recommend_new_stamp)
                .setTitle(getString(R.string.recommend_new_stamp_dialog_title))
                .setMainMessageWithHtml(getString(R.string.recommend_new_stamp_dialog_message))
                .setPositiveButtonText(resources.getString(R.string.label_close))
                .hideNegativeButton()
                .setCancelable(false)
                .build(REQUEST_CODE_RECOMMEND_NEW_STAMP)
                .showNow(supportFragmentManager, tag)
            onShow.invoke()
        }
    }

    /**
     * The dialog is shown only while resumed. It answers with REQUEST_CODE_HIDDEN_FILTER_NO_CHECK,
     * but it is tagged UPDATE_HIDDEN_FILTER, so while it exists startDrag and renameFolder skip
     * their own dialogs.
     */
    override fun dismissSidebar() {
        if (isResumed) {
            CustomDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.calendar_drawer_close_title))
                .setMainMessageWithHtml(getString(R.string.calendar_drawer_close_message))
                .setPositiveButtonText(getString(R.string.label_ok))
                .hideNegativeButton()
                .setCancelable(false)
                .build(REQUEST_CODE_HIDDEN_FILTER_NO_CHECK)
                .showNow(supportFragmentManager, DialogTag.UPDATE_HIDDEN_FILTER.tag)
        }
    }

    override fun setSecondDate(date: YearMonthDay) {
        secondDateSubject.onNext(date)
    }

    override fun openSearch() {
        startActivity(Intent(this, SearchActivity::class.java))
    }

    override fun dismissPopup() {
        floatLayout.removeBalloon()
    }

    override fun showEventDetail(event: Schedule) {
        floatLayout.startEventDrag(event)
    }

    override fun getSelectedDate(): YearMonthDay = presenter.getDisplayedDate()

    override fun showErrorToast() {
        Toast.makeText(applicationContext, R.string.error_message, Toast.LENGTH_SHORT).show()
    }

    override fun sendPageView() {
        sendPV()
    }

    override fun openEventDetail(event: Schedule) {
        startActivityForResult(ScheduleDetailActivity.createIntent(this, event), REQUEST_CODE_EVENT_DETAIL)
    }

    override fun openDisplayCalendarSettings() {
        startActivity(Intent(this, DisplayCalendarSettingsActivity::class.java))
    }

    /**
     * This tag is not in DialogTag, so isDialogShown does not count the jump dialog.
     */
    override fun showCalendarJump(year: Int, month: Int) {
        CalendarDialogFragment.newInstance(year, month).show(supportFragmentManager, "CalendarJumpBottomSheetFragment")
    }

    override fun setAlternateSpaceId() {
        spaceId = "YOUR_SPACE_ID_2"
    }

    override fun showWeatherWeb(weatherReport: WeatherReport) {
        startActivity(WeatherWebViewActivity.createIntent(this, weatherReport.url))
    }

    /**
     * Builds the image and title the same way as startMove, but offers two actions. The first
     * callback opens the share flow and the second the event detail, both for the same target
     * time.
     */
    override fun startMoveWithChoice(x: Float, y: Float, event: Schedule, targetDateTime: Unixtime) {
        val internalEvent = event as? Schedule.Internal
        val stampResource = internalEvent?.stampResource
        val image = stampResource as? Schedule.Image.BundleImage
        val title = event.summary.value
        floatLayout.showBalloonWithMove(
            image,
            title,
            x,
            y,
            { presenter.showEventShare(event, targetDateTime) },
            { presenter.showEventDetail(event, targetDateTime) }
        )
    }

    /**
     * The presenter is notified first, then the year and month are stored for getCurrentYear and
     * getCurrentMonth, and the title text is formatted from the year_month string.
     */
    override fun onScrolled(currentYear: Int, currentMonth: Int) {
        presenter.scrollToPosition(currentYear, currentMonth)
        this.currentYear = currentYear
        this.currentMonth = currentMonth
        barDateText.text = String.format(getString(R.string.year_month), currentYear, currentMonth)
    }

    /**
     * The balloon's first callback asks the presenter to delete the item, and the second opens the
     * item.
     */
    override fun onEventAdded(x: Float, y: Float, addedEvent: Schedule, item: CalendarView2.ListItem) {
        floatLayout.showEditDeleteBalloon(
            x,
            y,
            { presenter.showDeleteItem(addedEvent, item) },
            { presenter.showEventItem(addedEvent, item) }
        )
    }

    override fun switchTab(type: CalendarView2.ScreenType) {
        updateFooterForViewType(type)
    }

    /**
     * A cancelled detail screen calls presenter.hideProgress at once. Results that carry data are
     * only stored in pendingStatus, and onResume, which runs after this callback, passes them on.
     * The extras match what createFolderResultIntent and createEventResultIntent write.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_EVENT_DETAIL -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.hideProgress()
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    val folderKey = data.getSerializableExtra(ARG_FOLDER_KEY) as FolderReference?
                    val folderName = data.getSerializableExtra(ARG_FOLDER_NAME) as Folder.FolderName?
                    pendingStatus = CalendarView2.EditTarget.ScheduleDetailForEdit(folderKey, folderName)
                }
            }
            REQUEST_CODE_EDIT_EVENT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If the extra is missing or not a Schedule, ScheduleEditForNew is built with
                    // null.
                    val event = data.getSerializableExtra(ARG_EVENT)
                    pendingStatus = CalendarView2.EditTarget.ScheduleEditForNew(event as? Schedule)
                }
            }
        }
    }

    /**
     * Undoes onCreate's setup: it emits DESTROY, then notifies the presenter, releases the ad, and
     * unregisters the time-zone receiver registered in registerTimeZoneReceiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityLifecycleSubject.onNext(CalendarView2.LifecycleEvent.DESTROY)
        presenter.onDestroy()
        eventListAdHandler.releaseAd()
        unregisterReceiver(timeZoneReceiver)
    }

    override fun onPause() {
        super.onPause()
        activityLifecycleSubject.onNext(CalendarView2.LifecycleEvent.PAUSE)
        // clear disposes the subscriptions added through showMessage but leaves the composite
        // usable, so later additions still work after the next resume.
        compositeDisposable.clear()
        isResumed = false
        presenter.onPause()
    }

    /**
     * Passes the parked pendingStatus to the presenter, None if nothing is waiting, and then
     * resets it so the same target is never delivered twice.
     */
    override fun onResume() {
        super.onResume()
        activityLifecycleSubject.onNext(CalendarView2.LifecycleEvent.RESUME)
        cybevioManager.checkSyncAndLogin(this)
        isResumed = true
        presenter.showFilter(pendingStatus)
        pendingStatus = CalendarView2.EditTarget.None
    }

    override fun openAdOptout(url: String) {
        startActivity(AdOptoutWebViewActivity.createIntent(this, url))
    }

    override fun dismissTodayDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(DialogTag.TODAY.tag)
        (fragment as? DialogFragment)?.dismiss()
    }

    override fun refreshCalendar() {
        // Closing the drawer fires the toggle's onDrawerClosed, which emits Closed and updates
        // sidebarStatus.
        drawer.closeDrawers()
    }

    override fun setFeedbackView(status: CalendarView2.Feedback) {
        // Subscribers receive the feedback before the theme is applied again; every call redraws
        // all themed views.
        refreshCalendarSubject.onNext(status)
        applyTheme()
    }

    // True while the theme dialog or any dialog of this screen is showing
    override fun isDialogShown(): Boolean {
        // Returns true if either the theme dialog or the DialogHelper is showing. Otherwise it
        // checks each DialogTag entry in turn; for example, a leftover TODAY fragment alone is
        // enough to return true.
        if (!dialogHelper.isShowing() && !DialogHelper.isShowing()) {
            for (tag in DialogTag.values()) {
                if (supportFragmentManager.findFragmentByTag(tag.tag) != null) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun getDrawerHeight(): Int = drawer.height

    override fun isViewResumed(): Boolean = isResumed

    override fun hideSheet() {
        sheetSubject.onNext(CalendarView2.UserAction.ClickAdd)
    }

    override val viewMode: CalendarView2.ViewMode get() = calendarType

    override fun showNoticeToast() {
        Toast.makeText(applicationContext, R.string.notice_message, Toast.LENGTH_LONG).show()
    }

    override fun onEventSelected(event: Schedule) {
        presenter.showEventEditor(event)
    }

    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    /**
     * clClient is set in onCreate; calling this earlier throws because of the non-null assertion.
     */
    override fun provideClClient(): SensBeaconLogger = clClient!!

    override fun getCurrentYear(): Int = currentYear

    override fun openSettings() = startActivity(SettingsActivity.newIntent(this))

    override fun setDisplayDate(date: YearMonthDay) = presenter.showViewMode(date)

    /**
     * The answer reaches onDialogResult under REQUEST_CODE_USE_EXTERNAL_CALENDAR: RESULT_OK calls
     * showMenu and anything else calls hideEmptyState. Unlike the other dialogs, there is no tag
     * check before showing.
     */
    override fun showUseExternalCalendarDialog() {
        CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.stamp_external_calendar_dialog_title))
            .setMainMessageWithHtml(getString(R.string.stamp_external_calendar_dialog_message))
            .setPositiveButtonText(getString(R.string.stamp_external_calendar_dialog_button_positive))
            .setNegativeButtonText(getString(R.string.label_ok))
            .setCancelable(false)
            .build(REQUEST_CODE_USE_EXTERNAL_CALENDAR)
            .showNow(supportFragmentManager, DialogTag.USE_EXTERNAL_CALENDAR.tag)
    }

    override fun onDiariesChanged(history: EventHistory) {
        floatLayout.startHistoryDrag(history)
    }

    /**
     * The editor's result comes back under REQUEST_CODE_EDIT_EVENT and is parked as
     * ScheduleEditForNew.
     */
    override fun openEventEditor(date: Unixtime) {
        startActivityForResult(ScheduleEditActivity.createFromDate(this, date), REQUEST_CODE_EDIT_EVENT)
    }

    override fun observeSections(): PublishSubject<CalendarView2.Section> = guideShowSubject

    override fun openStampSettings() {
        val intent = StampSettingsActivity.newIntent(this)
        startActivity(intent)
    }

    /**
     * Unlike isDialogShown, this checks only the theme dialog.
     */
    override fun isPageVisible(): Boolean = dialogHelper.isShowing()

    override fun getFolderSheetState(): CalendarView2.FolderSheet = sidebarStatus

    override fun openReviewMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The store URL comes from the review_link string resource. If no app can open it, the
            // error is both reported and logged as an event.
            intent.data = Uri.parse(getString(R.string.review_link))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.report(e)
            EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.CALENDAR_ACTIVITY_START_REVIEW_NOT_FOUND, "err", e)
        }
    }

    companion object {
        private const val APP_ACTIVITY_ID = "APP_ACTIVITY_ID"
        private const val BUNDLE_ARG_UNIXTIME = "intent_date"
        private const val BUNDLE_ARG_CALENDAR_TYPE = "ARG_CALENDAR_TYPE"
        private const val INTENT_ARG_EVENT_KEY = "intent_event_unique_key"
        private const val BUNDLE_ARG_EVENT_KEY = "ARG_EVENT_KEY"
        private const val BUNDLE_ARG_EVENT = "ARG_EVENT"
        /**
         * ARG_EVENT and BUNDLE_ARG_EVENT hold the same string. One is used in result intents and
         * the other in dialog extra bundles, so they never meet in the same container.
         */
        private const val ARG_EVENT = "ARG_EVENT"
        private const val BUNDLE_ARG_LIST_ITEM = "ARG_ITEM"
        private const val BUND_ARG_X = "ARG_POSITION_X"
        private const val BUND_ARG_Y = "ARG_POSITION_Y"
        private const val ARG_FOLDER_KEY = "ARG_FOLDER_KEY"
        private const val ARG_FOLDER_NAME = "ARG_FOLDER_NAME"
        private const val LIST_CALENDAR_FRAGMENT_TAG = "list_calendar_fragment"
        private const val MONTHLY_CALENDAR_FRAGMENT_TAG = "monthly_calendar_fragment"
        private const val SHEET_CALENDAR_FRAGMENT_TAG = "sheet_calendar_fragment"
        private const val RESULT_ARG_EVENT_KEY = "RESULT_ARG_EVENT_UNIQUE_KEY"
        /**
         * Each request code must differ from the others, because onActivityResult and
         * onDialogResult choose their branch by this value alone.
         */
        private const val REQUEST_CODE_EVENT_DETAIL = 1006
        private const val REQUEST_CODE_EDIT_EVENT = 1001
        private const val REQUEST_CODE_USE_EXTERNAL_CALENDAR = 1009
        private const val REQUEST_CODE_SHOW_HIDDEN_FOLDER = 1010
        private const val REQUEST_CODE_SHOW_HIDDEN_EVENT = 1011
        private const val REQUEST_CODE_REVIEW_PROMOTE = 1018
        private const val REQUEST_CODE_HIDDEN_FILTER_NO_CHECK = 1020
        private const val REQUEST_CODE_RECOMMEND_NEW_STAMP = 1021
        private const val REQUEST_CODE_ADDED_EVENT_AD = 1025
        private const val BUNDLE_ARG_AFTER_THEME_APPLIED = "intent_after_theme_applied"
        private const val APP_INTENT_FROM_VIEW_KEY = "APP_INTENT_FROM_VIEW_KEY"

        private const val FROM_VIEW_TYPE_SCHEDULE_DETAIL_NOTIFICATION = "FROM_VIEW_TYPE_SCHEDULE_DETAIL_NOTIFICATION"

        /**
         * Carries no flags and no extras, so onCreate reads an activity id of 0 and
         * handleIntentExtras returns at once.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, CalendarActivity::class.java)
        }

        /**
         * Builds the result shape that onActivityResult reads for REQUEST_CODE_EDIT_EVENT.
         */
        fun createEventResultIntent(event: Schedule): Intent {
            val data = Intent()
            data.putExtra(ARG_EVENT, event)
            return data
        }

        /**
         * Builds the result shape that onActivityResult reads for REQUEST_CODE_EVENT_DETAIL: a
         * folder key plus a folder name.
         */
        fun createFolderResultIntent(folderKey: FolderReference, folderName: Folder.FolderName): Intent {
            val data = Intent()
            data.putExtra(ARG_FOLDER_KEY, folderKey)
            data.putExtra(ARG_FOLDER_NAME, folderName)
            return data
        }

        /**
         * Adds activity id 32, the start date, the event key and the schedule-detail-notification
         * marker. The key becomes pendingEvent, and the marker makes the first onResume pass
         * Unspecified.
         */
        @JvmStatic
        fun createDetailIntent(
            context: Context,
            startDate: Long,
            eventUniqueKey: EventReference?
        ): Intent {
            return baseIntent(context).apply {
                putExtra(APP_ACTIVITY_ID, 32)
                putExtra(BUNDLE_ARG_UNIXTIME, startDate)
                putExtra(INTENT_ARG_EVENT_KEY, eventUniqueKey)
                putExtra(APP_INTENT_FROM_VIEW_KEY, FROM_VIEW_TYPE_SCHEDULE_DETAIL_NOTIFICATION)
            }
        }

        @JvmStatic
        fun createEditIntent(context: Context, startDate: Long): Intent {
            return baseIntent(context).apply {
                putExtra(BUNDLE_ARG_UNIXTIME, startDate)
            }
        }

        @JvmStatic
        fun createMonthIntent(context: Context, startDate: Long): Intent {
            return baseIntent(context).apply {
                putExtra(APP_ACTIVITY_ID, 23)
                putExtra(BUNDLE_ARG_UNIXTIME, startDate)
            }
        }

        /**
         * NEW_TASK combined with CLEAR_TASK clears the existing task, so this activity becomes its
         * new root.
         */
        fun baseIntent(context: Context): Intent {
            val intent = Intent(context, CalendarActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        @JvmStatic
        fun createThemeIntent(context: Context): Intent {
            return baseIntent(context).apply {
                putExtra(BUNDLE_ARG_AFTER_THEME_APPLIED, true)
            }
        }

        /**
         * isDialogShown checks every entry, so a dialog shown under a tag added here also counts
         * as an open dialog.
         */
        private enum class DialogTag(val tag: String) {
            USE_EXTERNAL_CALENDAR("USE_EXTERNAL_CALENDAR"),
            UPDATE_HIDDEN_FILTER("UPDATE_HIDDEN_FILTER"),
            ERROR("ERROR"),
            UNAVAILABLE_ERROR("UNAVAILABLE_ERROR"),
            REVIEW_PROMOTE("REVIEW_PROMOTE"),
            HIDDEN_FILTER_NO_CHECK("HIDDEN_FILTER_NO_CHECK"),
            RECOMMEND_NEW_STAMP("RECOMMEND_NEW_STAMP"),
            ADDED_EVENT_AD("ADDED_EVENT_AD"),
            TODAY("TODAY")
        }
    }
}

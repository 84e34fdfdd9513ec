/*
 * Runs the app's main calendar screen: a pager of month pages, a list of the selected day's items,
 * a scrolling card list, and a footer that swaps between the default buttons and the stamp and
 * history palettes. onCreate builds everything through initComponents in a fixed order, and
 * onResume then handles work left pending by intents, broadcasts, day changes and login events.
 * The ViewState singleton is shared state: the selected date, an update status that
 * handleUpdateStatus and onPageSelected read and reset, and the cached weather. The static
 * isResumed flag gates most actions, and several launchers clear it early to block a second tap.
 * The inner DragController and GridTouchListener drag a copied item over the current month page,
 * find the day cell beneath it, copy or move it there, and show a balloon with follow-up actions.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.weltalin.android.forceupdate.vo.UpdateInfo;
import jp.co.weltalin.android.ycalendar.account.AccountSettings;
import jp.co.weltalin.android.ycalendar.calendar.jump.CalendarJumpBottomSheetFragment;
import jp.co.weltalin.android.ycalendar.calendar.palette.stamp.StampPaletteController;
import jp.co.weltalin.android.ycalendar.cardlist.ListPositionHelper;
import jp.co.weltalin.android.ycalendar.cardlist.MyListAdapter;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.common.dialog.ThemeUpdateDialog;
import app.log2.ErrorReporter;
import jp.co.weltalin.android.ycalendar.common.forceupdate.ForceUpdateChecker;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorCodes;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.data.ColorHelper;
import jp.co.weltalin.android.ycalendar.dialog.CommonDialogFragment;
import jp.co.weltalin.android.ycalendar.dialog.DialogHost;
import jp.co.weltalin.android.ycalendar.dialog.FirstAddingDialog;
import jp.co.weltalin.android.ycalendar.dialog.InvalidDataListPromotionDialogFragment;
import jp.co.weltalin.android.ycalendar.domain.model.info.InfoFlags;
import jp.co.weltalin.android.ycalendar.domain.model.promotion.record.DisplayRecord;
import jp.co.weltalin.android.ycalendar.domain.model.time.DateValue;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.RecommendTap;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.ScreenType;
import jp.co.weltalin.android.ycalendar.domain.repository.ConfigRepository;
import jp.co.weltalin.android.ycalendar.domain.repository.GuideTracker;
import jp.co.weltalin.android.ycalendar.domain.repository.ProductConfigRepository;
import jp.co.weltalin.android.ycalendar.domain.usecase.FunctionalNewBadgeUseCase;
import jp.co.weltalin.android.ycalendar.eventcalendar.EventCalendarHelper;
import jp.co.weltalin.android.ycalendar.fortune.FortuneData;
import jp.co.weltalin.android.ycalendar.fortune.FortuneDummyItem;
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException;
import jp.co.weltalin.android.ycalendar.fortune.FortuneHelper;
import jp.co.weltalin.android.ycalendar.fortune.FortuneItem;
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity;
import jp.co.weltalin.android.ycalendar.history.HistoryGridView;
import jp.co.weltalin.android.ycalendar.history.HistoryPaletteView;
import jp.co.weltalin.android.ycalendar.info.InfoSettings;
import jp.co.weltalin.android.ycalendar.info.InfoStore;
import jp.co.weltalin.android.ycalendar.infra.source.db.calendar.CalendarDataSource;
import jp.co.weltalin.android.ycalendar.infra.source.db.invalid.InvalidDataSource;
import jp.co.weltalin.android.ycalendar.infra.source.pref.menu.MenuPreferenceDataSource;
import jp.co.weltalin.android.ycalendar.presentation.browser.UrlResolveCallback;
import jp.co.weltalin.android.ycalendar.presentation.browser.UrlResolver;
import jp.co.weltalin.android.ycalendar.presentation.fortune.FortuneWebViewActivity;
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataListActivity;
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity;
import jp.co.weltalin.android.ycalendar.presentation.weather.WeatherWebViewActivity;
import jp.co.weltalin.android.ycalendar.quicktool.QuickToolUpdater;
import jp.co.weltalin.android.ycalendar.receiver.DailyRefreshReceiver;
import jp.co.weltalin.android.ycalendar.recommend.RecommendWidgetDialog;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleDao;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleRepository;
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity;
import jp.co.weltalin.android.ycalendar.search.SearchActivity;
import jp.co.weltalin.android.ycalendar.setting.DefaultCalendarSettingsActivity;
import jp.co.weltalin.android.ycalendar.setting.RecommendUpdateSetting;
import jp.co.weltalin.android.ycalendar.setting.SettingsInitializer;
import jp.co.weltalin.android.ycalendar.stamp.StampManager;
import jp.co.weltalin.android.ycalendar.stamp.StampSettingsActivity;
import jp.co.weltalin.android.ycalendar.sync.CalendarSyncHelper;
import jp.co.weltalin.android.ycalendar.sync.CalendarSyncStore;
import jp.co.weltalin.android.ycalendar.themes.ThemeDialogs;
import jp.co.weltalin.android.ycalendar.themes.ThemeUpdateManager;
import jp.co.weltalin.android.ycalendar.tutorial.TutorialSettings;
import jp.co.weltalin.android.ycalendar.ui.TopCropImageView;
import jp.co.weltalin.android.ycalendar.util.ActivityPauseHelper;
import jp.co.weltalin.android.ycalendar.util.AppLogger;
import jp.co.weltalin.android.ycalendar.util.ConfigChecks;
import jp.co.weltalin.android.ycalendar.util.DateUtil;
import jp.co.weltalin.android.ycalendar.util.DisplayMetricsHelper;
import jp.co.weltalin.android.ycalendar.util.GuideAnimator;
import jp.co.weltalin.android.ycalendar.util.RecommendPrefs;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;
import jp.co.weltalin.android.ycalendar.util.ViewCleaner;
import jp.co.weltalin.android.ycalendar.view.GridListAdapter;
import jp.co.weltalin.android.ycalendar.view.MonthFragment;
import jp.co.weltalin.android.ycalendar.view.MonthPagerAdapter;
import jp.co.weltalin.android.ycalendar.view.StampPaletteHelper;
import jp.co.weltalin.android.ycalendar.view.TouchOverlayView;
import jp.co.weltalin.android.ycalendar.view.ViewFactory;
import jp.co.weltalin.android.ycalendar.view.ViewState;
import jp.co.weltalin.android.ycalendar.weather.WeatherData;
import jp.co.weltalin.android.ycalendar.weather.WeatherError;
import jp.co.weltalin.android.ycalendar.weather.WeatherStore;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.ScreenLockActivity;

public class MainActivity extends BaseActivity2 implements DialogHost.OnDialogResultListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Counts live instances: incremented at the end of onCreate and decremented in onDestroy. The
     * shared ViewState is released only when the count falls back to zero, so one instance being
     * destroyed while another still exists does not free state the survivor needs.
     */
    private static int activeCount = 0;

    /**
     * Fragment manager tags for the confirmation dialogs. The move and copy balloon dialogs share
     * the second tag.
     */
    private static String useExternalCalendarDialogTag = "USE_EXTERNAL_CALENDAR_DIALOG_TAG";
    private static String balloonDialogTag = "EXTERNAL_CALENDAR_BALLOON_DIALOG_TAG";

    /**
     * Any value sent here makes every subscribed instance run refreshThemeIfNeeded. The string is
     * ignored. Each instance subscribes in initComponents and disposes in onDestroy, and a
     * PublishSubject does not replay, so a value sent while no instance is subscribed has no
     * effect.
     */
    public static final io.reactivex.subjects.PublishSubject<String> refreshSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Static, so it is shared by every instance. It is set in onResume and cleared in onPause, and
     * it is also cleared just before launching settings, search or the editor so a second tap
     * before onPause is ignored. applyToFragments, setFragmentPosition and getFragmentDate do
     * nothing while it is false.
     */
    public static boolean isResumed = false;

    /**
     * Bound to the main looper, so weather and copy/move results that arrive on other threads are
     * posted back to the UI thread before they touch views.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Drag mode
     */
    private static final int BALLOON_COPY = 0;
    /**
     * These values go into DragController.balloonMode. They choose the drag view's shape in
     * startDrag, the events sent by logCopy, and whether applyCopyResult shows the move balloon
     * afterwards. They also go into previousMode, which logEdit and logDelete read.
     */
    private static final int BALLOON_STAMP = 1;
    private static final int BALLOON_HISTORY = 2;
    private static final int BALLOON_MODE_MOVE = 3;
    private static final int BALLOON_MODE_ONETAP = 4;

    private MyListAdapter monthListAdapter;
    private ListView cardListView = null;

    /**
     * Mode selectors passed to showGuide. The stamp palette guide is 0 and the schedule list guide
     * is 1.
     */
    private int mGuideStampPalette = 0;
    private int mGuideScheduleList = 1;
    public int defaultMode = 2;

    final String pageName = "calendar.month";

    /**
     * Date from the "intent_date" extra, or -1 when there is none. openListFromIntent and
     * openDetailForEvent both read it.
     */
    private long intentDate = -1L;

    private View guideView;
    /**
     * Position in the day list to open on the next resume, or -1 for none. It counts only ordinary
     * rows, and openDialogFromIntent shifts it past a leading fortune row and an event row.
     */
    private int openDialogNo = -1;
    private String linkageMessage = null;
    private String linkageUpdateFrom = null;
    /**
     * Event id and source type (0, 1 or 2) from an event intent. loadItemForMode uses them once
     * pendingOpenDetail is set.
     */
    private long intentEventId = -1L;
    private int intentEventType = 0;

    private LinearLayout footerDefault;
    private LinearLayout footerStamp;
    private View stampButton;
    private TextView stampText;
    private TextView historyText;
    private FrameLayout contentLayout;

    ViewPager viewPager = null;

    LinearLayout cardList;

    MonthPagerAdapter pagerAdapter;

    // grid list
    private ListView gridList = null;
    ArrayList<ScheduleItem> scheduleItems = null;
    GridListAdapter gridAdapter = null;

    // weather
    WeatherStore weatherStore;

    ImageView addButton;

    /**
     * The last one-tap drop, used to ignore a quick repeat tap. The stamp ids identify a stamp
     * item, lastHistoryId identifies a history cell, and lastTapDate is shared by both kinds of
     * tap.
     */
    private int lastStampId = -1;
    private String lastDlStampId = null;
    private long lastTapDate = -1L;
    private long lastHistoryId = -1L;
    /**
     * Set when a login broadcast arrives while the screen is not resumed, so checkPendingLogin can
     * show the dialogs on the next resume.
     */
    private boolean pendingLoginBroadcast = false;

    HistoryPaletteView historyPalette;
    LinearLayout historyContainer;

    /**
     * Stamp palette helper
     */
    StampPaletteController stampPalette;

    /**
     * Set when the launching intent carries APP_ACTIVITY_ID 23. openListFromIntent then opens the
     * card list at intentDate.
     */
    private boolean openListFromIntent = false;

    /**
     * Date select flag
     */
    private boolean suppressPageSelect = false;

    TouchOverlayView touchOverlay;

    /**
     * Set when the launching intent carries APP_ACTIVITY_ID 32. openDetailForEvent clears it after
     * one attempt.
     */
    private boolean pendingOpenDetail = false;

    private AppSettings appSettings;
    private UrlResolver urlResolver;
    public ViewState viewState;

    /**
     * Holds the DialogHelper for the most recent screen-lock or theme-error dialog. canShowDialogs
     * uses its presence to decide whether to ask LockState.isShowing().
     */
    private LockState lockState;
    private DragController dragController;
    private BroadcastReceiver refreshReceiver;
    private AccountSettings accountSettings;
    private GuideTracker guideTracker;

    /**
     * Created once in showThemeLock and reused, so repeated resumes do not stack up new dialog
     * objects.
     */
    private jp.co.weltalin.android.ycalendar.common.dialog.ThemeUpdateDialog themeLock = null;

    /**
     * Holds the refreshSubject subscription. It is disposed in onDestroy so the subject stops
     * calling into a destroyed activity.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private SmartSensorLogger mSsClient;

    /**
     * The two flags start a new task and clear any existing one, so this activity becomes the root
     * of a fresh back stack.
     */
    @NonNull
    public static Intent newIntent(@NonNull Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    /**
     * Carries a date and a list position. On resume, openDialogFromIntent opens the item at that
     * position in the day list.
     */
    @NonNull
    public static Intent newIntentWithDialog(@NonNull Context context, long date, int dialogNo) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("intent_date", date);
        intent.putExtra("openDialogNo", dialogNo);

        return intent;
    }

    /**
     * Builds on newIntentWithDate and adds the message and source that handleLinkageDialog reads.
     * Because of that, this intent also opens the card list.
     */
    @NonNull
    public static Intent newLinkageIntent(@NonNull Context context, long dateInMillis, String message, String updateFrom) {
        final Intent intent = newIntentWithDate(context, dateInMillis);
        intent.putExtra("linkageDialogMessage", message);
        intent.putExtra("linkageUpdateFrom", updateFrom);

        return intent;
    }

    /**
     * APP_ACTIVITY_ID 23 makes readIntentExtras set openListFromIntent, so the card list opens
     * scrolled to this date.
     */
    @NonNull
    public static Intent newIntentWithDate(@NonNull Context context, long dateInMillis) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("APP_ACTIVITY_ID", 23);
        intent.putExtra("intent_date", dateInMillis);

        return intent;
    }

    /**
     * APP_ACTIVITY_ID 32 makes readIntentExtras set pendingOpenDetail. On resume, the event is
     * loaded with loadItemForMode and its detail screen opened.
     */
    @NonNull
    public static Intent newEventIntent(@NonNull Context context, long dateInMillis, long eventId, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("APP_ACTIVITY_ID", 32);
        intent.putExtra("intent_date", dateInMillis);
        intent.putExtra("intent_event_id", eventId);
        intent.putExtra("intent_event_type", type);

        return intent;
    }

    /**
     * The ViewState status is set to 1 before broadcasting. If no instance is registered, the next
     * onResume still sees a pending update. The extra is 1 on success and 2 on failure. The
     * receiver copies it into ViewState, and handleUpdateStatus treats 2 as a full pager rebuild
     * and any other positive value as a highlight reset.
     */
    public static void sendRefreshBroadcast(@NonNull Context context, boolean isSuccess) {
        ViewState.getInstance(context).setUpdateStatus(1, true);

        Intent i = new Intent();
        i.setAction("jp.co.weltalin.android.ycalendar.REFRESH_SCREEN");
        Bundle extras = new Bundle();
        if (isSuccess) {
            extras.putInt("extra_update_status", 1);
        } else {
            extras.putInt("extra_update_status", 2);
        }
        i.putExtras(extras);
        context.sendBroadcast(i);
    }

    /**
     * activeCount is raised only after initComponents finishes.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppLogger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initComponents();
        if (MyApplication.isDebug) {
            showDebugToast();
        }

        activeCount++;
    }

    public SmartSensorLogger getSsClient() {
        return mSsClient;
    }

    /**
     * The order matters. bindViews must run before applyTheme and the init methods that use the
     * bound views. initViewState must precede readIntentExtras, because setIntentDate writes into
     * viewState. initFooter creates stampPalette, which onResume and dispatchTouchEvent use.
     * initTouchOverlay needs the pager from setupPager. handleRecommendUpdate may show guides that
     * read the card list and footer, so it runs after them.
     */
    private void initComponents() {
        this.mSsClient = new SmartSensorLogger(getApplicationContext(), "calendar.month");
        accountSettings = AccountSettings.getInstance((Context) this);
        dragController = new DragController();
        appSettings = AppSettings.getInstance(this);
        guideTracker = AppContainer.getGuideTracker(getApplication());
        urlResolver = new UrlResolver(this);

        setToolbar(null);
        bindViews();
        applyTheme();

        SettingsInitializer.init(getApplicationContext());
        DailyRefreshReceiver.schedule(getApplicationContext());

        initViewState();
        readIntentExtras();
        ScheduleLoader.resetCache();
        initStampHelper();
        setupPager();

        initAddButton();
        initToolbarListeners();
        initGridList();
        initCardList();
        initFooter();
        initTouchOverlay();

        handleRecommendUpdate();
        registerRefreshReceiver();
        openListFromIntent();

        disposables.add(refreshSubject
                .subscribe(this::onSubjectEvent));

        ForceUpdateChecker.start(this);
    }

    /**
     * The emitted key is ignored. Every value triggers the same theme check.
     */
    private void onSubjectEvent(@NonNull String key) {
        refreshThemeIfNeeded();
    }

    private void bindViews() {
        footerDefault = findViewById(R.id.main_footer_def);
        footerStamp = findViewById(R.id.main_footer_stamp);
        stampText = footerStamp.findViewById(R.id.stamp_btn);
        historyText = footerStamp.findViewById(R.id.history_btn);
        stampButton = footerDefault.findViewById(R.id.stamp_btn);
        contentLayout = findViewById(R.id.month_main_content);
        addButton = findViewById(R.id.add_btn);
        gridList = findViewById(R.id.gridlist);
        cardList = findViewById(R.id.main_card_list);
    }

    /**
     * updateSpaceId sets mSpaceId before super.onResume() runs.
     */
    @Override
    public void onResume() {
        AppLogger.debug(TAG, "onResume");
        updateSpaceId();
        super.onResume();

        if (cardList.getVisibility() == View.VISIBLE) {
            trackScreen(ScreenType.CALENDAR_LIST);
        } else {
            trackScreen(ScreenType.CALENDAR_MONTH);
        }

        // The lock state arrives through a callback and is kept for canShowDialogs.
        accountSettings.checkLockState(this, state -> setLockState(state));
        isResumed = true;

        // checkDayChanged runs before handleUpdateStatus so that a status of 2, raised for a new
        // day, is handled within this same resume.
        checkDayChanged();
        handleUpdateStatus();
        checkPendingUpdate();

        stampPalette.onResume();

        refreshHistoryIfVisible();
        logCurrentScreen();
        updateConfigNewMark();

        refreshThemeIfNeeded();
        handleLinkageDialog();
        checkPendingLogin();

        openDialogFromIntent();
        openDetailForEvent();
        // The predicate reports whether the screen is still resumed when the check completes.
        ForceUpdateChecker.check(info -> checkResumed(info));
    }

    private void setLockState(LockState state) {
        lockState = state;
    }

    private static boolean checkResumed(UpdateInfo info) {
        return MainActivity.isResumed;
    }

    /**
     * Only the day of month is compared. For example, if viewState holds day 5 and the screen
     * resumes on day 6, the status becomes 2 and handleUpdateStatus rebuilds every month page.
     */
    private void checkDayChanged() {
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != viewState.getDayOfMonth()) {
            viewState.setUpdateStatus(2, true);
            viewState.updateToday();
        }
    }

    /**
     * initViewState raises this flag, so weather is fetched on the first resume. It is cleared
     * before fetching, so one request is made per raise.
     */
    private void checkPendingUpdate() {
        if (viewState.isWeatherUpdateNeeded()) {
            viewState.setWeatherUpdateNeeded(false);

            fetchWeather();
        }
    }

    /**
     * The theme is reapplied only when ViewState marks a change. showThemeLock is checked on every
     * call.
     */
    private void refreshThemeIfNeeded() {
        if (viewState.isThemeChanged()) {
            viewState.setThemeChanged(false);
            applyTheme();
        }

        showThemeLock(this);
    }

    @Override
    protected void onPause() {
        AppLogger.debug(TAG, "onPause");
        super.onPause();
        isResumed = false;
        ActivityPauseHelper.onActivityPaused(this);
        WidgetHelper.updateWidgets(this);
    }

    /**
     * Every new instance starts on the current date with no pending update and with a weather
     * fetch requested.
     */
    private void initViewState() {
        viewState = ViewState.getInstance(getApplicationContext());
        viewState.setSelectedDate(DateUtil.now());
        viewState.resetUpdateStatus();
        viewState.setWeatherUpdateNeeded(true);
    }

    private void initStampHelper() {
        ViewState.setStampHelper(StampPaletteHelper.getInstance(getApplicationContext()));
    }

    /**
     * The status is read and reset before acting, so a broadcast that arrives during the refresh
     * is kept for later rather than lost. Status 2 makes the pager adapter rebuild all pages. Any
     * other positive status clears highlights on the current page and its neighbours through
     * updateMonthPageAsync. The day list and the card list are refreshed in both cases.
     */
    private void handleUpdateStatus() {
        AppLogger.info(TAG, "onResume getUpdateStatus=" + viewState.getUpdateStatus());
        if (viewState.getUpdateStatus() > 0) {
            final int status = viewState.getUpdateStatus();
            viewState.resetUpdateStatus();
            if (status == 2) {
                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            } else {
                updateMonthPageAsync(getCurrentPageIndex());
            }
            refreshCardList();
            if (monthListAdapter != null) {
                monthListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The highlight reset runs on the main thread once the AsyncTask completes.
     */
    private void updateMonthPageAsync(final int page) {
        // The background step returns at once. The effect is that updateMonthPage runs later, in
        // onPostExecute on the main thread, rather than inside the current call.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                updateMonthPage(page);
            }
        }.execute();
    }

    /**
     * Loads the selected day's items into scheduleItems and builds a new grid adapter over that
     * same list object. The adapter is attached by loadFortune, either at once or after the
     * fortune data arrives.
     */
    private void refreshCardList() {
        AppLogger.info(TAG, "updateGridListView");
        updateListHeader();

        scheduleItems = new ArrayList<>();
        scheduleItems = new ScheduleLoader().loadItems(this, viewState.getSelectedDate());

        // The adapter wraps the list instance itself, so a fortune row that loadFortune inserts at
        // index 0 shows up in the adapter without rebuilding it.
        gridAdapter = new GridListAdapter(scheduleItems, viewState.getSelectedDate(), getApplicationContext(), v -> onRecommendClick(v));
        loadFortune();

        // Runs the quick tool update off the main thread. shutdown() lets the submitted task
        // finish and then lets the single thread end.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runQuickTool());
        executor.shutdown();
    }

    /**
     * Each of the three recommend areas sends its own tap event, reports the tap to guideTracker,
     * and opens its own link. Other view ids do nothing.
     */
    private void onRecommendClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.view_recommend_module_area_center:
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_RECOMMEND_MODULE.TAP_CENTER);
                guideTracker.trackTap(RecommendTap.Center.INSTANCE);
                openUrl("https://shopping.example/fair/christmas/?sc_e=ycal_xmas2020b2");
                break;
            case R.id.view_recommend_module_area_left:
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_RECOMMEND_MODULE.TAP_LEFT);
                guideTracker.trackTap(RecommendTap.Left.INSTANCE);
                openUrl("https://shopping.example/fair/christmas/?sc_e=ycal_xmas2020b1#anchor_mdTop_Adventcalendar01");
                break;
            case R.id.view_recommend_module_area_right:
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_RECOMMEND_MODULE.TAP_RIGHT);
                guideTracker.trackTap(RecommendTap.Right.INSTANCE);
                openUrl("https://shopping.example/fair/christmas/mens/?sc_e=ycal_xmas2020b3#anchor_mdCommon_content02");
                break;
            default:
                break;
        }
    }

    private void runQuickTool() {
        new QuickToolUpdater(this).update();
    }

    /**
     * If no installed app can handle the link, the tap is silently ignored instead of crashing.
     */
    private void openUrl(@NonNull String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app can open the url
        }
    }

    /**
     * Event rows are merged into scheduleItems first, so the fortune or dummy row inserted at
     * index 0 ends up ahead of them. Every path ends in exactly one applyGridAdapter call: right
     * away when there is no fortune, and after the main-thread post when there is.
     */
    private void loadFortune() {
        EventCalendarHelper.loadEvents(scheduleItems);

        // Without fortune settings, a placeholder row may be added. Tapping it is handled in
        // openItemAt, which resets the fortune flag and opens the fortune settings.
        if (!FortuneHelper.getInstance(this).hasFortune()) {
            if (FortuneHelper.shouldShowDummy(this)) {
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.FORTUNE_MAIN_DUMMY_SHOW);
                scheduleItems.add(0, new FortuneDummyItem());
            }

            applyGridAdapter();
        } else {
            // The cache key is read before the asynchronous load starts, and the result is posted
            // to the main looper because it touches scheduleItems and the list view.
            final FortuneHelper fortuneHelper = FortuneHelper.getInstance(this);
            final String fortuneDate = fortuneHelper.getCacheKey();
            final Handler handler = new Handler(Looper.getMainLooper());
            fortuneHelper.loadFortune(new FortuneHelper.FortuneCallback() {
                @Override
                public void onLoaded(FortuneData data) {
                    handler.post(() -> showData(data));
                }

                // The head-of-list check prevents a second fortune row when one is already first.
                // A null result still attaches the adapter, so the list appears without a fortune
                // row.
                private void showData(FortuneData data) {
                    if (data != null && (scheduleItems.isEmpty() || !FortuneHelper.isFortuneItem(scheduleItems.get(0)))) {
                        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.FORTUNE_MAIN_SHOW);
                        scheduleItems.add(0, new FortuneItem(data));
                    }
                    applyGridAdapter();
                }

                @Override
                public void onError(FortuneException e) {
                    // On failure the list is attached without a fortune row, so the day's items
                    // are not held back by the fortune request.
                    AppLogger.error(TAG, "getFortuneData error", e);
                    handler.post(() -> applyGrid());
                }

                private void applyGrid() {
                    applyGridAdapter();
                }

            }, fortuneDate);
        }
    }

    /**
     * No-op when the list view was never bound.
     */
    private void applyGridAdapter() {
        if (gridList != null) {
            gridList.setAdapter(gridAdapter);
        }
    }

    private void onBarDateClick(@NonNull View view) {
        showCalendarJump();
    }

    /**
     * The toolbar's date, menu, today and search areas each forward to their own handler.
     */
    private void initToolbarListeners() {
        mToolbar.findViewById(R.id.bar_date).setOnClickListener(v -> onBarDateClick(v));
        mToolbar.findViewById(R.id.config_area).setOnClickListener(v -> onConfigClick(v));
        mToolbar.findViewById(R.id.frame_activity_main_today_button).setOnClickListener(v -> onTodayClick(v));
        mToolbar.findViewById(R.id.frame_activity_main_search_button).setOnClickListener(v -> onSearchClick(v));
    }

    private void onConfigClick(@NonNull View view) {
        openSettings();
    }

    private void onTodayClick(@NonNull View view) {
        goToToday();
    }

    private void onSearchClick(@NonNull View view) {
        openSearch();
    }

    /**
     * 年月ジャンプフラグメントを表示する。
     */
    private void showCalendarJump() {
        // Jumping is refused while paused and while the card list is shown, because the jump
        // targets the month pager.
        if (!isResumed) {
            return;
        }

        if (isListShown()) {
            return;
        }

        dragController.removeDragView();
        mSsClient.sendClick(SmartSensorCodes.TapCode.YEARMNTH);

        // Pager position N means N months after the month that contains time 0 in the default time
        // zone. In a zone at or east of UTC that month is January 1970, so position 650 gives 54
        // years and 2 months later: year 2024, month index 2, shown as month 3.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0L);
        cal.add(Calendar.MONTH, getCurrentPageIndex());
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        CalendarJumpBottomSheetFragment
                .newInstance(year, month)
                .show(getSupportFragmentManager(), "CalendarJumpBottomSheetFragment");
    }

    /**
     * isResumed is cleared before starting the activity, so a second tap before onPause does
     * nothing. The flag written to 1 is stored for the settings menu.
     */
    private void openSettings() {
        if (isResumed) {
            dragController.removeDragView();
            isResumed = false;
            appSettings.putInt("SETTINGS_NEW_FLG", 1);
            mSsClient.sendClick(SmartSensorCodes.TapCode.MENU);
            startActivity(SettingsActivity.createIntent(this));
        }
    }

    /**
     * Only one state wins, checked in this order: a config alert shows the alert icon; otherwise a
     * new, visible info item shows the mark; otherwise the functional-new badge shows it when the
     * preference (default true) allows and the use case agrees; otherwise the mark is hidden.
     */
    private void updateConfigNewMark() {
        ImageView newMark = mToolbar.findViewById(R.id.config_new_mark);

        if (ConfigChecks.hasConfigAlert(this)) {
            newMark.setImageResource(R.drawable.alertmark);
            newMark.setVisibility(View.VISIBLE);
        } else {
            if (InfoStore.getInstance(getApplicationContext()).getInfo() != null) {
                final InfoFlags flags = AppContainer.getInfoFlagsStore(getApplicationContext()).load();
                if (flags.isNew() && flags.isVisible()) {
                    newMark.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // The use case is built fresh on every call from the clock, the product config, the
            // config repository, the menu preferences and the calendar source.
            if (appSettings.getBoolean("SETTINGS_MENU_FUNCTIONAL_NEW_FLG", true) && new FunctionalNewBadgeUseCase(AppContainer.getClock(),
                    AppContainer.getProductConfig(getApplicationContext()), AppContainer.getConfigRepository(getApplicationContext()),
                    new MenuPreferenceDataSource(getApplicationContext()),
                    new CalendarDataSource(getApplicationContext())).shouldShow()) {
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_RECOMMEND_MODULE.SHOW_BADGE);
                newMark.setVisibility(View.VISIBLE);
                return;
            }
            newMark.setVisibility(View.GONE);
        }
    }

    /**
     * ツールバーの今日ボタンをクリックしたときの処理
     */
    private void goToToday() {
        dragController.removeDragView();
        mSsClient.sendClick(SmartSensorCodes.TapCode.TODAY);
        selectDate(viewState.getToday(), true);

        // In list mode the list is also scrolled to today, and the title is recomputed from the
        // new first visible row.
        if (cardList.getVisibility() != View.GONE) {
            monthListAdapter.notifyDataSetChanged();
            cardListView.setSelection(ListPositionHelper.dateToPosition(viewState.getToday()));
            updateTitle();
        }
    }

    /**
     * 検索Activityを起動する。
     */
    private void openSearch() {
        // The search launch is skipped when isClickEvent() reports false, and also while not
        // resumed.
        if (!isClickEvent()) {
            return;
        }

        if (isResumed) {
            dragController.removeDragView();
            isResumed = false;
            // Request code 1008: a RESULT_OK answer sets update status 1, so the next resume
            // reloads the pages and lists.
            startActivityForResult(new Intent(getApplicationContext(), SearchActivity.class), 1008);
        }
    }

    /**
     * Returns false when building the adapter throws. Callers use the pattern "(viewPager != null
     * && pagerAdapter != null) || setupPager()", so the pager is built lazily when it is missing.
     */
    private boolean setupPager() {
        viewPager = findViewById(R.id.pager);
        try {
            pagerAdapter = new MonthPagerAdapter(MainActivity.this, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // One page is kept on each side, which is why applyToFragments reaches only offset-1
            // through offset+1.
            viewPager.setOffscreenPageLimit(1);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // A status left pending while the user swiped is applied to the newly selected
                // page and its neighbours, then cleared.
                @Override
                public void onPageSelected(final int position) {
                    final int status = viewState.getUpdateStatus();
                    if (status > 0) {
                        reloadSchedulesOnFragments(getCurrentPageIndex(), false);
                        viewState.resetUpdateStatus();
                    }
                    updateTitle();

                    // suppressPageSelect is raised by selectDate. The next call here clears it and
                    // skips the year-change log once.
                    if (!suppressPageSelect) {
                        // The modulo binds first, so this is true when position % 12 equals
                        // viewState.getMonth() - 1. For example, month 4 matches positions 3, 15 …
                        // 639. Only then is the year difference measured.
                        if (viewState.getMonth() - 1 - position % 12 == 0) {
                            yearChanged();
                        }
                    } else {
                        suppressPageSelect = false;
                    }
                }

                // Logs the absolute difference between viewState's year and the year of the new
                // page, and only when that difference is not zero. For example, viewState in 2024
                // and a page in 2022 logs "2".
                private void yearChanged() {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(0L);
                    calendar.add(Calendar.MONTH, getCurrentPageIndex());
                    final int newYear = calendar.get(Calendar.YEAR);
                    final Integer yearOffset = Math.abs(viewState.getYear() - newYear);
                    if (yearOffset.intValue() != 0) {
                        final SmartSensorCodes.EventCode code = SmartSensorCodes.EventCode.CAL_MOVE_YEAR;
                        mSsClient.sendEventWithValue(code, yearOffset.toString());
                    }
                }

                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On a press outside the stamp palette, the focused view loses focus and the soft keyboard is
     * hidden. The event is passed on to normal dispatch in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (v == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (stampPalette.isOutsideTouch(ev)) {
                v.clearFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back is consumed in two cases: when the guide overlay is visible, in which case it is
     * hidden, and when the stamp palette or history palette is open, in which case updateFooter
     * closes it. Otherwise back is handled by the superclass. Keys other than back return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
            } else {
                if (stampPalette == null || !stampPalette.isOpened()) {
                    if (historyContainer == null || historyContainer.getVisibility() != View.VISIBLE) {
                        return super.onKeyDown(keyCode, event);
                    }
                }
                updateFooter(true);
            }
            return true;
        }
        return false;
    }

    /**
     * The loader cache is reset on every destroy, but the shared ViewState is released only when
     * the last instance goes. The receiver is unregistered here because registerRefreshReceiver
     * registers it in onCreate.
     */
    @Override
    public void onDestroy() {
        AppLogger.debug(TAG, "onDestroy");
        super.onDestroy();
        activeCount--;
        ScheduleLoader.resetCache();
        if (activeCount == 0) {
            viewState.release();
        }
        CalendarSyncStore.getInstance(this).close();

        ViewCleaner.cleanUp(findViewById(R.id.main));

        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        // Disposing ends the refreshSubject subscription, which would otherwise keep a reference
        // to this destroyed activity.
        this.disposables.dispose();
    }

    /**
     * In month mode the title comes from the pager index. In list mode it comes from the date of
     * the first visible row, which is why the list's scroll listener calls this on every scroll.
     */
    private void updateTitle() {
        if (mToolbar == null) {
            return;
        }
        final TextView barDate = mToolbar.findViewById(R.id.bar_date);
        if (cardList != null && cardList.getVisibility() == View.GONE) {
            final Calendar pageMonth = Calendar.getInstance();
            pageMonth.setTimeInMillis(0L);
            pageMonth.add(Calendar.MONTH, getCurrentPageIndex());
            final int year = pageMonth.get(Calendar.YEAR);
            final int month = pageMonth.get(Calendar.MONTH) + 1;
            barDate.setText(year + getString(R.string.app_text_year) + month + getString(R.string.app_text_month));
        } else if (cardList != null && cardList.getVisibility() == View.VISIBLE) {
            // ListPositionHelper maps list rows to dates. dateToPosition is used elsewhere for the
            // reverse direction.
            final Calendar firstVisibleDate = ListPositionHelper.positionToDate(cardListView.getFirstVisiblePosition());
            final int year = firstVisibleDate.get(Calendar.YEAR);
            final int month = firstVisibleDate.get(Calendar.MONTH) + 1;
            barDate.setText(year + getString(R.string.app_text_year) + month + getString(R.string.app_text_month));
        }
    }

    /**
     * Both header areas are cleared and rebuilt on each call, so repeated refreshes do not stack
     * views.
     */
    private void updateListHeader() {
        final LinearLayout headerView = findViewById(R.id.list_header);

        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(viewState.getSelectedDate());
        headerView.removeAllViews();
        headerView.addView(ViewFactory.createHeader(this, currentDate));

        final LinearLayout headerWeatherLayout = findViewById(R.id.list_header_weather);
        headerWeatherLayout.removeAllViews();

        // Weather is matched by exact equality between getDate() and the selected date's
        // milliseconds. Null slots are skipped, and the first match wins. The click listener is
        // set only when a match is found.
        final WeatherData[] weathers = ViewState.getInstance(this).getWeathers();
        if (weathers != null && weathers.length > 0) {
            for (int i = 0; i < weathers.length; i++) {
                if (weathers[i] == null) {
                    continue;
                }
                if (weathers[i].getDate() == currentDate.getTimeInMillis()) {
                    final WeatherData weather = weathers[i];
                    headerWeatherLayout.addView(ViewFactory.createWeather(this, weather));
                    headerWeatherLayout.setOnClickListener(v -> onWeatherClick(weather, v));
                    break;
                }
            }
        }
    }

    /**
     * The URL is first handed to the resolver. If that succeeds, only an event is logged. If it
     * fails, the page opens in the in-app weather web view. Any exception thrown while starting is
     * reported through sendError.
     */
    private void onWeatherClick(@NonNull WeatherData weather, @NonNull View view) {
        try {
            mSsClient.sendEvent(SmartSensorCodes.EventCode.YWEATHER_INTENT);
            urlResolver.resolve(weather.getUrl(), new UrlResolveCallback() {
                @Override
                public void onResolved() {
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPROACH_WEATHER_FROM_MONTH_VIEW);
                }

                @Override
                public void onError(Exception e) {
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.WEATHER_WEBVIEW_FROM_MONTH_VIEW);
                    startActivity(WeatherWebViewActivity.createIntent(MainActivity.this, weather.getUrl()));
                }
            });
        } catch (Exception e) {
            sendError(e);
        }
    }

    /**
     * @param mode 1: add button, 2: long press
     */
    public void openScheduleEdit(final int mode) {
        // Mode 1 comes from the add button and mode 2 from a long press. The two are logged
        // separately in logAddTap.
        if (!isClickEvent()) {
            return;
        }

        logAddTap(mode);

        // A long press raises the long-tap guide flag to 3 if it is lower, so that guide counts as
        // done.
        if (mode == 2 && appSettings.getInt("SHOW_GUIDE_FLG_LONG_TAP_ADD", 0) < 3) {
            appSettings.putInt("SHOW_GUIDE_FLG_LONG_TAP_ADD", 3);
        }

        // isResumed is cleared to block a second launch, and the footer and the add suggestion are
        // closed first, so neither stays visible on return.
        isResumed = false;
        if (gridList != null) {
            gridList.setFocusable(false);
        }
        updateFooter(true);
        final Intent intent = new Intent(this, ScheduleEditActivity.class);
        intent.putExtra("date", viewState.getSelectedDate());
        showSuggestAdd(false);

        // Raising this flag from 0 to 1 makes showGuides offer the stamp suggestion later, after
        // the user has opened the editor once.
        if (appSettings.getInt("SHOW_GUIDE_FLG_STAMP", 0) == 0) {
            appSettings.putInt("SHOW_GUIDE_FLG_STAMP", 1);
        }

        // Only the add-button path waits for a result, and onActivityResult ignores code 1001.
        if (mode == 1) {
            startActivityForResult(intent, 1001);
        } else {
            startActivity(intent);
        }
    }

    /**
     * True only when the guide state is 1 and the item's rank is 0 or less. applyCopyResult uses
     * it to add the copied item to the pages directly instead of resetting their highlights.
     */
    private boolean isSingleItemDay(ScheduleItem item) {
        return appSettings.getGuideState() == 1 && StampPaletteHelper.getItemRank(item) <= 0;
    }

    /**
     * Reloads the day list for the new date, applies any pending update to the visible pages, and
     * scrolls the card list to match. A pending intent position is dropped, so it cannot open an
     * item on a different day.
     */
    public void onDateSelected(long date) {
        refreshCardList();

        if (viewState.getUpdateStatus() > 0) {
            reloadSchedulesOnFragments(getCurrentPageIndex(), false);
            viewState.resetUpdateStatus();
        }

        if (cardListView != null) {
            cardListView.setSelection(ListPositionHelper.dateToPosition(date));
        }
        openDialogNo = -1;
    }

    /**
     * The boxed variant always moves the pager to the date's month.
     */
    public void onDateSelectedBoxed(Long date) {
        selectDate(date.longValue(), true);
    }

    /**
     * Works only when the pager exists or can be built. With position set, the pager and
     * ViewState's stored position move to the month of date; otherwise the current page is kept.
     * The copy and move results pass false so the user's page stays put.
     */
    private void selectDate(final long date, final boolean position) {
        if ((viewPager != null && pagerAdapter != null) || setupPager()) {
            viewState.setSelectedDate(date);
            refreshCardList();
            if (position) {
                final int viewPosition = DateUtil.monthIndexOf(date);
                ViewState.setCurrentPosition(viewPosition);
                viewPager.setCurrentItem(viewPosition);
            }
            reloadSchedulesOnFragments(getCurrentPageIndex(), false);

            // Raised after the pager move so the next onPageSelected call skips its year-change
            // log once.
            suppressPageSelect = true;
        }
    }

    /**
     * Returns null when the current page's fragment is missing, not attached, has no view, or
     * throws. startStampDrag refuses to drop without it, and updateBalloonPosition uses it as the
     * anchor for the balloon.
     */
    private LinearLayout getDropLayout() {
        LinearLayout layout = null;
        try {
            if (viewPager != null && pagerAdapter != null) {
                final Fragment fragment = pagerAdapter.getFragment(viewPager, getCurrentPageIndex());
                if (fragment == null || !fragment.isAdded()) {
                    return null;
                }
                final MonthFragment monthFragment = (MonthFragment) fragment;
                if (monthFragment.getView() == null) {
                    return null;
                }
                layout = monthFragment.getDropLayout();
            }
            return layout;
        } catch (final Exception e) {
            sendError(e);
        }
        return null;
    }

    /**
     * Runs the action on the current page and on the single page on each side. This matches the
     * offscreen limit of 1, so only pages that can exist are touched. Nothing happens while the
     * screen is not resumed.
     */
    private void applyToFragments(int offset, @NonNull FragmentAction action) {
        try {
            if (!isResumed) {
                return;
            }
            if (!((viewPager != null && pagerAdapter != null) || setupPager())) {
                return;
            }
            applyToFragment(offset, action);

            // The loop runs once, with i equal to 1.
            for (int i = 1; i <= 1; i++) {
                applyToFragment(offset - i, action);
                applyToFragment(offset + i, action);
            }
        } catch (final Exception e) {
            sendError(e);
        }
    }

    /**
     * Each page gets its own try, so a failure on one neighbour is reported without stopping the
     * others.
     */
    private void applyToFragment(final int offset, @NonNull FragmentAction action) {
        final Fragment fragment = pagerAdapter.getFragment(viewPager, offset);
        if (fragment == null) {
            return;
        } else if (!fragment.isAdded()) {
            return;
        } else {
            try {
                final MonthFragment monthFragment = (MonthFragment) fragment;
                if (monthFragment.getView() != null) {
                    action.accept(monthFragment);
                }
            } catch (final Exception e) {
                sendError(e);
            }
        }
    }

    /**
     * Adds one item to the three loaded pages without reloading them.
     */
    private void addItemOnFragments(int offset, ScheduleItem item) {
        applyToFragments(offset, fragment -> addItemOnFragment(item, fragment));
    }

    private static void addItemOnFragment(ScheduleItem item, @NonNull MonthFragment fragment) {
        fragment.addItem(item);
    }

    private void reloadSchedulesOnFragments(final int offset, final boolean isDown) {
        applyToFragments(offset, fragment -> reloadSchedulesOnFragment(isDown, fragment));
    }

    private static void reloadSchedulesOnFragment(final boolean isDown, @NonNull MonthFragment fragment) {
        fragment.reloadSchedules(isDown);
    }

    /**
     * Clearing the highlight is how updateMonthPage resets pages after an update.
     */
    private static void resetFragment(@NonNull MonthFragment fragment) {
        fragment.setHighlight(false);
    }

    private void updateMonthPage(final int offset) {
        applyToFragments(offset, fragment -> resetFragment(fragment));
    }

    /**
     * Touches only the current page. A position of -1 clears the cell highlight, and
     * GridTouchListener and moveTo pass real indices while dragging.
     */
    private void setFragmentPosition(final int offset, final int position) {
        try {
            if (!isResumed) {
                return;
            }
            if (!((viewPager != null && pagerAdapter != null) || setupPager())) {
                return;
            }
            final Fragment fragment = pagerAdapter.getFragment(viewPager, offset);
            if (fragment == null) {
                return;
            } else if (!fragment.isAdded()) {
                return;
            } else {
                try {
                    final MonthFragment monthFragment = (MonthFragment) fragment;
                    if (monthFragment.getView() != null) {
                        monthFragment.setPosition(position);
                    }
                } catch (final Exception e) {
                    sendError(e);
                }
            }
        } catch (final Exception e) {
            sendError(e);
        }
    }

    /**
     * Returns -1 when paused, when the pager is unavailable, or when the page is not ready.
     * GridTouchListener treats any date of 0 or less as no drop target and cancels the drag.
     */
    private long getFragmentDate(final int offset, final int position) {
        long date = -1L;
        try {
            if (!isResumed) {
                return date;
            }
            if (!((viewPager != null && pagerAdapter != null) || setupPager())) {
                return -1L;
            }
            final Fragment fragment = pagerAdapter.getFragment(viewPager, offset);
            if (fragment != null && fragment.isAdded()) {
                final MonthFragment monthFragment = (MonthFragment) fragment;
                if (monthFragment.getView() != null) {
                    date = monthFragment.getDateAt(position);
                }
            }
        } catch (final Exception e) {
            sendError(e);
        }
        return date;
    }

    // /////////////////////////////////// //
    // GridList

    private void initGridList() {
        // One GridTouchListener instance tracks moves and releases while a drag started from this
        // list is running. refreshCardList then fills the list for the selected date.
        gridList.setOnItemClickListener((parent, view, position, id) -> onGridItemClick(parent, view, position, id));
        final GridTouchListener gridTouchListener = new GridTouchListener();
        gridList.setOnTouchListener(gridTouchListener);
        gridList.setOnItemLongClickListener((parent, view, position, id) -> onGridItemLongClick(parent, view, position, id));

        refreshCardList();
    }

    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItemAt(position);
    }

    /**
     * Returns true on every path, so a long press is consumed and no item click follows it.
     * Fortune, placeholder and event rows cannot be dragged.
     */
    private boolean onGridItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (scheduleItems == null || scheduleItems.size() == 0) {
            return true;
        }

        final ScheduleItem item = scheduleItems.get(position);
        if (item == null) {
            return true;
        }

        if (FortuneHelper.isFortuneItem(item)) {
            return true;
        }

        if (FortuneHelper.isFortuneDummy(item)) {
            return true;
        }

        if (EventCalendarHelper.isEventItem(item)) {
            return true;
        }

        // The first long press only shows the schedule list guide. showGuide returns true just
        // once, and later presses go on to drag.
        if (showGuide(mGuideScheduleList)) {
            return true;
        }

        if (checkNotLocked()) {
            final int type = item.getType();
            // Type 1 items need sync enabled for their event, and type 2 items must still be
            // available in the repository. Items of any other type pass straight through.
            if (type != 1) {
                if (type == 2 && !ScheduleRepository.isAvailable(getApplicationContext(), item.getEventId(), item.getDataId())) {
                    return true;
                }
            } else if (!CalendarSyncHelper.isSyncEnabled(this, item.getEventId())) {
                return true;
            }

            // The event id and the type travel as the date and index arguments, and COPY mode
            // means the drop shows the copy balloon.
            dragController.startDrag(item, item.getEventId(), item.getType(), BALLOON_COPY);
        }

        return true;
    }

    /**
     * Opens the item at the position passed in from an intent. The position is cleared afterwards
     * even when dialogs block the opening, so it is tried once.
     */
    private void openDialogFromIntent() {
        int openNo = openDialogNo;
        if (openNo == -1) {
            return;
        }

        // skip the fortune and event rows placed at the head of the list
        if (scheduleItems != null && scheduleItems.size() > 0) {
            // Only the first row is checked for a fortune or placeholder, and only one event row
            // is skipped. For example, a position of 0 over [fortune, event, schedule] becomes 1,
            // then 2, and opens the schedule row.
            if (FortuneHelper.isFortuneItem(scheduleItems.get(0)) || FortuneHelper.isFortuneDummy(scheduleItems.get(0))) {
                openNo++;
            }
            if (EventCalendarHelper.isEventAt(scheduleItems, openNo)) {
                openNo++;
            }
        }

        if (canShowDialogs()) {
            openItemAt(openNo);
        }
        openDialogNo = -1;
    }

    /**
     * The trigger is either a message from the intent or a pending flag saved in settings. The
     * dialog appears only for a logged-in user with linkage off who has not already seen the
     * suggestion, and the fallback text comes from resources.
     */
    private void handleLinkageDialog() {
        final AppSettings settings = AppSettings.getInstance(this);
        final boolean shouldShow = !TextUtils.isEmpty(linkageMessage) || settings.isLinkageDialogPending();
        if (!shouldShow) {
            return;
        }

        final String message = linkageMessage;
        final String updateFrom = linkageUpdateFrom;
        if (AccountSettings.getInstance((Context) this).isLoggedIn() && !settings.isLinkageOn()) {
            SmartSensorLogger.logEventWithValue(SmartSensorEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_SUGGEST_VIEW_, message);
            SmartSensorLogger.logEventWithValue(SmartSensorEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_SUGGEST_VIEW_, updateFrom);

            if (!ConfigChecks.isSuggestShown(this)) {
                final String dialogMessage = TextUtils.isEmpty(message) ?
                        getString(R.string.linkage_appeal_dialog_message) : message;
                DialogHelper.showLinkageDialog(this, dialogMessage, () -> onSilentPushClick(updateFrom));
            }
        }

        // The message and the pending flag are cleared on every path past the trigger check, so
        // one trigger leads to at most one dialog.
        linkageMessage = null;
        linkageUpdateFrom = null;
        settings.setLinkagePending(false);
    }

    /**
     * The tap is logged with its source, "linkage" when the source is empty, and then login starts
     * with settings tab 3.
     */
    private void onSilentPushClick(String updateFrom) {
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_LINKAGE_CAL.SILENT_PUSH_MESSAGE_DIALOG_CLICK);
        SmartSensorLogger.logEventWithValue(SmartSensorEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_SUGGEST_TAP_, TextUtils.isEmpty(updateFrom) ? "linkage" : updateFrom);
        startLinkageLogin(3);
    }

    private void openListFromIntent() {
        if (!openListFromIntent) {
            return;
        }

        // mSpaceId switches to the list value, the same one that updateSpaceId and
        // logCurrentScreen compare with. An intentDate of -1 shows the list without scrolling,
        // because showCardList scrolls only for positive dates.
        mSpaceId = "YOUR_LIST_SPACE_ID";
        showCardList(intentDate);
    }

    /**
     * The finally block clears the flag on every exit. If a dialog or the screen lock blocks the
     * opening, the detail is not retried on a later resume.
     */
    private void openDetailForEvent() {
        try {
            if (!pendingOpenDetail) {
                return;
            }

            if (!canShowDialogs()) {
                return;
            }

            if (!checkNotLocked()) {
                return;
            }

            final ScheduleItem item = loadItemForMode(intentEventId, intentEventType, intentDate);

            if (item != null) {
                openDetail(item);
            }
        } finally {
            pendingOpenDetail = false;
        }
    }

    /**
     * Types 0 and 2 load the stored item and shift it onto date while keeping its length. For
     * example, 10:00 to 11:30 becomes date to date plus 90 minutes. Type 1 asks the sync store for
     * the item within a window that starts 1 ms before date and ends one day after it. Any other
     * type gives null.
     */
    private ScheduleItem loadItemForMode(long eventId, int eventType, long date) {
        ScheduleItem item;

        switch (eventType) {
            case 0:
                item = ScheduleDao.getSchedule(this, eventId);
                if (item != null) {
                    final long duration = item.getEnd() - item.getStart();
                    item.setStart(date);
                    item.setEnd(date + duration);
                }
                break;
            case 1:
                final Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(date);
                final Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(startCal.getTimeInMillis());
                endCal.add(Calendar.DATE, 1);

                item = CalendarSyncStore.getInstance(this)
                        .createItem(eventId, startCal.getTimeInMillis() - 1L, endCal.getTimeInMillis());
                break;
            case 2:
                item = ScheduleRepository.getSchedule(this, eventId);
                if (item != null) {
                    final long duration = item.getEnd() - item.getStart();
                    item.setStart(date);
                    item.setEnd(date + duration);
                }
                break;
            default:
                item = null;
                break;
        }

        return item;
    }

    /**
     * Dialogs are blocked while a lock dialog or the theme update dialog is showing. A null
     * lockState means no lock dialog has been shown yet.
     */
    private boolean canShowDialogs() {
        return (lockState == null || !LockState.isShowing()) && (themeLock == null || !themeLock.isShowing());
    }

    /**
     * Request code 1006: RESULT_OK refreshes the selected date, and RESULT_CANCELED offers the
     * schedule list guide.
     */
    private void openDetail(ScheduleItem item) {
        startActivityForResult(ScheduleDetailActivity.createIntent(this, item), 1006);
    }

    /**
     * Out-of-range positions, an empty list and a locked screen are ignored. Fortune rows open
     * their link, the placeholder opens fortune settings, event rows do nothing, and every other
     * row opens the detail screen.
     */
    private void openItemAt(final int position) {

        if (scheduleItems == null || scheduleItems.size() == 0 || position >= scheduleItems.size() || position < 0) {
            return;
        }

        if (!checkNotLocked()) {
            return;
        }

        final ScheduleItem item = scheduleItems.get(position);
        if (item == null) {
            return;
        }

        // A fortune row with an empty link does nothing beyond logging.
        if (FortuneHelper.isFortuneItem(item)) {
            SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.FORTUNE_WEBVIEW_FROM_MONTH_VIEW);
            final String url = ((FortuneItem) item).getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            startActivity(FortuneWebViewActivity.createIntent(this, url));
            return;
        }

        // The fortune flag is reset before opening the settings screen.
        if (FortuneHelper.isFortuneDummy(item)) {
            SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.FORTUNE_MAIN_DUMMY_TAP);
            appSettings.resetFortuneFlag();
            final Intent intent = new Intent(this, FortuneSettingsActivity.class);
            startActivity(intent);
            return;
        }

        if (EventCalendarHelper.isEventItem(item)) {
            return;
        }

        openDetail(item);
    }

    // /////////////////////////////////// //
    // Stamp palette

    private void initStampPalette() {
        // The palette gets its own GridTouchListener, so drags started from it report their moves
        // and releases through the shared DragController.
        final GridTouchListener listener = new GridTouchListener();
        stampPalette = new StampPaletteController(this, listener, mSsClient);
    }

    /**
     * One-tap placement: the item is dropped straight onto the selected date instead of being
     * dragged. Locked screens stop it first.
     */
    public void onItemClick(final ScheduleItem item) {
        if (!checkNotLocked()) {
            return;
        }

        // ignore repeated taps on the same item for the same day
        if (!isClickEvent(1500L) && lastStampId == item.getStampId()
                && Objects.equals(lastDlStampId, item.getDlStampId()) && lastTapDate == viewState.getSelectedDate()) {
            return;
        }

        // The item is identified by its downloaded stamp id when it has one, else by its built-in
        // stamp id. The other id is reset so a stale value cannot match a later item.
        if (item.getDlStampId() != null) {
            lastDlStampId = item.getDlStampId();
            lastStampId = -1;
        } else {
            lastStampId = item.getStampId();
            lastDlStampId = null;
        }
        // The tap is always aimed at the selected date, which applyPendingDrop then uses as the
        // target.
        lastTapDate = viewState.getSelectedDate();

        // The drop runs only when the item could be prepared and the current page has a drop
        // layout.
        if (startStampDrag(item)) {
            applyPendingDrop();
        }
    }

    /**
     * Prepares without setting the dragging flag and in one-tap mode, using the default calendar
     * id and type. It returns false when the page is not ready, when the item cannot be copied, or
     * when anything throws.
     */
    private boolean startStampDrag(ScheduleItem item) {
        try {
            if (getDropLayout() == null) {
                return false;
            }
            return dragController.prepare(item, appSettings.getDefaultCalendarId(), appSettings.getDefaultCalendarType(), BALLOON_MODE_ONETAP, false);
        } catch (final Exception e) {
            sendError(e);
            return false;
        }
    }

    /**
     * commitDrop starts the copy, then prepareBalloon switches the mode to MOVE. The copy result
     * is always posted to the main handler, so it arrives after this method returns and
     * applyCopyResult sees MOVE and shows the balloon. logCopy runs inside commitDrop, while the
     * mode is still one-tap, so the copy is logged as a one-tap copy.
     */
    private void applyPendingDrop() {
        try {
            //タップした日付を保持
            dragController.targetDate = lastTapDate;
            dragController.commitDrop();
            dragController.prepareBalloon(appSettings.getDefaultCalendarId(), appSettings.getDefaultCalendarType(), BALLOON_MODE_MOVE);
        } catch (final Exception e) {
            sendError(e);
        }
    }

    /**
     * Palette swiping is turned off for the duration of the drag, so a horizontal drag moves the
     * stamp instead of changing palette pages.
     */
    public void onStampDrop(ScheduleItem item) {
        if (!checkNotLocked()) {
            return;
        }
        try {
            mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.SP_SPDP, item.getLogKey());

            // Users on day 0 of use get an extra event.
            if (AppPreferences.getDayCount(this) == 0) {
                mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.SPDPN_SP, item.getLogKey());
            }

            stampPalette.setSwipeEnabled(false);
            historyPalette.setSwipe(false);

            dragController.startDrag(item, appSettings.getDefaultCalendarId(), appSettings.getDefaultCalendarType(), BALLOON_STAMP);
        } catch (final Exception e) {
            sendError(e);
        }
    }

    public void openStampSettings() {
        startActivity(StampSettingsActivity.createIntent(this));
    }


    // /////////////////////////////////// //
    // History palette

    private void initHistoryPalette() {
        // The palette is filled before it is added to its container, and the container's click
        // listener keeps taps from reaching the views underneath.
        historyPalette = new HistoryPaletteView(this);
        historyContainer = findViewById(R.id.history_palette);
        refreshHistoryPalette();
        historyContainer.addView(historyPalette);
        historyContainer.setOnClickListener(v -> noOp(v));
    }

    /**
     * The grid is rebuilt with the current screen width each time, and the stamp palette's history
     * is refreshed with it. Exceptions are reported, not thrown.
     */
    private void refreshHistoryPalette() {
        try {
            final Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            final GridTouchListener listener = new GridTouchListener();
            final HistoryGridView historyView = new HistoryGridView(this, size.x, listener);
            historyPalette.removeAllViews();
            historyPalette.addView(historyView);
            // stampPalette must exist here, which is why initFooter creates the stamp palette
            // before the history palette.
            stampPalette.updateHistory();
        } catch (final Exception e) {
            sendError(e);
        }
    }

    /**
     * Called from onResume so history changes made on other screens appear when the palette is
     * open.
     */
    private void refreshHistoryIfVisible() {
        if (historyContainer != null && historyContainer.getVisibility() == View.VISIBLE) {
            refreshHistoryPalette();
        }
    }

    public void onHistoryDrop(ScheduleItem item) {
        try {
            mSsClient.sendEvent(SmartSensorCodes.EventCode.HS_HSTP);

            stampPalette.setSwipeEnabled(false);
            historyPalette.setSwipe(false);

            dragController.startDrag(item, appSettings.getDefaultCalendarId(), appSettings.getDefaultCalendarType(), BALLOON_HISTORY);
        } catch (final Exception e) {
            sendError(e);
        }
    }

    /**
     * A repeat tap on the same history entry for the same date is dropped when isClickEvent(1500L)
     * reports false. Otherwise the entry is placed on the selected date the same way a stamp
     * one-tap is.
     */
    public void onHistoryCellTap(ScheduleItem item) {
        if (!isClickEvent(1500L) && lastHistoryId == item.getDataId() && lastTapDate == viewState.getSelectedDate()) {
            return;
        }

        lastHistoryId = item.getDataId();
        lastTapDate = viewState.getSelectedDate();

        if (startStampDrag(item)) {
            applyPendingDrop();
            SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_HISTORY.PALETTE_CELL_TAP);
        }
    }

    /**
     * Text colours follow which tab is selected, and the backgrounds are reapplied from the
     * current theme either way.
     */
    private void updateStampButtonStyle() {
        if (stampText.isSelected()) {
            stampText.setTextColor(ThemeDialogs.getSelectedTextColor(this));
            historyText.setTextColor(ThemeDialogs.getUnselectedTextColor(this));
        } else {
            stampText.setTextColor(ThemeDialogs.getUnselectedTextColor(this));
            historyText.setTextColor(ThemeDialogs.getSelectedTextColor(this));
        }
        stampText.setBackground(ThemeDialogs.getSelectedStampBackground(this));
        historyText.setBackground(ThemeDialogs.getHistoryBackground(this));
    }

    /**
     * The colours are set directly here instead of through updateStampButtonStyle, together with
     * the selected flags it reads.
     */
    private void selectStampTab() {
        stampText.setTextColor(ThemeDialogs.getSelectedTextColor(this));
        historyText.setTextColor(ThemeDialogs.getUnselectedTextColor(this));
        stampText.setSelected(true);
        historyText.setSelected(false);
    }

    private void selectHistoryTab() {
        stampText.setTextColor(ThemeDialogs.getUnselectedTextColor(this));
        historyText.setTextColor(ThemeDialogs.getSelectedTextColor(this));
        stampText.setSelected(false);
        historyText.setSelected(true);
    }

    // /////////////////////////////////// //
    // Footer

    private void initAddButton() {
        addButton.setOnClickListener(v -> onAddButtonClick(v));
    }

    /**
     * The add button works only while resumed and unlocked, and it opens the editor in mode 1.
     */
    private void onAddButtonClick(@NonNull View view) {
        if (isResumed && checkNotLocked()) {
            mSsClient.sendClick(SmartSensorCodes.TapCode.ADD);
            openScheduleEdit(1);
        }
    }

    /**
     * The stamp palette must be created before the history palette, because refreshHistoryPalette
     * calls stampPalette.updateHistory.
     */
    private void initFooter() {
        initStampPalette();
        initHistoryPalette();

        stampButton.setOnClickListener(v -> onStampFooterClick(v));

        footerStamp.findViewById(R.id.close_btn).setOnClickListener(v -> onStampCloseClick(v));
        stampText.setOnClickListener(v -> onStampTabClick(v));
        historyText.setOnClickListener(v -> onHistoryTabClick(v));
        if (historyContainer.getVisibility() == View.GONE) {
            updateStampButtonStyle();
        }

        // The card list container is looked up again after applyTheme has already set it.
        cardList = findViewById(R.id.main_card_list);

        footerDefault.findViewById(R.id.list_btn).setOnClickListener(v -> onListButtonClick(v));
        footerDefault.findViewById(R.id.month_btn).setOnClickListener(v -> onMonthButtonClick(v));
    }

    private void onStampFooterClick(View v) {
        showStampFooter();
    }

    private void onStampCloseClick(View v) {
        updateFooter(true);
    }

    private void onStampTabClick(View v) {
        mSsClient.sendClick(SmartSensorCodes.TapCode.SWSTAMP);
        if (!stampPalette.isOpened()) {
            stampPalette.open();
            historyContainer.setVisibility(View.GONE);
            selectStampTab();
        }
    }

    private void onHistoryTabClick(View v) {
        mSsClient.sendClick(SmartSensorCodes.TapCode.SWHIST);
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_HISTORY.MONTH_BUTTON_SHOW);
        if (historyContainer.getVisibility() == View.GONE) {
            historyContainer.setVisibility(View.VISIBLE);
            stampPalette.hide();
            refreshHistoryPalette();
            selectHistoryTab();
        }
    }

    /**
     * Acts only when the list is hidden. It switches the page name and space id, sends a page
     * view, and opens the list at a date taken from the month being shown.
     */
    private void onListButtonClick(View v) {
        if (cardList.getVisibility() == View.GONE) {
            mSsClient.sendClick(SmartSensorCodes.TapCode.LIST);
            mSsClient.setPageName("calendar.list");
            mSpaceId = "YOUR_LIST_SPACE_ID";
            sendPV();

            // cal is set to the displayed month by adding the page index to a cleared calendar,
            // the same month mapping used elsewhere.
            final Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.add(Calendar.MONTH, getCurrentPageIndex());

            final Calendar showDate = Calendar.getInstance();
            showDate.clear();
            showDate.setTimeInMillis(viewState.getSelectedDate());
            // keep the selected date when it lies in the month shown
            final boolean isNow = cal.get(Calendar.MONTH) == showDate.get(Calendar.MONTH) && showDate.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
            // The selected date is kept when it falls in the shown month; otherwise the list opens
            // at the start of that month. For example, with May shown, a selection of 12 May opens
            // at 12 May, and a selection of 3 June opens at 1 May.
            showCardList(isNow ? showDate.getTimeInMillis() : cal.getTimeInMillis());

            trackScreen(ScreenType.CALENDAR_LIST);
        }
    }

    /**
     * Acts only when the list is visible. It restores month mode, may show a guide, syncs the
     * pager to the list's position, and reloads the day list.
     */
    private void onMonthButtonClick(View v) {

        if (cardList.getVisibility() == View.VISIBLE) {
            showGuides();
            cardList.setVisibility(View.GONE);
            setDateTextColor(true);
            stampButton.setVisibility(View.VISIBLE);
            mSsClient.sendClick(SmartSensorCodes.TapCode.DETAIL);
            mSsClient.setPageName("calendar.month");
            mSpaceId = "YOUR_MONTH_SPACE_ID";
            sendPV();

            // Runs after the list is hidden, yet it still reads the list's first visible row to
            // choose the month.
            showMonthFromList();

            refreshCardList();

            showFooterIcons();

            trackScreen(ScreenType.CALENDAR_MONTH);
        }
    }

    /**
     * The stamp suggestion is hidden and the stamp button removed while the list is shown. A date
     * of 0 or less shows the list without scrolling.
     */
    private void showCardList(final long date) {
        showSuggestStamp(false);
        cardList.setVisibility(View.VISIBLE);
        setDateTextColor(false);
        stampButton.setVisibility(View.GONE);

        monthListAdapter.notifyDataSetChanged();

        if (date > 0L) {
            cardListView.setSelection(ListPositionHelper.dateToPosition(date));
        }

        updateTitle();
        showFooterIcons();
    }

    /**
     * A stored value below 11 means the footer stamp mark still shows. Opening the palette raises
     * the value to 11 and hides the mark.
     */
    private void showStampFooter() {
        if (!isClickEvent()) {
            return;
        }

        if (appSettings.getInt("FOOTER_STAMP_NEW_MARK", 0) < 11) {
            appSettings.putInt("FOOTER_STAMP_NEW_MARK", 11);
            footerDefault.findViewById(R.id.stamp_new_mark).setVisibility(View.GONE);
        }

        mSsClient.sendClick(SmartSensorCodes.TapCode.STAMP);

        // On the first opening with default calendar type 1, the dialog with request code 1009 is
        // shown instead of the palette guide, and it is marked as done so it appears once.
        if (!appSettings.isStampGuideDone() && appSettings.getDefaultCalendarType() == 1) {
            showUseExternalCalendarDialog();
            appSettings.markStampGuideDone();
        } else {
            showGuide(mGuideStampPalette);
        }
        footerDefault.setVisibility(View.GONE);
        footerStamp.setVisibility(View.VISIBLE);
        stampPalette.open();
        historyContainer.setVisibility(View.GONE);
        selectStampTab();
        refreshStampPalette(true);
    }

    /**
     * The icons are chosen by whether the list is visible, with theme drawables and bundled
     * fallbacks. The stamp mark shows while the stored value is below 11.
     */
    private void showFooterIcons() {
        final LinearLayout defFooter = findViewById(R.id.main_footer_def);
        final ImageView listIcon = defFooter.findViewById(R.id.list_btn_image);
        final ImageView monthIcon = defFooter.findViewById(R.id.month_btn_image);
        if (cardList.getVisibility() == View.VISIBLE) {
            listIcon.setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZListPressImage", R.drawable.ic_tool_list_pressed));
            monthIcon.setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZMonthlyImage", R.drawable.ic_tool_month));
        } else {
            listIcon.setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZListImage", R.drawable.ic_tool_list));
            monthIcon.setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZMonthlyPressImage", R.drawable.ic_tool_month_pressed));
        }

        int stampNew = appSettings.getInt("FOOTER_STAMP_NEW_MARK", 0);

        // A stored 0 with no new stamps goes straight to 11, so the mark does not appear for
        // stamps the user already has.
        if (stampNew == 0 && !StampManager.getInstance(this).hasNewStamp()) {
            appSettings.putInt("FOOTER_STAMP_NEW_MARK", 11);
            stampNew = 11;
        }

        final ImageView stampMark = defFooter.findViewById(R.id.stamp_new_mark);
        if (stampNew < 11) {
            stampMark.setVisibility(View.VISIBLE);
        } else {
            stampMark.setVisibility(View.GONE);
        }
    }

    /**
     * The selected date is written back to itself, the day list refreshed, and the pages reloaded
     * with isDown true. The pager then jumps without animation to the month of the list's first
     * visible row, but only if it is different.
     */
    private void showMonthFromList() {
        if ((viewPager != null && pagerAdapter != null) || setupPager()) {
            long date = viewState.getSelectedDate();
            viewState.setSelectedDate(date);
            refreshCardList();
            reloadSchedulesOnFragments(getCurrentPageIndex(), true);
            final Calendar firstCal = ListPositionHelper.positionToDate(cardListView.getFirstVisiblePosition());
            if (DateUtil.monthIndexOf(firstCal.getTimeInMillis()) != getCurrentPageIndex()) {
                viewPager.setCurrentItem(DateUtil.monthIndexOf(firstCal.getTimeInMillis()), false);
            }
        }
    }

    private void refreshStampPalette(boolean isActive) {
        if (isActive) {
            stampPalette.showWithAnimation();
        }
    }

    /**
     * When animation is asked for, only the panel that is open animates, the stamp palette first.
     * Both panels are then hidden and the default footer restored in every case.
     */
    private void updateFooter(boolean anim) {
        final LinearLayout defFooter = (LinearLayout) findViewById(R.id.main_footer_def);
        final LinearLayout stampFooter = (LinearLayout) findViewById(R.id.main_footer_stamp);
        if (anim && (stampPalette.isOpened() || historyContainer
                .getVisibility() == View.VISIBLE)) {
            final Animation closeAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            if (stampPalette.isOpened()) {
                stampPalette.closeWithAnimation();
            } else {
                historyContainer.startAnimation(closeAnim);
            }

        }
        stampPalette.hide();
        historyContainer.setVisibility(View.GONE);
        stampFooter.setVisibility(View.GONE);
        defFooter.setVisibility(View.VISIBLE);
    }

    // /////////////////////////////////// //
    // Weather

    private void fetchWeather() {
        // The store is looked up on the main thread, and the network work runs on a new plain
        // thread.
        weatherStore = WeatherStore.getInstance(getApplicationContext());
        Thread thread = new Thread(() -> loadWeather());
        thread.start();
    }

    private void loadWeather() {
        final WeatherStore store = weatherStore;
        // The numeric arguments are passed to WeatherStore unchanged. Item and error callbacks are
        // ignored, so after a failure the header keeps whatever weather ViewState already had.
        store.fetch(store.getAreaCode(), new WeatherStore.WeatherCallback() {
            @Override
            public void onWeatherLoaded(WeatherData[] weathers) {
                // Stored from the callback's thread; only the view updates are posted to the main
                // handler.
                viewState.setWeathers(weathers);
                if (mainHandler != null) {
                    mainHandler.post(() -> applyWeather());
                }
            }

            private void applyWeather() {
                updateListHeader();
                updateMonthPage(getCurrentPageIndex());
                monthListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onWeatherItem(WeatherData item) {
            }

            @Override
            public void onWeatherError(WeatherError e) {
            }
        }, 10L, false, 7);
    }

    // /////////////////////////////////// //
    // CardList

    private void initCardList() {
        // The list starts at the helper's initial position. The scroll listener keeps the toolbar
        // title in step with the first visible row.
        cardListView = cardList.findViewById(R.id.my_list_view);
        final ListClickListener cardOnClickListener = new ListClickListener();
        monthListAdapter = new MyListAdapter(this, cardOnClickListener);
        cardListView.setAdapter(monthListAdapter);
        cardListView.setSelection(ListPositionHelper.getInitialPosition());

        cardListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateTitle();
            }
        });

        cardListView.setOnItemClickListener((parent, view, position, id) -> onCardListItemClick(parent, view, position, id));
    }

    /**
     * Only the list's add row is handled. It removes focusability from both lists.
     */
    private void onCardListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.add_btn_list) {
            if (cardListView != null) {
                cardListView.setFocusable(false);
            }
            if (gridList != null) {
                gridList.setFocusable(false);
            }
        }
    }

    /**
     * If the pager is missing, it is built and moved to the selected date's month before the index
     * is read. If building fails, 0 is returned.
     */
    private int getCurrentPageIndex() {
        if (viewPager == null || pagerAdapter == null) {
            if (!setupPager()) {
                return 0;
            }
            viewPager.setCurrentItem(DateUtil.monthIndexOf(viewState.getSelectedDate()), false);
        }
        return viewPager.getCurrentItem();
    }

    // /////////////////////////////////// //
    // Guide
    private boolean showGuide(int mode) {
        // appSettings is refilled if it is null, since this can run before initComponents has set
        // it.
        if (appSettings == null) {
            appSettings = AppSettings.getInstance(this);
        }

        // Each guide is shown once. Its flag is raised before it appears, and the return value is
        // true only on the call that showed it.
        if (mode == mGuideStampPalette) {
            if (appSettings.getInt("SHOW_GUIDE_FLG_STAMP_PALETTE", 0) != 0) {
                return false;
            } else {
                appSettings.putInt("SHOW_GUIDE_FLG_STAMP_PALETTE", 1);

                showStampGuide();
                return true;
            }
        } else if (mode == mGuideScheduleList) {
            // The guide layout is a ViewStub, which can be inflated only once, so the result is
            // kept in guideView and reused by every guide.
            if (guideView == null) {
                final ViewStub guideLayout = findViewById(R.id.stub_guide_main_layout);
                guideView = guideLayout.inflate();
            }
            // The stamp background is hidden even when this guide is not shown, so it cannot
            // remain from an earlier stamp guide.
            guideView.findViewById(R.id.bg_guide_for_stamp).setVisibility(View.GONE);
            if (appSettings.getInt("SHOW_GUIDE_FLG_SCHEDULE_LIST", 0) != 0) {
                return false;
            } else {
                appSettings.putInt("SHOW_GUIDE_FLG_SCHEDULE_LIST", 1);
                final TextView title = guideView.findViewById(R.id.guide_title);
                title.setText(getResources().getString(R.string.guide_stamp_schedule_list_title));
                final LinearLayout bg = guideView.findViewById(R.id.bg_guide_for_hand);
                guideView.setOnClickListener(v -> hideGuide(v));
                guideView.setVisibility(View.VISIBLE);
                bg.setVisibility(View.VISIBLE);
                final ImageView hand = guideView.findViewById(R.id.guide_hand);
                hand.setVisibility(View.VISIBLE);

                GuideAnimator.start(hand, bg);

                return true;
            }
        }
        return false;
    }

    private void hideGuide(View view) {
        guideView.setVisibility(View.GONE);
    }

    /**
     * Logs the view and shows the stamp background with the hand pieces hidden. A tap anywhere on
     * the guide closes it.
     */
    private void showStampGuide() {
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.STAMP_GUIDE_SHOW);
        if (guideView == null) {
            final ViewStub guideLayout = (ViewStub) findViewById(R.id.stub_guide_main_layout);
            guideView = guideLayout.inflate();
        }
        final LinearLayout bg = guideView.findViewById(R.id.bg_guide_for_stamp);
        guideView.findViewById(R.id.bg_guide_for_hand).setVisibility(View.GONE);
        guideView.findViewById(R.id.guide_hand).setVisibility(View.GONE);
        guideView.setOnClickListener(v -> hideStampGuide(v));
        guideView.setVisibility(View.VISIBLE);
        bg.setVisibility(View.VISIBLE);
    }

    private void hideStampGuide(View view) {
        guideView.setVisibility(View.GONE);
    }

    /**
     * Only "3COUNTS" is handled, and it shows on the start where the app start count equals
     * exactly 3. Any other name returns false.
     */
    private boolean showRecommendWidgetGuide(String paramName) {
        if (isFinishing()) {
            return false;
        }

        new RecommendWidgetDialog();
        switch (paramName) {
            case "3COUNTS":
                if (appSettings.getInt("SHOW_GUIDE_FLG_RECOMMEND_WIDGET_3COUNTS", 0) != 0) {
                    return false;
                }

                if (AppPreferences.getInstance(this).getLong("APP_START_COUNT", 0L) != 3L) {
                    return false;
                }
                // The flag is raised before the widget check, so users who already have a widget
                // are never asked again either.
                appSettings.putInt("SHOW_GUIDE_FLG_RECOMMEND_WIDGET_3COUNTS", 1);

                break;
            default:
                return false;
        }

        if (WidgetHelper.hasWidget(this)) {
            return false;
        }
        RecommendWidgetDialog.show((Context) this, (RecommendWidgetDialog.Listener) null, paramName);
        return true;
    }

    /**
     * Nothing happens while the screen is locked, or while the guide or either suggestion is
     * already visible, so at most one prompt appears at a time.
     */
    public void showGuides() {
        if (ScreenLockActivity.isScreenLocked(this)) {
            return;
        }

        if (guideView == null) {
            final ViewStub guideLayout = (ViewStub) findViewById(R.id.stub_guide_main_layout);
            guideView = guideLayout.inflate();
        }

        final View dialogAddSchedule = findViewById(R.id.content_guide_suggest_add);
        final View dialogStampPalette = findViewById(R.id.content_guide_suggest_stamp);
        if (guideView.getVisibility() != View.VISIBLE &&
                dialogAddSchedule.getVisibility() != View.VISIBLE && dialogStampPalette.getVisibility() != View.VISIBLE) {
            int stampFirst = appSettings.getInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 0);
            if (stampFirst != 1) {
                appSettings.putInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 1);
                stampFirst = 1;
            }

            // The add suggestion comes first, while its flag is 0. The stamp suggestion waits
            // until openScheduleEdit has raised the stamp flag to 1, and it appears only in month
            // view; the flag then becomes 2 so it does not repeat.
            int addSchedule = appSettings.getInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 0);
            int showStampGuide = appSettings.getInt("SHOW_GUIDE_FLG_STAMP", 0);
            if (stampFirst == 0) {
                appSettings.putInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 1);
                showStampGuideLater();
            } else if (addSchedule == 0 && stampFirst == 1) {
                appSettings.putInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 1);
                showSuggestAdd(true);
            } else if (showStampGuide == 1) {
                if (cardList != null && cardList.getVisibility() == View.GONE) {
                    appSettings.putInt("SHOW_GUIDE_FLG_STAMP", 2);
                    showSuggestStamp(true);
                }
            }
        }
    }

    /**
     * The hidden state is set with a direct lookup. The shown state also makes a tap close the
     * suggestion.
     */
    private void showSuggestAdd(boolean show) {
        if (!show) {
            findViewById(R.id.content_guide_suggest_add).setVisibility(View.GONE);
        } else {
            final View add = findViewById(R.id.content_guide_suggest_add);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(v -> hideSuggestAdd(add, v));
        }
    }

    private static void hideSuggestAdd(View add, View v) {
        add.setVisibility(View.GONE);
    }


    private void showSuggestStamp(boolean show) {
        if (!show) {
            findViewById(R.id.content_guide_suggest_stamp).setVisibility(View.GONE);
        } else {
            final View stamp = findViewById(R.id.content_guide_suggest_stamp);
            stamp.setVisibility(View.VISIBLE);
            stamp.setOnClickListener(v -> onStampSuggestClick(stamp, v));
        }
    }

    /**
     * Opens the stamp palette the same way showStampFooter does, but without its click check,
     * external calendar dialog or tap log, and it marks the footer stamp as seen.
     */
    private void onStampSuggestClick(View v, View thisView) {
        v.setVisibility(View.GONE);

        LinearLayout defFooter = findViewById(R.id.main_footer_def);
        LinearLayout stampFooter = findViewById(R.id.main_footer_stamp);

        appSettings.putInt("FOOTER_STAMP_NEW_MARK", 11);

        showGuide(mGuideStampPalette);

        defFooter.setVisibility(View.GONE);
        stampFooter.setVisibility(View.VISIBLE);
        stampPalette.open();
        historyContainer.setVisibility(View.GONE);
        selectStampTab();

        refreshStampPalette(true);
    }

    /**
     * The handler is tied to the calling thread's looper, and it opens the stamp footer one second
     * later.
     */
    private void showStampGuideLater() {
        new Handler().postDelayed(() -> showStampFooter(), 1000L);
    }

    // /////////////////////////////////// //
    // Theme

    public void applyTheme() {
        // Runs from initComponents before stampPalette exists, hence the null check below. It runs
        // again whenever a theme change or theme update is applied.
        ThemeDialogs.getUnselectedTextColor(this);
        setToolbar(null);
        ThemeDialogs.applyMonthBackground(this, (TopCropImageView) findViewById(R.id.month_background));
        ThemeDialogs.applyListBackground(this, (ImageView) findViewById(R.id.image_grid_list));
        addButton = (ImageView) findViewById(R.id.add_btn);
        addButton.setBackground(ThemeDialogs.getAddButtonBackground(this));
        ((LinearLayout) findViewById(R.id.main_footer)).setBackground(ThemeDialogs.getFooterBackground(this));
        cardList = (LinearLayout) findViewById(R.id.main_card_list);
        ThemeDialogs.applyCardListBackground(this, cardList);
        // The bar date colour depends on the view mode, so it is reapplied for whichever mode is
        // showing.
        setDateTextColor(!isListShown());
        ((ImageView) mToolbar.findViewById(R.id.config_btn))
                .setImageDrawable(ThemeDialogs.getToolbarIcon(this, R.drawable.ic_tool_menu));
        ((ImageView) mToolbar.findViewById(R.id.image_activity_main_today_button))
                .setImageDrawable(ThemeDialogs.getToolbarIcon(this, R.drawable.ic_tool_today));
        final LinearLayout defFooter = (LinearLayout) findViewById(R.id.main_footer_def);
        final LinearLayout stampFooter = (LinearLayout) findViewById(R.id.main_footer_stamp);
        ((ImageView) mToolbar.findViewById(R.id.image_activity_main_search_button))
                .setImageDrawable(ThemeDialogs.getToolbarIcon(this, R.drawable.ic_search));
        showFooterIcons();
        ((ImageView) defFooter.findViewById(R.id.stamp_btn_image))
                .setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZStampImage", R.drawable.ic_tool_stamp));
        ((TextView) defFooter.findViewById(R.id.stamp_btn_text))
                .setTextColor(ThemeDialogs.getToolbarTextColor(this, 255));
        ((ImageView) stampFooter.findViewById(R.id.close_btn_image))
                .setImageDrawable(ThemeDialogs.getDrawableByKey(this, "posZStampPressImage", R.drawable.ic_tool_stamp_pressed));
        ((TextView) stampFooter.findViewById(R.id.close_btn_text))
                .setTextColor(ThemeDialogs.getToolbarTextColor(this, 255));
        ((TextView) defFooter.findViewById(R.id.month_btn_text))
                .setTextColor(ThemeDialogs.getToolbarTextColor(this, 255));
        ((TextView) defFooter.findViewById(R.id.list_btn_text))
                .setTextColor(ThemeDialogs.getToolbarTextColor(this, 255));
        if (stampPalette != null) {
            stampPalette.applyTheme();
        }
        updateStampButtonStyle();
        // When the theme cannot be used, the error dialog is stored as lockState, so
        // canShowDialogs blocks other dialogs while it is up.
        if (!ThemeDialogs.isThemeAvailable(this)) {
            final DialogHelper dialogHelper = new DialogHelper();
            DialogHelper.showThemeErrorDialog((Context) this);
            lockState = dialogHelper;
        }
    }

    /**
     * The single dialog instance is shown whenever an update is pending. Confirming applies the
     * update and reapplies the theme.
     */
    private void showThemeLock(Context context) {
        if (ThemeUpdateManager.getInstance().hasUpdate(context)) {
            if (themeLock == null) {
                themeLock = new ThemeUpdateDialog();
            }
            themeLock.show(context, () -> applyThemeUpdate(context));
        }
    }

    private void applyThemeUpdate(Context context) {
        ThemeUpdateManager.getInstance().applyUpdate(context);
        applyTheme();
    }

    /**
     * A setting value of 0 returns early, so no guide, promotion or flag update happens on this
     * start.
     */
    private void handleRecommendUpdate() {
        final int recommendUpdate = RecommendUpdateSetting.getValue(this);
        if (recommendUpdate == 0) {
            return;
        }
        final int versionCode = RecommendPrefs.getVersionCode(this);
        final boolean isUpdated = RecommendPrefs.isUpdated(this);
        appSettings.putInt("PREF_KEY_RECOMMEND_UPDATE", recommendUpdate);
        // Updated installs have every first-run guide flag marked done. Otherwise the invalid data
        // promotion takes precedence over the guides.
        if (isUpdated) {
            // users updating the app skip the first-run guides
            appSettings.putInt("SHOW_GUIDE_FLG_RECOMMEND_WIDGET_3COUNTS", 1);
            appSettings.putInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 1);
            appSettings.putInt("SHOW_GUIDE_FLG_STAMP", 2);
            appSettings.putInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 1);
            InfoSettings.saveVersion(this, versionCode);
            TutorialSettings.markCompleted(this);
        } else if (shouldShowInvalidDataPromotion()) {
            showInvalidDataPromotion();
        } else {
            showGuides();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A missing extra gives status 0. The
     * status is stored in every case and handled at once only while resumed; otherwise onResume
     * handles it.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int updateStatus = intent.getIntExtra("extra_update_status", 0);
                AppLogger.info(TAG, "mSyncUpdatedReceiver onReceive updateStatus=" + updateStatus);
                viewState.setUpdateStatus(updateStatus, true);
                if (MainActivity.isResumed) {
                    handleUpdateStatus();
                }
            }
        };
        final IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.weltalin.android.ycalendar.REFRESH_SCREEN");
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * With no intent or no extras, every intent field keeps its default.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // The date is read and forwarded before anything else, because setIntentDate writes it
        // into viewState.
        intentDate = extras.getLong("intent_date", -1L);
        setIntentDate(intentDate);
        checkRecommendWidgetGuide();
        openDialogNo = extras.getInt("openDialogNo", -1);
        linkageMessage = extras.getString("linkageDialogMessage", null);
        linkageUpdateFrom = extras.getString("linkageUpdateFrom", null);
        // Missing event extras read as 0, which loadItemForMode treats as event type 0.
        intentEventId = extras.getLong("intent_event_id");
        intentEventType = extras.getInt("intent_event_type");
        // Code 32 requests the event's detail screen and code 23 requests the card list.
        // newEventIntent and newIntentWithDate set them.
        if (extras.getInt("APP_ACTIVITY_ID") == 32) {
            pendingOpenDetail = true;
        }
        if (extras.getInt("APP_ACTIVITY_ID") == 23) {
            openListFromIntent = true;
        }
    }

    private void setIntentDate(long date) {
        if (date > 0L) {
            viewState.setIntentDate(date);
        }
    }

    private void checkRecommendWidgetGuide() {
        showRecommendWidgetGuide("3COUNTS");
    }

    /**
     * When locked, the lock dialog is shown and kept as lockState before returning false, so
     * callers stop and canShowDialogs sees the dialog.
     */
    public boolean checkNotLocked() {
        if (ScreenLockActivity.isScreenLocked(this)) {
            final DialogHelper dialogHelper = new DialogHelper();
            DialogHelper.showScreenLockDialog((Context) this);
            lockState = dialogHelper;
            return false;
        }
        return true;
    }

    /**
     * Mode 1 (add button) and mode 2 (long press) send different events; other values send
     * nothing.
     */
    private void logAddTap(int mode) {
        if (mode == 1) {
            mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_ADDBTN);
        } else if (mode == 2) {
            mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_ADDLTAP);
        }
    }

    public void logCellTap() {
        mSsClient.sendClick(SmartSensorCodes.TapCode.CELL);
    }

    /**
     * Page name and space id follow the list's visibility: GONE means month mode and any other
     * state means list mode.
     */
    protected void updateSpaceId() {
        if (cardList.getVisibility() == View.GONE) {
            mSpaceId = "YOUR_MONTH_SPACE_ID";
            mSsClient.setPageName("calendar.month");
        } else {
            mSpaceId = "YOUR_LIST_SPACE_ID";
            mSsClient.setPageName("calendar.list");
        }
    }

    /**
     * The pager moves to the selected month without animation. The overlay is added last, so it
     * sits above the content already in the layout.
     */
    private void initTouchOverlay() {
        viewPager.setCurrentItem(DateUtil.monthIndexOf(viewState.getSelectedDate()), false);
        touchOverlay = new TouchOverlayView(this);
        touchOverlay.setOnTouchListener(() -> onOverlayTouch());
        contentLayout.addView(touchOverlay);
    }

    /**
     * A touch on the overlay cancels any drag or balloon: the palette drag ends, the view is
     * removed, the item and target are cleared, and the cell highlight is reset.
     */
    private boolean onOverlayTouch() {
        stampPalette.onDragEnd();
        dragController.removeDragView();
        dragController.item = null;
        dragController.targetDate = 0L;
        setFragmentPosition(getCurrentPageIndex(), -1);
        return false;
    }

    /**
     * Shown only in debug builds; the message includes the day count.
     */
    private void showDebugToast() {
        Toast.makeText(this, "\u30c7\u30d0\u30c3\u30af\u5b9f\u884c" + AppPreferences.getDayCount(this) + "\u65e5\u76ee", Toast.LENGTH_LONG).show();
    }

    private void logCurrentScreen() {
        if ("YOUR_MONTH_SPACE_ID".equals(mSpaceId)) {
            mSsClient.setPageName("calendar.month");
        } else if ("YOUR_LIST_SPACE_ID".equals(mSpaceId)) {
            mSsClient.setPageName("calendar.list");
        }
    }

    /**
     * 401 starts linkage login when linkage is enabled but not yet linked, and 1004 shows the add
     * suggestion. 1006 and 1008 request a refresh on RESULT_OK, and 1006 offers the list guide on
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 401: {
                final ProductConfigRepository productConfig = AppContainer.getProductConfig(getApplicationContext());
                final ConfigRepository configRepository = AppContainer.getConfigRepository(getApplicationContext());
                if (productConfig.getConfig().isLinkageEnabled() && !configRepository.getConfig().isLinked()) {
                    startLinkageLogin(0);
                }
                break;
            }
            case 1001:
                break;
            case 1004:
                appSettings.putInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 1);
                showSuggestAdd(true);
                break;
            case 1006:
                if (resultCode == RESULT_OK) {
                    viewState.setUpdateStatus(1, true);
                    selectDate(viewState.getSelectedDate(), false);
                } else if (resultCode == RESULT_CANCELED) {
                    showGuide(mGuideScheduleList);
                }
                break;
            case 1008:
                if (resultCode == RESULT_OK) {
                    viewState.setUpdateStatus(1, true);
                }
                break;
            default:
                break;
        }
    }

    // ///////////////////////////////////////////
    // dialog listener

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {
        // Handles the dialogs built by this activity, matched by their request codes.
        switch (requestCode) {
            // A positive answer to 1009 closes the footer and opens default calendar settings. Any
            // other answer shows the stamp palette guide instead.
            case 1009:
                if (resultCode == RESULT_OK) {
                    updateFooter(false);
                    startActivity(DefaultCalendarSettingsActivity.createIntent(this));
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_POSITIVE);
                    break;
                }
                showGuide(mGuideStampPalette);
                break;
            // A positive answer to 1010 or 1011 clears the item's stamp and colour before moving
            // or copying it.
            case 1010:
                if (resultCode == RESULT_OK) {
                    clearDraggingItem();
                    moveDraggingItem();
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_POSITIVE);
                }
                break;
            case 1011:
                if (resultCode == RESULT_OK) {
                    clearDraggingItem();
                    copyDraggingItem();
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_POSITIVE);
                }
                break;
            // The never-show flag is honoured for any result, so closing the promotion with the
            // box checked also stops it.
            case 1012:
                if (resultCode == RESULT_OK) {
                    startActivity(InvalidDataListActivity.createIntent(this));
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.INVALID_DATA_LIST_PROMOTION_GOTO_LIST_TAP);
                } else if (resultCode == RESULT_CANCELED) {
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.INVALID_DATA_LIST_PROMOTION_CLOSE_TAP);
                }
                if (args != null && args.getBoolean("extra_key_never_show")) {
                    AppSettings.getInstance(this).setNeverShowPromotion();
                    SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.INVALID_DATA_LIST_PROMOTION_NEVER);
                }
                break;
            default:
                break;
        }
    }

    // ///////////////////////////////////////////
    // Login broadcast

    @Override
    protected void onReceiveLoginBroadcast() {
        // Broadcasts that arrive while paused are stored and replayed by checkPendingLogin in
        // onResume.
        if (!isResumed) {
            pendingLoginBroadcast = true;
            return;
        }
        showLoginDialogs();
    }

    private void checkPendingLogin() {
        if (pendingLoginBroadcast) {
            pendingLoginBroadcast = false;
            showLoginDialogs();
        }
    }

    /**
     * Each of the three choices logs its tap. The stamp choice shows the stamp suggestion, the
     * normal choice opens the editor under request 1004, and the not-save choice shows the add
     * suggestion.
     */
    private void showLoginDialogs() {
        FirstAddingDialog.show(
                this,
                () -> onAdTappedStamp(),
                () -> onAdTappedNormal(),
                () -> onAdTappedNotSave()
        );
    }

    private void onAdTappedStamp() {
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_COUNT_AD_FIRST_ADDING.AD_DIALOG_TAPPED_STAMP);
        appSettings.putInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 1);
        showSuggestStamp(true);
    }

    private void onAdTappedNormal() {
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_COUNT_AD_FIRST_ADDING.AD_DIALOG_TAPPED_NORMAL);
        startActivityForResult(ScheduleEditActivity.createIntent(this), 1004);
    }

    private void onAdTappedNotSave() {
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_COUNT_AD_FIRST_ADDING.AD_DIALOG_TAPPED_NOT_SAVE);
        appSettings.putInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 1);
        showSuggestAdd(true);
    }

    /**
     * The tab id is held in the callback and used only when login succeeds.
     */
    private void startLinkageLogin(final int settingTabId) {
        AccountSettings.getInstance((Context) this).requestLogin(result -> onLinkageResult(settingTabId, result));
    }

    /**
     * "SUCCESS" turns on sync for the tab and shows the lock screen, error codes offer a retry
     * dialog, "NETWORK" shows a connection toast, and anything else shows a generic failure toast.
     */
    private void onLinkageResult(int settingTabId, String result) {
        if ("SUCCESS".equals(result)) {
            super.setSyncOnAndRun(settingTabId);
            ScreenLockActivity.startLockActivity(getApplicationContext(), ScreenLockActivity.class, R.string.lock_screen_linkagecal_login_message);
        } else if (AccountSettings.getInstance((Context) this).isErrorCode(result)) {
            AccountSettings.getInstance((Context) this).showRetryDialog(this, true);
        } else if ("NETWORK".equals(result)) {
            Toast.makeText(getApplicationContext(), R.string.sync_failed_unknown_host, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.issue_refreshtoken_exception, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isListShown() {
        return cardList != null && cardList.getVisibility() == View.VISIBLE;
    }

    /**
     * Month mode uses the toolbar text colour and list mode the unselected colour.
     */
    private void setDateTextColor(boolean isMonth) {
        final TextView barDate = mToolbar.findViewById(R.id.bar_date);
        if (isMonth) {
            barDate.setTextColor(ThemeDialogs.getToolbarTextColor(this, 255));
        } else {
            barDate.setTextColor(ThemeDialogs.getUnselectedTextColor(this));
        }
    }

    /**
     * The tracker's screen is set before it sends.
     */
    private void trackScreen(ScreenType screenType) {
        guideTracker.setScreen(screenType);
        guideTracker.send();
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must answer request code 1009 through
     * onDialogResult.
     */
    private void showUseExternalCalendarDialog() {
        new CommonDialogFragment.Builder()
                .setTitle(getString(R.string.stamp_palette_use_external_calendar_dialog_title))
                .setMessage(getString(R.string.stamp_palette_use_external_calendar_dialog_message))
                .setPositiveText(getString(R.string.stamp_palette_use_external_calendar_dialog_button_positive))
                .setNegativeText(getString(R.string.label_ok))
                .setCancelable(false)
                .setRequestCode(1009)
                .show(getSupportFragmentManager(), useExternalCalendarDialogTag);
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_DIALOG_SHOW);
    }

    /**
     * Request code 1010 leads to clearDraggingItem and moveDraggingItem on a positive answer. It
     * shares its tag with the copy dialog.
     */
    private void showBalloonMoveDialog() {
        new CommonDialogFragment.Builder()
                .setTitle(getString(R.string.destroying_stamp_and_color_notice_dialog_title))
                .setMessage(getString(R.string.destroying_stamp_and_color_notice_dialog_message))
                .setSubMessage(getString(R.string.destroying_stamp_and_color_notice_dialog_message_sub))
                .setPositiveText(getString(R.string.external_schedule_balloon_move_dialog_button_positive))
                .setNegativeText(getString(R.string.label_cancel))
                .setCancelable(false)
                .setRequestCode(1010)
                .show(getSupportFragmentManager(), balloonDialogTag);
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.EXTERNAL_CALENDAR_BALLOON_MOVE_DIALOG_SHOW);
    }

    private void showBalloonCopyDialog() {
        new CommonDialogFragment.Builder()
                .setTitle(getString(R.string.destroying_stamp_and_color_notice_dialog_title))
                .setMessage(getString(R.string.destroying_stamp_and_color_notice_dialog_message))
                .setSubMessage(getString(R.string.destroying_stamp_and_color_notice_dialog_message_sub))
                .setPositiveText(getString(R.string.external_schedule_balloon_copy_dialog_button_positive))
                .setNegativeText(getString(R.string.label_cancel))
                .setCancelable(false)
                .setRequestCode(1011)
                .show(getSupportFragmentManager(), balloonDialogTag);
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.EXTERNAL_CALENDAR_BALLOON_COPY_DIALOG_SHOW);
    }

    /**
     * All four must hold: not opted out, allowed today by the promotion record, invalid data
     * found, and no promotion dialog already in the fragment manager.
     */
    private boolean shouldShowInvalidDataPromotion() {
        return !AppSettings.getInstance(this).isNeverShowPromotion() && isPromotionShowable() && isInvalidDataFound()
                && (InvalidDataListPromotionDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("INVALID_DATA_LIST_PROMOTION_DIALOG_TAG") == null;
    }

    /**
     * showNow adds the fragment at once, so the tag check in shouldShowInvalidDataPromotion sees
     * it immediately. Saving today's display record lets isPromotionShowable limit later showings.
     */
    private void showInvalidDataPromotion() {
        final long invalidCount = ScheduleRepository.getInvalidDataCount(getApplicationContext());
        new InvalidDataListPromotionDialogFragment.Builder().build(1012, invalidCount)
                .showNow(getSupportFragmentManager(), "INVALID_DATA_LIST_PROMOTION_DIALOG_TAG");
        final DateValue today = AppContainer.getClock().today();
        AppContainer.getPromotionRepository(getApplicationContext()).save(new DisplayRecord(today));
        SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.INVALID_DATA_LIST_PROMOTION_IMP);
    }

    /**
     * True only when linkage is enabled and linked and the invalid data source counts more than 0.
     * Any exception is reported and treated as none found.
     */
    private boolean isInvalidDataFound() {
        boolean found = false;
        try {
            final ProductConfigRepository productConfig = AppContainer.getProductConfig(getApplicationContext());
            final ConfigRepository configRepository = AppContainer.getConfigRepository(getApplicationContext());
            if (productConfig.getConfig().isLinkageEnabled() && configRepository.getConfig().isLinked()
                    && 0L < new InvalidDataSource(getApplicationContext()).count()) {
                found = true;
            }
            return found;
        } catch (Exception e) {
            ErrorReporter.report(getApplicationContext(), e);
            return false;
        }
    }

    private boolean isPromotionShowable() {
        final DateValue today = AppContainer.getClock().today();
        return AppContainer.getPromotionRepository(getApplicationContext()).load().isShowable(today);
    }

    /**
     * True for a type 1 item that has a stamp or a non-default colour. onCopy and onMove then ask
     * for confirmation instead of acting at once.
     */
    private boolean hasDraggingItem() {
        final DragController controller = dragController;
        return controller != null && controller.item != null && dragController.item.getType() == 1
                && (dragController.item.hasStamp() || !dragController.item.isDefaultColor());
    }

    /**
     * Used before a confirmed move or copy, and by commitDrop for calendar type 1, so the stamp
     * and colour do not travel with the item.
     */
    private void clearDraggingItem() {
        final DragController controller = dragController;
        if (controller != null && controller.item != null) {
            dragController.item.prepareDrag();
            dragController.item.clearColor();
        }
    }

    /**
     * The move itself is asynchronous; the page highlight is cleared immediately.
     */
    private void moveDraggingItem() {
        mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_SHMV);
        final DragController controller = dragController;
        if (controller != null) {
            controller.moveItem();
        }
        setFragmentPosition(getCurrentPageIndex(), -1);
    }

    /**
     * The item and lastTapDate are cleared after the copy starts, so the next tap is not mistaken
     * for a repeat.
     */
    private void copyDraggingItem() {
        mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_SHCP);
        final DragController controller = dragController;
        if (controller != null) {
            controller.copyItem();
        }
        dragController.item = null;
        lastTapDate = 0L;
        setFragmentPosition(getCurrentPageIndex(), -1);
    }

    /**
     * Used only to make the history container consume taps.
     */
    private static void noOp(View view) {
        // taps are ignored
    }

    // ///////////////////////////////////////////
    // Inner classes

    /**
     * カードリストClick Listener
     */
    public class ListClickListener implements View.OnClickListener {

        /**
         * Any click just redraws the card list.
         */
        @Override
        public void onClick(final View v) {
            if (monthListAdapter != null) {
                monthListAdapter.notifyDataSetChanged();
            }
        }

        public void openItem(final ScheduleItem item) {
            openDetail(item);
        }

        public void refresh() {
            if (monthListAdapter != null) {
                monthListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One-method callback that lets applyToFragments run a different MonthFragment call over the
     * three loaded pages.
     */
    interface FragmentAction {
        void accept(MonthFragment m);
    }

    /**
     * ドラッグ処理をあつかう
     */
    private class DragController {
        /**
         * The view that follows the finger during a drag and that is reused as the balloon
         * afterwards. It is added to and removed from contentLayout.
         */
        private LinearLayout dragView;
        /**
         * Balloon position computed by findDropIndex from the cell under the drag.
         */
        private int dragX;
        private int dragY;
        /**
         * Width of a subject drag view, recomputed in prepare. prepareBalloon uses it as the
         * balloon width, and findDropIndex uses it to right-align the balloon near the screen
         * edge.
         */
        private int dragOffset;

        /**
         * Top-left margin of the drag view within contentLayout; findDropIndex uses it to locate
         * the cell.
         */
        private int dragLeft = -1;
        private int dragTop = -1;

        /**
         * True only for real drags started through startDrag. One-tap preparation leaves it false,
         * and removeDragView clears it.
         */
        private boolean dragging = false;

        private int dragWidth = -1;

        /**
         * A copy of the item being placed, made in prepare, so changes during the drag do not
         * touch the row it came from.
         */
        private ScheduleItem item = null;

        /**
         * Callers fill these with a calendar id and a calendar type (or an event id and type for a
         * long-press drag). commitDrop treats index 1 as an external calendar.
         */
        long dragDate = 1L;
        int dragIndex = 0;

        /**
         * Date of the cell the item is dropped on. copyItem and moveItem read it before it is
         * reset.
         */
        private long targetDate = 0L;

        /**
         * Starts at the subject height. startDrag switches it for stamps, and
         * updateBalloonPosition zeroes it.
         */
        private int dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_subject_height);

        /**
         * Actions offered by the drag balloon. Copy and move first check hasDraggingItem and, if
         * needed, wait for the confirmation dialog's answer in onDialogResult.
         */
        private DragCallbacks callbacks = new DragCallbacks() {
            @Override
            public void onCopy() {
                removeDragView();

                if (hasDraggingItem()) {
                    showBalloonCopyDialog();
                    return;
                }
                // A type 1 item without a stamp or colour is still prepared before it is copied.
                if (dragController != null && dragController.item != null && dragController.item.getType() == 1) {
                    dragController.item.prepareDrag();
                }
                copyDraggingItem();
            }

            @Override
            public void onMove() {
                removeDragView();

                if (hasDraggingItem()) {
                    showBalloonMoveDialog();
                    return;
                }
                if (dragController != null && dragController.item != null && dragController.item.getType() == 1) {
                    dragController.item.prepareDrag();
                }
                moveDraggingItem();
            }

            // Sends the edit logs, opens the editor for ViewState's selected schedule, and clears
            // the drag state and highlight.
            @Override
            public void onCancel() {
                logEdit();
                if (dragController != null) {
                    dragController.openEditor();
                }
                item = null;
                targetDate = 0L;
                removeDragView();
                setFragmentPosition(getCurrentPageIndex(), -1);
            }

            // Deletes ViewState's selected schedule, then forces a reload through status 1 and
            // selectDate before resetting the status, clearing page highlights and refreshing
            // history.
            @Override
            public void onDone() {
                logDelete();
                if (dragController != null) {
                    dragController.deleteItem();
                }
                item = null;
                targetDate = 0L;
                removeDragView();
                viewState.setUpdateStatus(1, true);
                selectDate(viewState.getSelectedDate(), false);
                viewState.resetUpdateStatus();
                updateMonthPage(getCurrentPageIndex());
                refreshHistoryPalette();
            }
        };

        /**
         * previousMode keeps the mode in use before prepareBalloon switched to the balloon, so
         * logEdit and logDelete can tell a stamp drop from a history drop.
         */
        private int balloonMode = BALLOON_COPY;
        private int previousMode = -1;

        public boolean isDragging() {
            return dragging;
        }

        /**
         * Attached means the view exists and currently has a parent.
         */
        private boolean isAttached() {
            return dragView != null && dragView.getParent() != null;
        }

        /**
         * Highlights the cell under the drag, then moves the view with layout() using the new
         * margins.
         */
        private void moveTo(final int x, final int y) {
            if (!isAttached()) {
                return;
            }
            final int dropIndex = findDropIndex();
            setFragmentPosition(getCurrentPageIndex(), dropIndex);
            final int[] margins = calcMargins(getApplicationContext(), x, y);
            dragLeft = margins[0];
            dragTop = margins[1];
            dragView.layout(dragLeft, dragTop, dragView.getWidth() + dragLeft, dragTop + dragView.getHeight());
        }

        /**
         * Ignored while another drag runs or when prepare fails. The view is sized for the mode,
         * and the drag view is inserted at index 1 of contentLayout under the finger's last
         * position on the overlay.
         */
        public void startDrag(final ScheduleItem item, final long date, final int index, final int mode) {
            if (dragging) {
                return;
            }

            if (!prepare(item, date, index, mode, true)) {
                return;
            }

            if (balloonMode == BALLOON_STAMP) {
                dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_stamp_height);
                // A stamp takes one day column minus the shadow. For example, a 1080 px screen at
                // density 3 gives 1080/7 = 154, minus 18, which is 136 px.
                dragWidth = DisplayMetricsHelper.getScreenWidth(getWindowManager()) / 7 - getShadowMargin();
                dragView = ViewFactory.createStampDrag(getApplicationContext(), item, dragWidth);
            } else {
                dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_subject_height);
                // A subject spans two and a half columns. On the same screen that is 154 × 5 / 2 =
                // 385, minus 18, which is 367 px.
                dragWidth = DisplayMetricsHelper.getScreenWidth(getWindowManager()) / 7 * 5 / 2 - getShadowMargin();
                dragView = ViewFactory.createSubjectDrag(getApplicationContext(), item, dragWidth, callbacks);
            }

            if (touchOverlay == null) {
                return;
            }
            final FrameLayout.LayoutParams layoutParams = createLayoutParams(getApplicationContext(),
                    touchOverlay.getTouchX(),
                    touchOverlay.getTouchY());
            if (dragView == null) {
                return;
            }
            contentLayout.addView(dragView, 1, layoutParams);
        }

        /**
         * Records the mode, flag, date and index, and copies the item. A failed copy returns
         * false. dragOffset is set to the subject width for later balloon placement.
         */
        public boolean prepare(final ScheduleItem item, final long date, final int index, final int mode, final boolean isDragging) {
            balloonMode = mode;
            dragging = isDragging;
            dragDate = date;
            dragIndex = index;
            try {
                this.item = item.copy();
            } catch (final Exception e) {
                return false;
            }
            dragOffset = DisplayMetricsHelper.getScreenWidth(getWindowManager()) / 7 * 5 / 2 - getShadowMargin();
            return true;
        }

        /**
         * Three density units on each side: density 2.0 gives 12 px, density 3.0 gives 18 px.
         */
        private int getShadowMargin() {
            return (int) (getResources().getDisplayMetrics().density * 3 * 2.0F);
        }

        /**
         * Does nothing during a real drag. Otherwise it remembers the previous mode and creates a
         * balloon of width dragOffset with the shared callbacks; showBalloon attaches it later.
         */
        public void prepareBalloon(final long date, final int index, final int mode) {
            if (dragging) {
                return;
            }
            previousMode = balloonMode;
            balloonMode = mode;
            dragging = false;
            dragDate = date;
            dragIndex = index;
            dragWidth = dragOffset;
            dragView = ViewFactory.createDragView(getApplicationContext(), callbacks);
        }

        /**
         * The layout params are built before updateBalloonPosition, so the balloon keeps its width
         * even though that method zeroes dragWidth.
         */
        public void showBalloon() {
            if (dragView == null) {
                return;
            }
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            updateBalloonPosition();
            layoutParams.setMargins(dragX, dragY, 0, 0);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            contentLayout.addView(dragView, 1, layoutParams);
        }

        /**
         * Only when not dragging: anchors the probe point at the drop layout's top-left, relative
         * to the toolbar's left edge and bottom, and calls findDropIndex to set dragX and dragY.
         * Its index result is unused.
         */
        private void updateBalloonPosition() {
            if (!dragging) {
                final View calendarView = getDropLayout();
                if (calendarView == null) {
                    return;
                }
                final int[] coords = new int[2];
                calendarView.getLocationOnScreen(coords);
                final Rect rect = new Rect();
                mToolbar.getGlobalVisibleRect(rect);
                dragLeft = coords[0] - rect.left;
                dragTop = coords[1] - rect.bottom;
                dragHeight = 0;
                dragWidth = 0;
                findDropIndex();
            }
        }

        /**
         * Removes the drag view, selects the drop date without moving the pager, and re-adds the
         * same view as a balloon at dragX and dragY, so the user can choose copy or move.
         */
        public void showCopyBalloon() {
            removeDragView();
            selectDate(targetDate, false);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dragX, dragY, 0, 0);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (dragView == null) {
                return;
            }
            contentLayout.addView(dragView, 1, layoutParams);
        }

        /**
         * The dragging flag is cleared even when no view is attached, which ends a drag in every
         * case.
         */
        public void removeDragView() {
            if (isAttached()) {
                contentLayout.removeView(dragView);
            }
            dragging = false;
        }

        /**
         * Sizes the params to the current drag size and records the margins in dragLeft and
         * dragTop.
         */
        private FrameLayout.LayoutParams createLayoutParams(final Context context, final int x, final int y) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragWidth, dragHeight);
            final int[] margins = calcMargins(context, x, y);
            dragLeft = margins[0];
            dragTop = margins[1];
            layoutParams.setMargins(dragLeft, dragTop, 0, 0);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            return layoutParams;
        }

        /**
         * Centres the view on x and lifts it above y by the margin. For example, with x 500, y
         * 900, width 367, height 60 and margin 40, the result is 317 and 830.
         */
        private int[] calcMargins(final Context context, final int x, final int y) {
            final int margin = context.getResources().getDimensionPixelSize(R.dimen.calendar_month_drag_margin_y);
            return new int[]{x - dragWidth / 2, y - margin - dragHeight / 2};
        }

        /**
         * Returns the index of the day cell under the dragged view, or -1.
         */
        private int findDropIndex() {
            try {
                final int daysOfWeekHeight = getResources().getDimensionPixelSize(R.dimen.calendar_month_day_of_week_height);
                if (viewPager != null && pagerAdapter != null && !isFinishing()) {
                    final int calendarHeight = viewPager.getHeight();
                    final int displayWidth = DisplayMetricsHelper.getScreenWidth(getWindowManager());

                    final Calendar targetCalendar = Calendar.getInstance();
                    targetCalendar.clear();
                    targetCalendar.setTimeInMillis(0L);
                    targetCalendar.add(Calendar.MONTH, getCurrentPageIndex());
                    // The row count comes from the displayed month and the user's week start.
                    final int rows = DateUtil.getWeekRows(targetCalendar.get(Calendar.YEAR),
                            targetCalendar.get(Calendar.MONTH) + 1, appSettings.getWeekStart());

                    // Worked example on a 1080 px wide, 1200 px tall pager with a 60 px weekday
                    // header over 5 rows: the grid is 1140 px with 228 px rows. A view at left
                    // 317, width 367, top 830, height 60 centres at x 500 and y 800, so the column
                    // is 500/154 = 3, the row is 800/228 = 3.5 truncated to 3, and the index is
                    // 3·7 + 3 = 24.
                    final float centerY = dragTop + dragHeight / 2 - daysOfWeekHeight;
                    final int gridHeight = calendarHeight - daysOfWeekHeight;
                    final float relativeY = centerY / (gridHeight / rows);
                    // Integer division truncates toward zero, so a centre slightly left of the
                    // screen still gives column 0.
                    final int relativeX = (dragLeft + dragWidth / 2) / (displayWidth / 7);

                    if (0.0F <= relativeY && relativeY < rows) {
                        final int cellWidth = displayWidth / 7;
                        // Columns 5 and 6 right-align the balloon at the screen width minus
                        // dragOffset, so it stays on screen. Column 7 or beyond is off the grid.
                        if (relativeX < 5) {
                            dragX = cellWidth * relativeX;
                        } else {
                            if (relativeX >= 7) {
                                return -1;
                            }
                            dragX = displayWidth - dragOffset;
                        }
                        final int row = (int) relativeY;
                        // The balloon sits just below the row. In the example, dragY = 228·3 + 228
                        // + 60 − 2 = 970, and dragX = 154·3 = 462.
                        dragY = gridHeight / rows * row + gridHeight / rows + daysOfWeekHeight - 2;
                        return row * 7 + relativeX;
                    }
                    return -1;
                }
                return -1;
            } catch (Exception e) {
                AppLogger.error(TAG, "", e);
            }
            return -1;
        }

        private ScheduleItem getItem() {
            return item;
        }

        /**
         * Calendar type 1 loses its stamp and colour, and an unset colour index is filled from the
         * colour key. copyItem must run before item and targetDate are cleared, because it reads
         * both.
         */
        private void commitDrop() {
            if (dragController.dragIndex == 1) {
                clearDraggingItem();
            } else if (dragController.item.getColorIndex() == -1) {
                dragController.item.setColorIndex(ColorHelper.getColorIndex(dragController.item.getColorKey()));
            }

            dragController.copyItem();
            dragController.item = null;
            dragController.targetDate = 0L;
            dragController.removeDragView();
            if (stampPalette.isOpened()) {
                stampPalette.close();
            }
            if (dragController.dragIndex == 1) {
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.STAMP_PALETTE_USE_EXTERNAL_CALENDAR_ADD_SCHEDULE);
            }
        }

        /**
         * targetDate is copied into a local because commitDrop resets the field right after this
         * returns. The result comes back through onCopied.
         */
        private void copyItem() {
            if (item == null) {
                return;
            }
            logCopy();
            final long tmpTargetDate = targetDate;

            ScheduleLoader.copyItem(MainActivity.this, tmpTargetDate, dragDate, dragIndex, item,
                    getCurrentPageIndex(), result -> onCopied(tmpTargetDate, result));
        }

        /**
         * Posts to the main thread, because the loader may call back from another thread.
         */
        private void onCopied(long date, ScheduleItem result) {
            if (mainHandler != null) {
                mainHandler.post(() -> applyCopyResult(date, result));
            }
        }

        /**
         * Skipped if the activity is finishing. The target date is selected without moving the
         * pager, then the pages get either the single item or a highlight reset, and the history
         * is refreshed. In MOVE mode the balloon is shown again.
         */
        private void applyCopyResult(final long date, ScheduleItem result) {
            try {
                if (isFinishing()) {
                    return;
                }

                selectDate(date, false);

                viewState.resetUpdateStatus();
                if (isSingleItemDay(result)) {
                    addItemOnFragments(getCurrentPageIndex(), result);
                } else {
                    updateMonthPage(getCurrentPageIndex());
                }
                setFragmentPosition(getCurrentPageIndex(), -1);
                refreshHistoryPalette();

                if (balloonMode == BALLOON_MODE_MOVE) {
                    dragController.showBalloon();
                }
            } catch (final Exception e) {
                sendError(e);
            }
        }

        /**
         * A conflict aborts with a toast. Otherwise the target is copied into a local before the
         * asynchronous move starts.
         */
        private void moveItem() {
            final ScheduleItem current = item;
            if (current == null) {
                return;
            }

            if (ScheduleLoader.isConflict(MainActivity.this, current.getType(), item.getDataId())) {
                Toast.makeText(getApplicationContext(), R.string.schedule_move_looked_error, Toast.LENGTH_SHORT).show();
                return;
            }
            final long dst = targetDate;
            ScheduleLoader.moveItem(MainActivity.this, dst, item,
                    result -> onMoved(dst, result));
        }

        /**
         * The moved item is not used; only the date is passed to the main thread.
         */
        private void onMoved(long date, ScheduleItem item) {
            if (mainHandler != null) {
                mainHandler.post(() -> applyMoveResult(date));
            }
        }

        /**
         * Like applyCopyResult, but without the single-item path or a balloon afterwards.
         */
        private void applyMoveResult(final long date) {
            try {
                if (isFinishing()) {
                    return;
                }

                selectDate(date, false);

                viewState.resetUpdateStatus();
                updateMonthPage(getCurrentPageIndex());
                setFragmentPosition(getCurrentPageIndex(), -1);
                refreshHistoryPalette();
            } catch (final Exception e) {
                sendError(e);
            }
        }

        /**
         * Opens the editor for ViewState's selected schedule and marks the source as "drop".
         */
        private void openEditor() {
            final Intent intent = new Intent(MainActivity.this, ScheduleEditActivity.class);
            intent.putExtra("schedule", viewState.selectedSchedule);
            intent.putExtra("from", "drop");
            MainActivity.this.startActivity(intent);
        }

        private void deleteItem() {
            ScheduleLoader.delete(MainActivity.this, viewState.selectedSchedule);
        }

        /**
         * Sends the stamp or history variant first, depending on previousMode, then the general
         * edit event. logDelete below follows the same pattern.
         */
        private void logEdit() {
            if (dragController.previousMode == BALLOON_STAMP) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_ED_STMP);
            } else if (dragController.previousMode == BALLOON_HISTORY) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_ED_HIST);
            }
            mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_SHCP_ED);
        }

        private void logDelete() {
            if (dragController.previousMode == BALLOON_STAMP) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_DEL_STMP);
            } else if (dragController.previousMode == BALLOON_HISTORY) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_DEL_HIST);
            }
            mSsClient.sendEvent(SmartSensorCodes.EventCode.SH_SHCP_DEL);
        }

        /**
         * Sends the event for the current mode. Day 0 also sends the first-day variants, and days
         * 6 and 29 send their own events. The general copy event and the action counter run for
         * every copy. Failures are reported, not thrown.
         */
        private void logCopy() {
            AppLogger.info(TAG, "logEventForCopy mBalloonMode=" + balloonMode);

            if (balloonMode == BALLOON_COPY) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_COPY_1);
            } else if (balloonMode == BALLOON_STAMP) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_STMP_1);
            } else if (balloonMode == BALLOON_HISTORY) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_HIST_1);
                SmartSensorLogger.logEvent(SmartSensorEventManager.EXECUTE_HISTORY.MONTH_HISTORY_USE);
            } else if (balloonMode == BALLOON_MODE_ONETAP) {
                mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_ONETAP_1);
            }

            try {
                switch (AppPreferences.getDayCount(MainActivity.this)) {
                    case 0:
                        mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.S_COP_0_STAMP, item.getLogKey());
                        if (balloonMode == BALLOON_COPY) {
                            mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_COPY_0);
                        } else if (balloonMode == BALLOON_STAMP) {
                            mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_STMP_0);
                        } else if (balloonMode == BALLOON_HISTORY) {
                            mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_HIST_0);
                        } else if (balloonMode == BALLOON_MODE_ONETAP) {
                            mSsClient.sendEvent(SmartSensorCodes.EventCode.SC_ONETAP_0);
                        }
                        break;
                    case 6:
                        mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.S_COP_6_STAMP, item.getLogKey());
                        break;
                    case 29:
                        mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.S_COP_29_STAMP, item.getLogKey());
                        break;
                    default:
                        break;
                }

                mSsClient.sendEventWithValue(SmartSensorCodes.EventCode.S_COP_STAMP, item.getLogKey());

                AppContainer.getActionCounter().countUp();
            } catch (final Exception e) {
                sendError(e);
            }
        }
    }

    /**
     * Grid view touch listener
     */
    public class GridTouchListener implements View.OnTouchListener {

        /**
         * Set on press and consumed on release, so a release is handled only when this same
         * listener saw the press.
         */
        private boolean touching = false;

        /**
         * The drop index is computed before this event moves the view, so on release it reflects
         * the last position reached by a move.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();
            final int index = dragController.findDropIndex();

            switch (event.getAction()) {
                // The press is never consumed, so the list and palette still get their own clicks
                // and scrolls.
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragController.isDragging()) {
                        return false;
                    }
                    dragController.moveTo(x, y);
                    return true;
                case MotionEvent.ACTION_UP:
                    // On release, palette drags end, and then a real drag either lands on the cell
                    // under it or is cancelled.
                    if (touching) {
                        touching = false;
                        try {
                            if (stampPalette != null) {
                                stampPalette.onDragEnd();
                            }
                            if (historyPalette != null) {
                                historyPalette.onTouchUp();
                            }
                            if (viewPager != null && pagerAdapter != null && !isFinishing()
                                    && dragController != null && dragController.isDragging()) {
                                // Off the grid: the view is removed and the highlight cleared.
                                if (index == -1) {
                                    dragController.removeDragView();
                                    setFragmentPosition(getCurrentPageIndex(), -1);
                                    return true;
                                }

                                // A date of 0 or less means the page could not give one, and the
                                // drag is cancelled.
                                final long date = getFragmentDate(getCurrentPageIndex(), index);
                                if (date > 0L) {
                                    if (dragController.getItem() != null) {
                                        dragController.targetDate = date;
                                        // COPY mode, from a long press, shows the balloon so the
                                        // user picks copy or move. Stamp and history drops copy at
                                        // once and then prepare the move balloon.
                                        if (dragController.balloonMode == BALLOON_COPY) {
                                            dragController.showCopyBalloon();
                                        } else {
                                            dragController.commitDrop();
                                            dragController.prepareBalloon(appSettings.getDefaultCalendarId(),
                                                    appSettings.getDefaultCalendarType(), BALLOON_MODE_MOVE);
                                        }
                                    }
                                } else {
                                    dragController.removeDragView();
                                    setFragmentPosition(getCurrentPageIndex(), -1);
                                }
                                return true;
                            }
                        } catch (final Exception e) {
                            AppLogger.debugError(TAG, "", e);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Implemented by DragController.callbacks and passed to ViewFactory with the balloon views.
     */
    public interface DragCallbacks {
        void onCopy();

        void onMove();

        void onCancel();

        void onDone();
    }
}

/*
 * Weather settings screen. It holds a show toggle stored in preferences, a GPS row that asks for
 * location permission and resolves the location on a background thread, and a locale row that
 * opens a prefecture list whose rows replace it with their cities. Which of prefScroll and
 * cityScroll is visible is the navigation state: the toolbar back button and the back key both
 * step back one level before finishing, and the toolbar title is recomputed after every change.
 * Background loads post their UI work through the shared static mainHandler. Opened with the
 * TUTORIAL_FLG extra, the screen starts on the prefecture list, and picking a city asks for
 * confirmation, saves it, then hands over to the tutorial and finishes.
 */
package jp.co.weltalin.android.ycalendar.weather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import jp.co.weltalin.android.ycalendar.AppContainer;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.alarm.AlarmNotificationChecker;
import jp.co.weltalin.android.ycalendar.alarm.AlarmNotices;
import jp.co.weltalin.android.ycalendar.common.dialog.PermissionDialogs;
import jp.co.weltalin.android.ycalendar.common.smartsensor.ScreenEvents.Event;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.guide.model.GuideScreens;
import jp.co.weltalin.android.ycalendar.guide.tracker.GuideTracker;
import jp.co.weltalin.android.ycalendar.notification.NotificationChannelDialogs;
import jp.co.weltalin.android.ycalendar.notification.NotificationChannelHelper;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.presentation.dialog.ProgressDialogFragment;
import jp.co.weltalin.android.ycalendar.quicktool.QuickToolUpdater;
import jp.co.weltalin.android.ycalendar.themes.ThemeDialogs;
import jp.co.weltalin.android.ycalendar.tutorial.TutorialActivity;
import jp.co.weltalin.android.ycalendar.util.PermissionUtils;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;
import jp.co.weltalin.android.ycalendar.view.ToggleController;
import jp.co.weltalin.android.ycalendar.view.ViewStateManager;
import jp.co.weltalin.android.ycalendar.widget.WidgetUpdater;

public class WeatherSettingsActivity extends BaseActivity2 {
    final String screenName = "setting.weather";
    /**
     * Read from the TUTORIAL_FLG extra in onCreate. It changes what back does on the prefecture
     * list and what a city tap does.
     */
    private boolean fromTutorial = false;
    ScrollView prefScroll;
    ToggleController weatherToggle = null;
    ScrollView cityScroll;
    /**
     * Records shouldShowRequestPermissionRationale just before the permission request.
     * onRequestPermissionsResult compares it with the value after a denial to decide which dialog,
     * if any, to show.
     */
    private boolean locationRationaleShown;
    private GuideTracker presenter;

    /**
     * Static and reassigned on every onCreate. Error callbacks from background loads post only
     * while it is non-null and the activity is not finishing, and the weather listener posts only
     * while it is non-null.
     */
    private static Handler mainHandler;

    /**
     * Code 1 is the first request from the GPS row. Code 2 is the retry from the rationale dialog,
     * whose denial shows no further dialog.
     */
    private static final int PERM_ACCESS_LOCATION = 1;
    private static final int PERM_ACCESS_LOCATION2 = 2;

    private static final long FETCH_INTERVAL_MS = 10L;
    /**
     * Preference holding the show-weather flag, defaulting to 0. 0 hides the weather content;
     * onShowWeatherToggled, enableWeatherShow and markWeatherShown write 1 to show it.
     */
    private static final String SHOW_FLG_KEY = "settings_weather_show_flg";

    /**
     * Do-nothing handlers passed where a click or dialog callback is required. As click listeners
     * on the list containers, they make taps between rows land on the container itself.
     */
    private static void noOpViewA(View ignored) { }

    private static void noOpViewB(View ignored) { }

    private static void noOpDialogCancel() { }

    private static void noOpDialogNeutral() { }

    public static Intent createIntent(Context context) {
        return new Intent(context, WeatherSettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else, because onResume calls start on it and onCityClicked and
        // logWeatherShow log through it.
        mSsClient = new SmartSensorLogger(getApplicationContext(), screenName);

        presenter = AppContainer.getGuideTracker(getApplication());
        presenter.trackScreen(GuideScreens.Screen.SETTING_WEATHER);
        setContentView(R.layout.activity_settings_weather);

        setToolbar(getResources().getString(R.string.details_weather_subject));

        setupBackButton();

        Intent intent = getIntent();
        fromTutorial = intent.getBooleanExtra("TUTORIAL_FLG", false);

        Looper looper = Looper.getMainLooper();
        // Must exist before any background load posts to it. It is created here, ahead of the rows
        // that can start such loads.
        mainHandler = new Handler(looper);

        // Read once and used for both the toggle's initial state and the content visibility, so
        // the two agree on entry.
        int show = AppPreferences.getInstance(this).getInt(SHOW_FLG_KEY, 0);

        setupGpsRow();
        setupLocaleRow();
        setupShowWeatherRow(show);
        // loadPrefList assigns prefScroll, which the tutorial branch below and all back handling
        // depend on, so it must run before them.
        loadPrefList();

        // Tutorial mode resets the repository and opens straight on the prefecture list. Back from
        // that list therefore finishes the activity.
        if (fromTutorial) {
            WeatherRepository.getInstance(this).reset();
            prefScroll.setVisibility(View.VISIBLE);
            updateToolbarTitle();
        } else if (show != 0) {
            String locationCode = WeatherSettingsStore.getInstance(this).getLocationCode();
            if (locationCode == null) {
                LocationGate.Prompt.show(this);
            }
        }
    }

    /**
     * Themes the toolbar back icon and routes its click to handleBackPress. Any exception, such as
     * a view missing from the toolbar, goes to sendError instead of escaping from onCreate.
     */
    void setupBackButton() {
        try {
            View backBtn = mToolbar.findViewById(R.id.toolbar_back);
            ImageView icon = (ImageView) mToolbar.findViewById(R.id.toolbar_back_icon);
            Drawable drawable = ThemeDialogs.getThemedDrawable(this,
                R.drawable.ic_function_arrow_back);
            icon.setImageDrawable(drawable);
            backBtn.setOnClickListener(this::handleBackPress);

        } catch (Exception e) {
            sendError(e);
        }
    }

    /**
     * Levels run city list, then prefecture list, then main settings, then finish. In tutorial
     * mode the prefecture list finishes directly. This logic must stay in step with onKeyDown,
     * which repeats it for the hardware key.
     */
    private void handleBackPress(View ignored) {
        if (cityScroll != null && cityScroll.getVisibility() == View.VISIBLE) {
            prefScroll.setVisibility(View.VISIBLE);
            cityScroll.setVisibility(View.GONE);
            updateToolbarTitle();
            return;
        }
        if (prefScroll != null && prefScroll.getVisibility() == View.VISIBLE) {
            if (fromTutorial) {
                finish();
            } else {
                prefScroll.setVisibility(View.GONE);
                updateToolbarTitle();
            }
            return;
        }
        finish();
    }

    private void setupGpsRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.details_gps);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        String label = getResources().getString(R.string.details_gps_subject);
        nameText.setText(label);

        row.setOnClickListener(this::onGpsRowClicked);
    }

    /**
     * Logs "1" or "0" for whether coarse location is held. With it, the location fetch starts at
     * once. Without it, the rationale flag is captured before coarse and fine location are both
     * requested with code 1.
     */
    private void onGpsRowClicked(View ignored) {
        boolean okLoc = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        SmartSensorLogger.logEvent(SmartSensorEventManager.SETTING_EVENT.SETTING_WEATHER_PERMISSION, okLoc ? "1" : "0");
        if (okLoc) {
            fetchWeatherLocation();
        } else {
            locationRationaleShown = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, perms, PERM_ACCESS_LOCATION);
        }
    }

    /**
     * Also called after a location is chosen or loaded, to refresh the subtitle. A null or empty
     * locale name leaves the subtitle untouched, and each call replaces the row's click listener.
     */
    private void setupLocaleRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.details_locale);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        String label = getResources().getString(R.string.details_weather_locale_subject);
        nameText.setText(label);

        row.setOnClickListener(this::onLocaleRowClicked);

        WeatherRepository repo = WeatherRepository.getInstance(this);
        String locName = repo.getLocaleName();
        if (locName != null && !("".equals(locName))) {
            TextView subText = (TextView) row.findViewById(R.id.details_sub);
            subText.setText(locName);
            subText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the repository before showing the prefecture list, the same step taken on the
     * tutorial path in onCreate and in onPause.
     */
    private void onLocaleRowClicked(View ignored) {
        WeatherRepository repo = WeatherRepository.getInstance(this);
        repo.reset();
        prefScroll.setVisibility(View.VISIBLE);
        updateToolbarTitle();
    }

    private void setupShowWeatherRow(int show) {
        FrameLayout row = (FrameLayout) findViewById(R.id.details_show_weather);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        String label = getResources().getString(R.string.details_weather_show_subject);
        nameText.setText(label);

        View toggleBtn = row.findViewById(R.id.toggle_btn);
        updateContentVisibility(show);

        // The controller starts from the stored flag and reports each new value to
        // onShowWeatherToggled.
        weatherToggle = new ToggleController(this, toggleBtn, show, this::onShowWeatherToggled);
    }

    /**
     * Stores the new flag first. On 1, it turns the weather view state on, then either prompts for
     * a location or fetches for the saved code and reloads data when that completes. On any other
     * value, it hides weather, calls setWeatherMode(1, false) and updates the quick tools. The
     * content rows follow the flag last.
     */
    private void onShowWeatherToggled(int newShow) {
        final AppPreferences settings = AppPreferences.getInstance(this);
        settings.putInt(SHOW_FLG_KEY, newShow);

        if (newShow == 1) {
            ViewStateManager.getInstance(this).setWeatherVisible(true);
            ViewStateManager.getInstance(this).setWeatherActive(true);

            String locationCode = WeatherSettingsStore.getInstance(this).getLocationCode();
            if (locationCode == null) {
                LocationGate.Prompt.show(this);
            } else {
                WeatherSettingsStore store = WeatherSettingsStore.getInstance(this);
                store.fetch(locationCode, FETCH_INTERVAL_MS, true, this::refreshWeatherData);
            }
        } else {
            ViewStateManager viewStateManager = ViewStateManager.getInstance(this);
            viewStateManager.setWeatherVisible(false);
            viewStateManager.setWeatherMode(1, false);
            QuickToolUpdater updater = new QuickToolUpdater(this);
            updater.update();
        }

        updateContentVisibility(newShow);
    }

    /**
     * 0 hides the content area; any other value shows it.
     */
    private void updateContentVisibility(int show) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.content_view);
        if (show == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every resume and after returning from notice settings, so both rows reflect changes
     * made outside this screen.
     */
    private void refreshNotificationRows() {
        setupNotificationSwitch();
        setupWeatherNotice();
    }

    /**
     * Without notification channel support, the row is hidden and nothing else is set. Otherwise
     * its three sub-lines show the weather channel's on/off state, vibration state and sound name,
     * read fresh on each call, and a tap opens that channel's system settings.
     */
    private void setupNotificationSwitch() {

        LinearLayout row = (LinearLayout) findViewById(R.id.details_notice_weather_switch);

        if (!NotificationChannelHelper.isSupported()) {
            row.setVisibility(View.GONE);
            return;
        }

        row.setVisibility(View.VISIBLE);

        final TextView nameText = (TextView) row.findViewById(R.id.details_subject_for_multi_text);
        final String label = getResources().getString(R.string.details_weather_show_subject_switch);

        nameText.setText(label);

        final TextView switchText = (TextView) row.findViewById(R.id.details_sub1);
        switchText.setVisibility(View.VISIBLE);

        if (NotificationChannelHelper.isChannelEnabled(this, "channel_id_1000_2000")) {
            switchText.setText(getString(R.string.notification_alarm_setting_switch, getString(R.string.label_on)));
        } else {
            switchText.setText(getString(R.string.notification_alarm_setting_switch, getString(R.string.label_off)));
        }

        final TextView vibText = (TextView) row.findViewById(R.id.details_sub2);
        vibText.setVisibility(View.VISIBLE);

        if (NotificationChannelHelper.isVibrationEnabled(this, "channel_id_1000_2000")) {
            vibText.setText(getString(R.string.notification_alarm_setting_vibration, getString(R.string.label_on)));
        } else {
            vibText.setText(getString(R.string.notification_alarm_setting_vibration, getString(R.string.label_off)));
        }

        final TextView soundText = (TextView) row.findViewById(R.id.details_sub3);
        soundText.setVisibility(View.VISIBLE);

        soundText.setText(getString(R.string.notification_alarm_setting_sound, NotificationChannelHelper.getSoundName(this, "channel_id_1000_2000")));

        row.setOnClickListener(this::onNotificationSwitchClicked);
    }

    private void onNotificationSwitchClicked(View ignored) {

        SmartSensorLogger.logExecute(SmartSensorEventManager.EXECUTE_DETAIL_SETTING.WEATHER_TEXT_CLICK);
        NotificationChannelHelper.openChannelSettings(this, "channel_id_1000_2000");
    }

    /**
     * The subtitle is made INVISIBLE, keeping its space, while the stored selection is read on a
     * new thread. On first setup the row has no click listener until the main-thread post in
     * loadNoticeAsync attaches one.
     */
    private void setupWeatherNotice() {
        LinearLayout row = (LinearLayout) findViewById(R.id.details_notice_weather);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        String label = getResources().getString(R.string.details_weather_notice_main_subject);
        nameText.setText(label);

        TextView subText = (TextView) row.findViewById(R.id.details_sub);
        subText.setVisibility(View.INVISIBLE);

        final Handler handler = new Handler(Looper.getMainLooper());
        Context ctx = this;
        Thread thread = new Thread(() -> loadNoticeAsync(ctx, handler, subText, row));
        thread.start();
    }

    private void loadNoticeAsync(Context ctx, Handler handler, TextView subText, LinearLayout row) {
        if (ctx == null) {
            return;
        }
        final AppPreferences settings = AppPreferences.getInstance(ctx);
        // -1 is the default when no notice has been stored. It is passed as is to
        // AlarmNotices.getNoticeText.
        final int selected = settings.getInt("settings_weather_notice", -1);

        handler.post(() -> showNoticeText(ctx, subText, row, selected));
    }

    /**
     * Runs on the main thread through the handler that setupWeatherNotice built on the main
     * looper.
     */
    private void showNoticeText(Context ctx, TextView subText, LinearLayout row, int selected) {
        if (ctx == null || subText == null || row == null) {
            return;
        }
        subText.setVisibility(View.VISIBLE);
        subText.setText(AlarmNotices.getNoticeText(ctx, selected));
        row.setOnClickListener(this::onNoticeClicked);
    }

    private void onNoticeClicked(View ignored) {
        openNoticeSettings();
    }

    /**
     * If channels are supported and the weather channel is off, the channel-off dialog is shown
     * instead of the notice settings. Otherwise AlarmNotificationChecker.ensureEnabled runs and
     * calls onNoticeSettingsReturned afterwards.
     */
    private void openNoticeSettings() {

        if (NotificationChannelHelper.isSupported() && !NotificationChannelHelper.isChannelEnabled(this, "channel_id_1000_2000")) {

            String message = getString(R.string.notification_channel_off_setting_weather);

            NotificationChannelDialogs.showChannelOffDialog(this, message, this::onChannelOffConfirmed,
                    SmartSensorEventManager.EXECUTE_DETAIL_SETTING.WEATHER_OFF_DIALOG_SHOW);
            return;
        }

        AlarmNotificationChecker.ensureEnabled(this, this::onNoticeSettingsReturned);
    }

    private void onChannelOffConfirmed() {

        SmartSensorLogger.logExecute(SmartSensorEventManager.EXECUTE_DETAIL_SETTING.WEATHER_OFF_DIALOG_CLICK);
        NotificationChannelHelper.disableChannel(this, "channel_id_1000_2000");
    }

    /**
     * Resets the stored notice, then rebuilds both notification rows so they show the new state.
     */
    private void onNoticeSettingsReturned() {
        AlarmNotices.resetNotice(this);
        refreshNotificationRows();
    }

    /**
     * Runs on the main thread after a full weather load. It writes 1 only when the flag was 0, and
     * syncs the toggle only if it exists. It then turns the weather view state on, requests a
     * fetch for the saved code without a callback, and logs the first-show event.
     */
    private void enableWeatherShow() {
        if (AppPreferences.getInstance(this).getInt(SHOW_FLG_KEY, 0) == 0) {
            AppPreferences.getInstance(this).putInt(SHOW_FLG_KEY, 1);

            if (weatherToggle != null) {
                weatherToggle.update();
            }
        }

        final ViewStateManager viewStateManager = ViewStateManager.getInstance(this);
        viewStateManager.setWeatherVisible(true);
        viewStateManager.setWeatherActive(true);

        final WeatherSettingsStore store = WeatherSettingsStore.getInstance(this);
        final String locationCode = store.getLocationCode();
        store.fetch(locationCode, FETCH_INTERVAL_MS, true, null);

        logWeatherShow();
    }

    /**
     * Builds one row per prefecture from the repository, and a null list leaves the container
     * empty. removeAllViews clears any previous rows first, so a second call does not duplicate
     * them.
     */
    private void loadPrefList() {
        prefScroll = (ScrollView) findViewById(R.id.content_pref_scroll);
        LinearLayout content = (LinearLayout) findViewById(R.id.content_pref);

        content.setOnClickListener(WeatherSettingsActivity::noOpViewB);
        content.removeAllViews();

        WeatherRepository repo = WeatherRepository.getInstance(this);
        ArrayList<WeatherRepository.Region> prefs = repo.getPrefectures();
        if (prefs != null) {
            for (int i = 0; i < prefs.size(); i++) {
                final WeatherRepository.Region pref = prefs.get(i);
                View row = createPrefRow(pref);
                content.addView(row);
            }
        }
    }

    /**
     * The row is inflated with a null parent, so its layout params come from addView. Only the
     * content_main child is clickable, not the whole row.
     */
    private View createPrefRow(WeatherRepository.Region pref) {
        final String prefName = pref.getName();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_details_def, null);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        nameText.setText(prefName);

        LinearLayout mainContent = (LinearLayout) row.findViewById(R.id.content_main);
        mainContent.setOnClickListener(v -> onPrefClicked(pref, v));
        return row;
    }

    /**
     * Visibility changes come before updateToolbarTitle, because the title is chosen from which
     * list is visible.
     */
    private void onPrefClicked(WeatherRepository.Region pref, View ignored) {
        prefScroll.setVisibility(View.GONE);
        showCityList(pref);
        updateToolbarTitle();
    }

    /**
     * cityScroll is assigned only here, so it stays null until the first prefecture is picked. The
     * back handling and updateToolbarTitle check for that. The list is rebuilt from scratch for
     * each prefecture.
     */
    private void showCityList(WeatherRepository.Region pref) {
        cityScroll = (ScrollView) findViewById(R.id.content_city_scroll);
        LinearLayout content = (LinearLayout) findViewById(R.id.content_city);
        content.removeAllViews();

        content.setOnClickListener(WeatherSettingsActivity::noOpViewA);

        WeatherRepository repo = WeatherRepository.getInstance(this);
        ArrayList<WeatherRepository.Region> cities = repo.getCities(pref.getCode());
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                final WeatherRepository.Region city = cities.get(i);
                View row = createCityRow(city, pref);
                content.addView(row);
            }
        }
        cityScroll.setVisibility(View.VISIBLE);
    }

    private View createCityRow(WeatherRepository.Region city, WeatherRepository.Region pref) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_details_def, null);
        TextView nameText = (TextView) row.findViewById(R.id.details_subject);
        nameText.setText(city.getName());

        LinearLayout mainContent = (LinearLayout) row.findViewById(R.id.content_main);
        mainContent.setOnClickListener(v -> onCityClicked(city, pref, v));
        return row;
    }

    /**
     * Tutorial mode defers saving to the confirmation dialog. Otherwise the prefecture name and
     * city code are saved at once, the city list closes, the locale row refreshes, and a
     * background weather load starts. The first-show event is logged on either path when the show
     * count is 0.
     */
    private void onCityClicked(WeatherRepository.Region city, WeatherRepository.Region pref, View ignored) {
        if (fromTutorial) {
            showCityConfirmDialog(city, pref);
        } else {
            String prefName = pref.getName();
            saveLocation(prefName, city.getCode());

            cityScroll.setVisibility(View.GONE);
            setupLocaleRow();
            refreshWeatherData();
            updateToolbarTitle();
        }

        int showCount = AppPreferences.getWeatherFirstShowCount(this);
        if (showCount == 0) {
            mSsClient.logEvent(Event.WEATHER_F_SHOW);
        }
    }

    /**
     * Shows the progress dialog on the calling main thread, then runs the location load on a new
     * thread. Whichever callback ends the load is responsible for dismissing the dialog.
     */
    private void fetchWeatherLocation() {
        showProgressDialog();
        WeatherSettingsActivity activity = this;
        Thread thread = new Thread(activity::resolveLocation);
        thread.start();
    }

    /**
     * On success, this goes straight to refreshWeatherData, which starts yet another thread. The
     * three error callbacks post their dialog or toast to the main thread, and only while the
     * activity is not finishing.
     */
    private void resolveLocation() {
        final WeatherRepository repo = WeatherRepository.getInstance(this);
        repo.load(new WeatherRepository.LoadListener() {
            @Override
            public void onLocationResolved() {
                refreshWeatherData();
            }

            @Override
            public void onRetryableError() {
                boolean ok = mainHandler != null && !isFinishing();
                if (ok) {
                    mainHandler.post(this::showRetryDialog);
                }
            }

            // Confirming restarts the whole fetch, including a fresh progress dialog.
            private void showRetryDialog() {
                dismissProgressDialog();
                LocationDialogs.showRetryDialog(WeatherSettingsActivity.this, new LocationDialogs.Callback() {
                    @Override
                     public void onConfirm() {
                        fetchWeatherLocation();
                    }

                    @Override
                    public void onCancel() {
                        // nothing
                    }
                });
            }

            @Override
            public void onLocationServiceOff() {
                boolean ok = mainHandler != null && !isFinishing();
                if (ok) {
                    mainHandler.post(this::showLocationSettingsDialog);
                }
            }

            // Confirming opens the system location source settings. Nothing here retries the fetch
            // on return.
            private void showLocationSettingsDialog() {
                dismissProgressDialog();
                LocationDialogs.showLocationSettingsDialog(WeatherSettingsActivity.this, new LocationDialogs.Callback() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                        // nothing
                    }
                });
            }

            @Override
            public void onNetworkError() {
                boolean ok = mainHandler != null && !isFinishing();
                if (ok) {
                    mainHandler.post(this::showNetworkErrorToast);
                }
            }

            // Dismisses the progress dialog and shows a long toast. The user must tap the GPS row
            // again to retry.
            private void showNetworkErrorToast() {
                dismissProgressDialog();
                String errMsg = getResources().getString(R.string.network_weather_error_text);
                Toast.makeText(WeatherSettingsActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void refreshWeatherData() {
        Thread thread = new Thread(this::loadWeatherData);
        thread.start();
    }

    /**
     * Every listener outcome dismisses the progress dialog. A full load passes the results to the
     * view state, then posts setupLocaleRow and enableWeatherShow to the main thread because both
     * touch views.
     */
    private void loadWeatherData() {
        final WeatherSettingsStore store = WeatherSettingsStore.getInstance(this);
        String locCode = store.getLocationCode();
        WeatherSettingsStore.Listener listener = new WeatherSettingsStore.Listener() {
            @Override
            public void onLoaded(WeatherData[] results) {
                dismissProgressDialog();
                final ViewStateManager viewState = ViewStateManager.getInstance(WeatherSettingsActivity.this);
                viewState.showWeather(results);

                if (mainHandler != null) {
                    mainHandler.post(this::finishLoad);
                }
            }

            private void finishLoad() {
                setupLocaleRow();
                enableWeatherShow();
            }

            @Override
            public void onItemLoaded(WeatherData item) {
                dismissProgressDialog();
            }

            @Override
            public void onError(WeatherError err) {
                dismissProgressDialog();
            }
        };
        store.fetch(locCode, listener, FETCH_INTERVAL_MS, false, 7);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Leaving the screen dismisses any progress dialog, resets the repository and updates the
     * widgets.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        WeatherRepository.getInstance(this).reset();
        WidgetUpdater.updateWidgets(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Notification rows are rebuilt on each resume, so channel changes made in system settings
     * show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSsClient.start();
        presenter.resume();

        refreshNotificationRows();
    }

    /**
     * The back key follows the same levels as handleBackPress and is always consumed. Other keys
     * return false here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityScroll != null && cityScroll.getVisibility() == View.VISIBLE) {
                prefScroll.setVisibility(View.VISIBLE);
                cityScroll.setVisibility(View.GONE);
                updateToolbarTitle();
                return true;
            }
            if (prefScroll != null && prefScroll.getVisibility() == View.VISIBLE) {
                if (fromTutorial) {
                    finish();
                } else {
                    prefScroll.setVisibility(View.GONE);
                    updateToolbarTitle();
                }
                return true;
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * For code 1, a denial with the rationale now due offers the rationale dialog, which retries
     * with code 2. A denial with no rationale now, and none before the request, shows the dialog
     * that links to app settings. A denial with a rationale before but not after shows nothing.
     * For code 2, only a grant acts.
     */
    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perms, int[] grants) {
        switch(reqCode) {
            case PERM_ACCESS_LOCATION:
                if (PermissionUtils.isGranted(grants)) {
                    SmartSensorLogger.logExecute(SmartSensorEventManager.EXECUTE_DETAIL_SETTING.WEATHER_CLICK_AND_GRANTED);
                    fetchWeatherLocation();
                } else {
                    boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (show) {
                        PermissionDialogs.showRationaleDialog(this, this::requestCoarseAndFineLocation, WeatherSettingsActivity::noOpDialogNeutral, R.string.permission_location_message);
                    } else if (!locationRationaleShown) {
                        PermissionDialogs.showNeverAskAgainDialog(this, this::openAppPermissionSettings, WeatherSettingsActivity::noOpDialogCancel, R.string.permission_location_message_never_ask_again);
                    }
                }
                break;
            case PERM_ACCESS_LOCATION2:
                if (PermissionUtils.isGranted(grants)) {
                    SmartSensorLogger.logExecute(SmartSensorEventManager.EXECUTE_DETAIL_SETTING.WEATHER_CLICK_AND_GRANTED);
                    fetchWeatherLocation();
                }
                break;
            default:
                break;
        }
    }

    private void requestCoarseAndFineLocation() {
        String[] permissionList = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityCompat.requestPermissions(this, permissionList, PERM_ACCESS_LOCATION2);
    }

    private void openAppPermissionSettings() {
        PermissionUtils.openAppSettings(this);
    }

    /**
     * Looks up the dialog by tag first, so repeated calls, such as retries, never stack a second
     * dialog.
     */
    private void showProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "tag_progress_dialog";
        ProgressDialogFragment dialog = (ProgressDialogFragment) fm.findFragmentByTag(tag);
        if (dialog == null) {
            final ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            String msg = getString(R.string.label_weather_progress);
            builder.setMessage(msg);
            dialog = builder.build();
            dialog.show(getSupportFragmentManager(), tag);
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after state is saved, such as from onPause or late
     * load callbacks, without throwing. With no dialog present, it does nothing.
     */
    private void dismissProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "tag_progress_dialog";
        ProgressDialogFragment dialog = (ProgressDialogFragment) fm.findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The city list is checked before the prefecture list, and the main title is the fallback. It
     * must be called after every visibility change to the two lists.
     */
    private void updateToolbarTitle() {
        TextView titleText = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        String title = null;
        if (cityScroll != null && cityScroll.getVisibility() == View.VISIBLE) {
            title = getResources().getString(R.string.details_weather_pref_subject);
        } else if (prefScroll != null && prefScroll.getVisibility() == View.VISIBLE) {
            title = getResources().getString(R.string.details_weather_city_subject);
        } else {
            title = getResources().getString(R.string.details_weather_subject);
        }
        titleText.setText(title);
    }

    private void logWeatherShow() {
        int showCount = AppPreferences.getWeatherFirstShowCount(this);
        if (showCount == 0) {
            mSsClient.logEvent(Event.WEATH_F_SHOW);
        }
    }

    /**
     * The repository builds the message from the city code and prefecture name. Only OK continues
     * to finishCitySelection; nothing is saved otherwise.
     */
    private void showCityConfirmDialog(WeatherRepository.Region city, WeatherRepository.Region pref) {
        WeatherRepository repo = WeatherRepository.getInstance(this);
        String msg = repo.getConfirmMessage(city.getCode(), pref.getName());
        WeatherSettingsActivity activity = this;
        Runnable onOk = () -> activity.finishCitySelection(pref, city);
        WeatherConfirmDialog.show(this, onOk, msg);

    }

    /**
     * Logs the selection, saves the location, marks weather as shown and starts a fetch for the
     * stored code. It then opens the tutorial's weather step and finishes this activity.
     */
    private void finishCitySelection(WeatherRepository.Region pref, WeatherRepository.Region city) {
        Event evt = Event.WEATHER_BTN;
        mSsClient.logEvent(evt);
        SmartSensorLogger.logExecute(SmartSensorEventManager.EXECUTE_TUTORIAL.WEATHER_SELECT_AREA);
        logWeatherShow();

        String prefName = pref.getName();
        String cityCode = city.getCode();
        saveLocation(prefName, cityCode);
        markWeatherShown();

        WeatherSettingsStore store = WeatherSettingsStore.getInstance(this);
        String locCode = store.getLocationCode();
        store.fetch(locCode, FETCH_INTERVAL_MS, true, null);

        Intent intent = TutorialActivity.newWeatherIntent(this);
        startActivity(intent);
        finish();
    }

    /**
     * Prefecture name and city code are written as two separate entries under "pref_name" and
     * "code".
     */
    private void saveLocation(String prefName, String cityCode) {
        WeatherSettingsStore.getInstance(this).save("pref_name", prefName);
        WeatherSettingsStore.getInstance(this).save("code", cityCode);
    }

    /**
     * Sets the same weather view state as enableWeatherShow, but writes the flag unconditionally
     * and leaves the toggle alone, since the activity finishes right after.
     */
    private void markWeatherShown() {
        ViewStateManager vsm = ViewStateManager.getInstance(this);
        vsm.setWeatherVisible(true);
        vsm.setWeatherActive(true);
        AppPreferences.getInstance(this).putInt(SHOW_FLG_KEY, 1);
    }
}

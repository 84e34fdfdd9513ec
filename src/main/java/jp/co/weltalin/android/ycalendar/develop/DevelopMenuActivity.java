/*
 * Builds a developer menu in which each row of the activity_setting_menu layout gets a label and a
 * debug action. onCreate sets the layout and toolbar, then setupAllRows calls one setup method per
 * group of rows. Each setup method finds its rows by id, sets the settingmenu_text label, and
 * attaches either a click handler or a ToggleView whose 0/1 callback writes a stored setting. The
 * handlers open other debug screens, inject fake push intents into the push services, post test
 * notifications, flip login, sync, cache and ad flags, or reset stored keys. The activity keeps no
 * fields; everything it reads and writes comes from objects obtained per call, many through
 * getInstance.
 */
package jp.co.weltalin.android.ycalendar.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.assist2.ActionAssistBucketProvider;
import app.alarm.ReminderNotifier;
import app.alarm.WeatherNotifier;
import app.calendar.api.SyncController;
import app.calendar.bulk.SyncManager;
import app.calendar.info.CalendarInfoCache;
import app.calendar.info.CalendarInfoData;
import app.calendar.info.UpdateDialog;
import app.notification.NotificationChannels;
import app.notification.NotificationPoster;
import app.push2.PushServiceBase;
import app.stamp2.SettingManager;
import app.ui.DeveloperPrefs;
import app.ui.MessageDialogs;
import app.util.JsonData;
import alarm.BatchRemindTime;
import calendar2.CalendarStateManager;
import calendar2.ToggleView;
import keystore.KeyStore2;
import cybevio.CybevioLoginListener;
import cybevio.CybevioManager;
import fenbetia.MigrationNotificationScheduler;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.PushManager;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.data.source.api.taltavio.TaltavioExperimentWrapper;
import jp.co.weltalin.android.ycalendar.develop.externaldb.DevelopExternalDbActivity;
import jp.co.weltalin.android.ycalendar.develop.sync.DevelopSyncActivity;
import jp.co.weltalin.android.ycalendar.keystore.RecoveryActivity;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.presentation.develop.DevelopDiaryRegisterActivity;
import jp.co.weltalin.android.ycalendar.presentation.develop.DevelopGoogleScheduleRegisterActivity;
import jp.co.weltalin.android.ycalendar.presentation.develop.DevelopWebViewActivity;
import jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialActivity;
import jp.co.weltalin.android.ycalendar.presentation.yjappcalendar.YjAppCalendarMigrationActivity;
import jp.co.weltalin.android.ycalendar.service.ApppkgcalPushPFService;
import jp.co.weltalin.android.ycalendar.service.SilentPushPFService;
import jp.co.weltalin.android.ycalendar.setting.FAQSettingsActivity;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;
import jp.co.weltalin.pushpf.util.PushException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 開発用のメニュー
 */
public class DevelopMenuActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupAllRows runs, because every setup method looks
        // up its rows with findViewById and casts the result straight to LinearLayout, which needs
        // the inflated layout to be in place.
        setContentView(R.layout.activity_setting_menu);

        // タイトル
        String title = getResources().getString(R.string.setting_develop);
        setToolbar(title);

        // 戻るボタン
        setBackBtn();

        setupAllRows();
    }

    /**
     * Calls each row-setup method once while the screen is built. Each method touches only its own
     * row ids and reads the current stored values, so every toggle shows the state as it was when
     * the screen was created.
     */
    private void setupAllRows() {
        setupSyncDevRow();
        setupExternalDbRow();
        setupEventRow();
        setupLoginRows();
        setupKeystoreRow();
        setupTutorialRows();
        setupDebugScreenRows();
        setupPlatformRow();
        setupAccountRows();
        setupCacheRow();
        setupAccountInfoRow();
        setupFirstFlagRow();
        setupSecondFlagRow();
        setupPushRows();
        setupSyncRows();
        setupAnnouncementRow();
        setupTriggerRows();
        setupDialogRow();
        setupPreviewRow();
        setupTopicRow();
        setupGuideRow();
        setupSettingRows();
        setupFaqRow();
        setupGoogleRow();
        setupEventRegistRow();
        setupDiaryRow();
        setupRecoveryRows();
        setupLoginRefreshRow();
        setupTaltavioRow();
        setupReservedRow();
    }

    /**
     * Most simple rows follow this pattern: find the LinearLayout by id, set its settingmenu_text
     * child to a string resource, and bind a method reference as the click listener. Adding a row
     * means adding its id to the layout and a matching setup call in setupAllRows.
     */
    private void setupSyncDevRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_sync_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.sync_dev));
        row.setOnClickListener(this::openSyncDebug);
    }

    private void openSyncDebug(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopSyncActivity.class);
        startActivity(intent);
    }

    private void setupExternalDbRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_external_db_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.external_db_dev));
        row.setOnClickListener(this::openExternalDb);
    }

    private void openExternalDb(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopExternalDbActivity.class);
        startActivity(intent);
    }

    private void setupEventRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_event_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.event_dev));
        row.setOnClickListener(this::openEventRegist);
    }

    private void openEventRegist(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopEventRegistActivity.class);
        startActivity(intent);
    }

    /**
     * Wires nine rows for login, token state and login web pages. One local variable is reused for
     * each lookup, and each listener is a method reference, so reassigning the variable does not
     * affect listeners that are already bound.
     */
    private void setupLoginRows() {
        LinearLayout button = (LinearLayout) findViewById(R.id.develop_login_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.login_dev));
        button.setOnClickListener(this::startLoginFlow);

        button = (LinearLayout) findViewById(R.id.develop_logged_in_flag_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.logged_in_flag_dev));
        button.setOnClickListener(this::enableLoggedInFlag);

        button = (LinearLayout) findViewById(R.id.develop_check_migration_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.check_migration_status));
        button.setOnClickListener(this::checkMigrationStatus);

        button = (LinearLayout) findViewById(R.id.develop_refresh_token_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.refresh_token));
        button.setOnClickListener(this::refreshToken);

        button = (LinearLayout) findViewById(R.id.develop_token_version_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.token_version));
        button.setOnClickListener(this::showTokenVersion);

        button = (LinearLayout) findViewById(R.id.develop_token_toggle_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.flag_toggle));
        button.setOnClickListener(this::toggleReauthRequired);

        button = (LinearLayout) findViewById(R.id.develop_webview_session_expire);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.session_expire));
        button.setOnClickListener(this::openSessionExpireWebView);

        button = (LinearLayout) findViewById(R.id.develop_webview_idle_timeout);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.idle_timeout));
        button.setOnClickListener(this::openIdleTimeoutWebView);

        button = (LinearLayout) findViewById(R.id.develop_login_cookie_checker);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.login_cookie_checker));
        button.setOnClickListener(this::openCookieChecker);
    }

    /**
     * Starts the account-selection login for a result with request code 401. This activity serves
     * both as the context for the manager and as the caller that receives the result.
     */
    private void startLoginFlow(View v) {
        // ログイン
        CybevioManager.getInstance(DevelopMenuActivity.this).getLoginManager().startSelectAccountLoginForResult(DevelopMenuActivity.this, 401);
    }

    /**
     * Only writes the stored logged-in flag as true. No login takes place.
     */
    private void enableLoggedInFlag(View v) {
        CalendarPreferences.getInstance(this).setLoggedIn(true);
    }

    private void checkMigrationStatus(View v) {
        try {
            // The try block covers only exceptions thrown while the asynchronous refresh is being
            // started. The outcome arrives later as a string passed to showMigrationResult. Any
            // exception thrown during the start is shown as a short toast with its message, and
            // its stack trace is printed.
            CybevioManager.getInstance(DevelopMenuActivity.this).refreshTokenAsync(this::showMigrationResult);
        } catch (Exception e) {
            Toast.makeText(this, "exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Maps each known result code to a long toast. The string literal is the receiver of equals,
     * so a null result is handled without a crash and falls through to the generic error text. For
     * example, "NETWORK" shows NETWORK ERROR, while an unknown "FOO" shows the fallback.
     */
    private void showMigrationResult(String result) {
        if ("SUCCESS".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "SUCCESS", Toast.LENGTH_LONG).show();
        } else if ("EXPIRED".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "NEED RELOGIN(EXPIRED)", Toast.LENGTH_LONG).show();
        } else if ("MIGRATE_V2_TOKEN_ERROR_ISSUE_REFRESH_TOKEN".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "NEED RELOGIN(V2 MIGRATE Exception)", Toast.LENGTH_LONG).show();
        } else if ("NETWORK".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "NETWORK ERROR", Toast.LENGTH_LONG).show();
        } else if ("TOKENEXCEPTION".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "TOKEN ERROR", Toast.LENGTH_LONG).show();
        } else if ("MIGRATE_V2_TOKEN_ERROR".equals(result)) {
            Toast.makeText(DevelopMenuActivity.this, "V2 MIGRATE ERROR", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DevelopMenuActivity.this, "その他のエラー", Toast.LENGTH_LONG).show();
        }
    }

    private void refreshToken(View v) {
        CybevioManager.getInstance(DevelopMenuActivity.this).onSessionCleared();
    }

    private void showTokenVersion(View v) {
        // Both flags come from the same manager instance. loggedIn is shown only when login is
        // available; otherwise a dash is shown.
        boolean loginAvailable = CybevioManager.getInstance(DevelopMenuActivity.this).isLoginAvailable();
        boolean loggedIn = CybevioManager.getInstance(DevelopMenuActivity.this).isLoggedIn();
        // The (Object) cast lets the conditional combine a boolean and a String. The boolean is
        // boxed and then concatenated as true or false.
        Toast.makeText(DevelopMenuActivity.this, "isV2Token: " + (loginAvailable ? (Object) loggedIn : "-") , Toast.LENGTH_SHORT).show();
    }

    private void toggleReauthRequired(View v) {
        SyncController syncController = AppComponentFactory.createEventRepository(getApplicationContext());
        // next is the inverse of the current isSyncPending value and is written through
        // setSyncEnabled. For example, when pending is true, false is written and the toast shows
        // false.
        boolean next = syncController.isSyncPending() ? false : true;
        syncController.setSyncEnabled(next);
        Toast.makeText(DevelopMenuActivity.this, "再認証要求の状態: " + next, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each of the three web rows opens DevelopWebViewActivity on a fixed login URL and then
     * repeats that URL in a short toast.
     */
    private void openSessionExpireWebView(View v) {
        Intent intent = DevelopWebViewActivity.createIntent(DevelopMenuActivity.this, "https://login.example/config/expire");
        startActivity(intent);
        Toast.makeText(DevelopMenuActivity.this, "https://login.example/config/expire", Toast.LENGTH_SHORT).show();
    }

    private void openIdleTimeoutWebView(View v) {
        Intent intent = DevelopWebViewActivity.createIntent(DevelopMenuActivity.this, "https://login.example/config/expire?.type=overIdleTime");
        startActivity(intent);
        Toast.makeText(DevelopMenuActivity.this, "https://login.example/config/expire?.type=overIdleTime", Toast.LENGTH_SHORT).show();
    }

    private void openCookieChecker(View v) {
        Intent intent = DevelopWebViewActivity.createIntent(DevelopMenuActivity.this, "https://login.example/cookieChecker/index");
        startActivity(intent);
        Toast.makeText(DevelopMenuActivity.this, "https://login.example/cookieChecker/index", Toast.LENGTH_SHORT).show();
    }

    private void setupKeystoreRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_keystore_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.keystore_dev));
        row.setOnClickListener(this::openKeystore);
    }

    private void openKeystore(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopKeystoreActivity.class);
        startActivity(intent);
    }

    private void setupTutorialRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_tutorial_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.tutorial_dev));
        row.setOnClickListener(this::openTutorial);

        row = (LinearLayout) findViewById(R.id.develop_yjmigration_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.yj_schedule_migration_dev));
        row.setOnClickListener(this::openYjMigration);
    }

    private void openTutorial(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, TutorialActivity.class);
        startActivity(intent);
        // finish() closes the menu after the tutorial is launched, so backing out of the tutorial
        // does not return here. The migration row below does the same.
        finish();
    }

    private void openYjMigration(View v) {
        startActivity(YjAppCalendarMigrationActivity.createIntent(this));
        finish();
    }

    /**
     * Three rows open UpdateDialog with the fixed screen codes 104, 110 and 136, so each variant
     * can be shown on demand without its normal trigger.
     */
    private void setupDebugScreenRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_screen_104_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.screen_code_104_dev));
        row.setOnClickListener(this::openScreenCode104);

        row = (LinearLayout) findViewById(R.id.develop_screen_110_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.screen_code_110_dev));
        row.setOnClickListener(this::openScreenCode110);

        row = (LinearLayout) findViewById(R.id.develop_screen_136_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.screen_code_136_dev));
        row.setOnClickListener(this::openScreenCode136);
    }

    private void openScreenCode104(View v) {
        UpdateDialog.showUpdateDialog(DevelopMenuActivity.this, 104);
    }

    private void openScreenCode110(View v) {
        UpdateDialog.showUpdateDialog(DevelopMenuActivity.this, 110);
    }

    private void openScreenCode136(View v) {
        UpdateDialog.showUpdateDialog(DevelopMenuActivity.this, 136);
    }

    private void setupPlatformRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_platform_reset_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.platform_reset_dev));
        row.setOnClickListener(this::resetAccountState);
    }

    private void resetAccountState(View v) {
        // Sets the sync GUID held by a freshly created event repository to null.
        AppComponentFactory.createEventRepository(this.getApplicationContext()).setSyncGuid(null);
    }

    private void setupAccountRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_account_0_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.account_status));
        row.setOnClickListener(this::showLoginStatus);

        row = (LinearLayout) findViewById(R.id.develop_account_1_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.account_reset_banner));
        row.setOnClickListener(this::clearLinkageBanners);

        row = (LinearLayout) findViewById(R.id.develop_account_2_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.account_edit_shared_prefs));
        row.setOnClickListener(this::openLinkageDeliveryPrefs);
    }

    private void showLoginStatus(View v) {
        StringBuffer buf = new StringBuffer();
        // Produces one line of the form login_status:<value>, using SyncManager's login status for
        // this activity, and shows it in a message dialog.
        buf.append("login_status").append(":")
                .append(SyncManager.getLoginStatus(DevelopMenuActivity.this));
        MessageDialogs.showMessage(DevelopMenuActivity.this, buf.toString());
    }

    private void clearLinkageBanners(View v) {
        CalendarPreferences prefs = CalendarPreferences.getInstance(this);
        // Deletes both linkage banner display keys from CalendarPreferences. No other stored value
        // is touched.
        prefs.removeKey("LINKAGE_BANNER_DISPLAY_KEY_YAMATO");
        prefs.removeKey("LINKAGE_BANNER_DISPLAY_KEY_MAIL");
    }

    private void openLinkageDeliveryPrefs(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopSharedPreferencesLinkageDeliveryActivity.class);
        startActivity(intent);
    }

    private void setupCacheRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_reload_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.pref_cache_reload));
        row.setOnClickListener(this::refreshCachedData);
    }

    private void refreshCachedData(View view) {
        CalendarInfoCache cache = CalendarInfoCache.getInstance(DevelopMenuActivity.this);
        // The cache is cleared first and then asked to load. The ResultCallback passed in has
        // empty onLoaded and onFailure bodies, so this row gives no visible feedback on either
        // outcome.
        cache.clearCache();
        cache.load(new ResultCallback(this));
    }

    private void setupAccountInfoRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_show_account_info_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.pref_show_account_info));
        row.setOnClickListener(this::showAccountInfo);
    }

    private void showAccountInfo(View v) {
        CalendarInfoCache cache = CalendarInfoCache.getInstance(DevelopMenuActivity.this);
        JsonData data = cache.getCachedInfo();
        StringBuffer buffer = new StringBuffer();
        // When nothing is cached, a fixed no-information message is shown. Otherwise the raw
        // source text of the cached JSON is shown unchanged.
        buffer.append(data == null?"情報がありません":data.getSource());
        MessageDialogs.showMessage(DevelopMenuActivity.this, buffer.toString());
    }

    private void setupFirstFlagRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_first_stop_ad_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.first_stop));
        View toggle = row.findViewById(R.id.toggle_view);
        CalendarInfoCache cache = CalendarInfoCache.getInstance(DevelopMenuActivity.this);
        // The toggle's starting position is read from the cached info at setup time and starts off
        // when nothing is cached. The lambda captures this same data object, so the toggle writes
        // into the cached instance read here.
        CalendarInfoData data = cache.getCachedInfo();
        boolean isOn = false;
        if (data != null) {
            isOn = data.isEventEmergency();
        }
        new ToggleView(DevelopMenuActivity.this, toggle, isOn ? 1 : 0,
                on -> applyFirstFlag(data, on));
    }

    private static void applyFirstFlag(final CalendarInfoData data, int on) {
        // ToggleView reports an int. Only 1 counts as on, so any other value clears the event
        // emergency flag. applySecondFlag follows the same rule for the linkage flag.
        data.setEventEmergency(on == 1);
    }

    private void setupSecondFlagRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_second_stop_ad_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.second_stop));
        View toggle = row.findViewById(R.id.toggle_view);
        CalendarInfoCache cache = CalendarInfoCache.getInstance(DevelopMenuActivity.this);
        CalendarInfoData data = cache.getCachedInfo();
        boolean isOn = false;
        if (data != null) {
            isOn = data.isLinkageEmergency();
        }
        new ToggleView(DevelopMenuActivity.this, toggle, isOn ? 1 : 0,
                on -> applySecondFlag(data, on));
    }

    private static void applySecondFlag(final CalendarInfoData data, int on) {
        data.setLinkageEmergency(on == 1);
    }

    /**
     * Wires eight push rows. One fetches topic states, two unsubscribe or resync tags through
     * PushManager, four inject fake push intents into SilentPushPFService, and one sends a test
     * push to ApppkgcalPushPFService.
     */
    private void setupPushRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_topic_id_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.topic_id_dev));
        row.setOnClickListener(this::fetchTopicId);

        row = (LinearLayout) findViewById(R.id.develop_tag_remove_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.tag_remove_dev));
        // The static handlers are bound as DevelopMenuActivity::name. They still fit the click
        // listener because they take only the View.
        row.setOnClickListener(DevelopMenuActivity::unsubscribeAllTopics);

        row = (LinearLayout) findViewById(R.id.develop_tag_add_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.tag_add_dev));
        row.setOnClickListener(DevelopMenuActivity::resubscribeTopics);

        row = (LinearLayout) findViewById(R.id.develop_push_shared_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.push_shared_dev));
        row.setOnClickListener(this::sendSilentPushShared);

        row = (LinearLayout) findViewById(R.id.develop_push_linkage_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.push_linkage_dev));
        row.setOnClickListener(this::sendLinkageDeliveryNotice);

        row = (LinearLayout) findViewById(R.id.develop_push_linkage_mail_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.push_linkage_mail_dev));
        row.setOnClickListener(this::sendYmailLinkageNotice);

        row = (LinearLayout) findViewById(R.id.develop_push_unsynced_row);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.push_unsynced_dev));
        row.setOnClickListener(this::sendSilentPushUnsyncedNotice);

        row = (LinearLayout)findViewById(R.id.develop_sendTestPush);
        ((TextView)row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.test_push_dev));
        row.setOnClickListener(this::sendTestPush);

    }

    /**
     * Groups four toggle rows: sync_put in DeveloperPrefs, sync notification and show-deleted in
     * SettingManager, and finish-ad-every-time in CalendarPreferences.
     */
    private void setupSyncRows() {
        setupSyncPutRow();
        setupSyncNotifyRow();
        setupShowDeletedRow();
        setupCalendarRow();
    }

    private void setupAnnouncementRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_show_notice);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.show_announcement));
        row.setOnClickListener(this::showShareDialog);
    }

    private void setupTriggerRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_trigger_today_notification);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.trigger_today_notification));
        row.setOnClickListener(this::triggerTodayNotification);

        row = (LinearLayout) findViewById(R.id.develop_trigger_previous_day_notification);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.trigger_previous_day_notification));
        row.setOnClickListener(this::triggerPreviousDayNotification);
    }

    private void setupDialogRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_show_notification_test_dialog);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.show_notification_test_dialog));
        // The dialog is built once here and reused on every click. Both dialog buttons clear the
        // two text fields before dismissing, so each time it is shown through a button-closed
        // cycle it starts empty.
        AlertDialog dialog = createInputDialog(DevelopMenuActivity.this);
        row.setOnClickListener(view -> showDialog(dialog, view));
    }

    private void setupPreviewRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_preview_menu);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.preview_dev));
        row.setOnClickListener(this::runPreviewSync);
    }

    private void setupTopicRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_topic_reset_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.topic_reset_dev));
        row.setOnClickListener(this::runSyncOff);
    }

    private void setupGuideRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_guide_reset_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.guide_reset_dev));
        row.setOnClickListener(this::resetGuideFlags);
    }

    /**
     * The first two rows are toggles that write CalendarPreferences directly. The third row has no
     * toggle: it shows the current option label in set_height_val and opens DevelopOptionPicker
     * when clicked.
     */
    private void setupSettingRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_home_flg_a_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.homeflag_a_dev));
        View toggle = row.findViewById(R.id.toggle_view);
        boolean isOn = CalendarPreferences.getInstance(this).isLoggedIn() ? true:false;
        new ToggleView(this, toggle, isOn ? 1 : 0,
                on -> setLoggedInPreference(on));

        row = (LinearLayout) findViewById(R.id.develop_home_flg_b_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.homeflag_b_dev));
        toggle = row.findViewById(R.id.toggle_view);
        // The sync toggle starts from isSyncEnabled. Its callback both stores the new value and
        // starts the legacy sync, as setSyncEnabledAndRun shows.
        isOn = CalendarPreferences.getInstance(this).isSyncEnabled() ? true:false;
        new ToggleView(this, toggle, isOn ? 1 : 0,
                on -> setSyncEnabledAndRun(on));

        row = (LinearLayout) findViewById(R.id.develop_home_flg_c_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.homeflag_c_dev));
        TextView tv = (TextView) row.findViewById(R.id.set_height_val);
        tv.setVisibility(View.VISIBLE);
        tv.setText(DevelopOptionPicker.getSelectedLabel(this));
        row.setOnClickListener(this::pickDevelopOption);
    }

    private void setLoggedInPreference(int on) {
        CalendarPreferences.getInstance(this).setLoggedIn(on == 1);
    }

    /**
     * Storing the flag comes before starting the legacy sync service, so that service runs after
     * the new value has been written.
     */
    private void setSyncEnabledAndRun(int on) {
        CalendarPreferences.getInstance(this).setSyncEnabled(on == 1);
        SyncIntentService.startLegacySync(this);
    }

    private void setupFaqRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_faq_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.faq));
        row.setOnClickListener(this::openFaq);
    }

    private void setupGoogleRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_google_id_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.google_dev));
        row.setOnClickListener(this::openGoogleRegist);
    }

    private void setupEventRegistRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_registsmartux_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.google_dev));
        row.setOnClickListener(this::openMellerexEventRegist);
    }

    private void openFaq(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, FAQSettingsActivity.class);
        // The FAQ screen gets its page through the INTENT_KEY_URL extra, here set to a fixed
        // address.
        intent.putExtra("INTENT_KEY_URL", "https://faq.example/guide");
        startActivity(intent);
    }

    private void setupDiaryRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_diary_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.diary_dev));
        row.setOnClickListener(this::openDiaryRegist);
    }

    private void setupRecoveryRows() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_recovery_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.recovery));
        row.setOnClickListener(this::openRecoveryScreen);

        row = (LinearLayout) findViewById(R.id.develop_keystore_reset_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.keystore_reset));
        row.setOnClickListener(this::clearKeyStoreData);
    }

    private void clearKeyStoreData(View v) {
        try {
            // Resets the keystore for this activity. Any exception is caught and discarded, so the
            // row shows nothing whether or not the reset succeeds.
            KeyStore2.getInstance(DevelopMenuActivity.this).reset(DevelopMenuActivity.this);
        } catch (Exception e) {
        }
    }

    private void openRecoveryScreen(View view) {
        Intent intent = new Intent(DevelopMenuActivity.this, RecoveryActivity.class);
        startActivity(intent);
    }

    private void setupLoginRefreshRow() {
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_loginrefresh_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.logoutbutton));
        row.setOnClickListener(this::startLogout);
    }

    private void setupTaltavioRow() {
        // values() returns the buckets in declaration order, and the loop fills labels in that
        // same order, so labels[k] is always the value of buckets[k].
        ActionAssistBucketProvider.ActionAssistBucket[] buckets = ActionAssistBucketProvider.ActionAssistBucket.values();
        ActionAssistBucketProvider bucketProvider = new ActionAssistBucketProvider();
        LinearLayout row = (LinearLayout) findViewById(R.id.develop_taltavio_row);
        ((TextView) row.findViewById(R.id.settingmenu_text)).setText(bucketProvider.getAction().getId());

        TaltavioExperimentWrapper wrapper = new TaltavioExperimentWrapper(getApplicationContext());

        String[] labels = new String[buckets.length];
        int i = 0;
        for (ActionAssistBucketProvider.ActionAssistBucket b : buckets) {
            labels[i] = b.getValue();
            i++;
        }

        // The listener captures the arrays and the wrapper, so every dialog it opens offers the
        // labels built here.
        row.setOnClickListener(v -> showTaltavioBucketDialog(labels, buckets, wrapper, v));
    }

    private void setupReservedRow() {

    }

    /**
     * Stores the picked int as the sync status, then runs setupSettingRows again so the third
     * row's label shows the new selection. This also creates fresh ToggleViews for the two
     * preference rows above it.
     */
    private void saveAndRefreshRow(int value) {
        SyncManager.setSyncStatus(this, value);
        setupSettingRows();
    }

    private void fetchTopicId(View v) {
        PushManager push = PushManager.getInstance();
        // The result arrives asynchronously as topics plus an exception, and is passed unchanged
        // to showTopicResult.
        push.fetchTopicStates((topics, exception) -> showTopicResult(topics, exception));
    }

    private static void resubscribeTopics(View v) {
        PushManager push = PushManager.getInstance();
        push.syncTags();
    }

    private static void unsubscribeAllTopics(View v) {
        PushManager push = PushManager.getInstance();
        push.unsubscribeAll();
    }

    private void sendSilentPushShared(View v) {
        // Builds an intent shaped like one received from the push platform (the RECEIVE action
        // plus custom extras) and enqueues it directly to SilentPushPFService, so the service path
        // can be exercised without a real push.
        Intent intent = new Intent(this, SilentPushPFService.class);
        intent.setAction("jp.co.weltalin.pushpf.RECEIVE");
        intent.putExtra("custom_first", "silent");
        intent.putExtra("update_from", "ycal-web");

        long timestamp = System.currentTimeMillis();
        // custom_start_ts is in seconds. Milliseconds are divided by 1000, which truncates, and
        // then ten days of 86400 seconds each are added. For example, 5,000,500 ms gives 5,000 +
        // 864,000 = 869,000.
        long plus10Days = timestamp/1000 + (60*60*24*10);
        intent.putExtra("custom_start_ts",String.valueOf(plus10Days));
        intent.putExtra("custom_message", "宅急便の予定が○月○日に登録されました");
        intent.putExtra("custom_appeal", "宅急便の予定をカレンダーに表示しますか？");
        PushServiceBase.enqueuePushService(this, intent, SilentPushPFService.class);
    }

    private void sendLinkageDeliveryNotice(View v) {
        Intent intent = new Intent(this, SilentPushPFService.class);
        intent.setAction("jp.co.weltalin.pushpf.RECEIVE");
        intent.putExtra("custom_first", "notify");
        intent.putExtra("update_from", "linkage-delivery");

        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        long timestamp = System.currentTimeMillis();
        long plus10Days = timestamp/1000 + (60*60*24*10);
        // The seconds value is multiplied back to milliseconds for Timestamp, so the M月d日 text
        // refers to the same instant as custom_start_ts. It is formatted with the default time
        // zone and locale.
        Timestamp t = new Timestamp(plus10Days*1000);
        String dateStr = format.format(t);

        intent.putExtra("custom_start_ts",String.valueOf(plus10Days));
        intent.putExtra("custom_message", dateStr + "に宅急便の予定が登録されました");
        intent.putExtra("custom_appeal", "宅急便の予定をカレンダーに表示しますか？");
        PushServiceBase.enqueuePushService(this, intent, SilentPushPFService.class);
    }

    private void sendYmailLinkageNotice(View v) {
        Intent intent = new Intent(this, SilentPushPFService.class);
        intent.setAction("jp.co.weltalin.pushpf.RECEIVE");
        intent.putExtra("custom_first", "notify");
        intent.putExtra("update_from", "linkage-ymail");

        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        long timestamp = System.currentTimeMillis();
        // Follows the same steps as the delivery notice but forty days ahead, which is 3,456,000
        // seconds. It uses the mail linkage source and message texts.
        long plus40Days = timestamp/1000 + (60*60*24*40);
        Timestamp t = new Timestamp(plus40Days*1000);
        String dateStr = format.format(t);

        intent.putExtra("custom_start_ts",String.valueOf(plus40Days));
        intent.putExtra("custom_message", dateStr + "にメールから予定が登録されました");
        intent.putExtra("custom_appeal", "Yahoo!メール連携の予定をカレンダーに表示しますか？");
        PushServiceBase.enqueuePushService(this, intent, SilentPushPFService.class);
    }

    private void sendSilentPushUnsyncedNotice(View v) {
        Intent intent = new Intent(this, SilentPushPFService.class);
        intent.setAction("jp.co.weltalin.pushpf.RECEIVE");
        intent.putExtra("custom_first", "silent");
        intent.putExtra("update_from", "transit");

        long timestamp = System.currentTimeMillis();
        long plus10Days = timestamp/1000 + (60*60*24*10);
        intent.putExtra("custom_start_ts",String.valueOf(plus10Days));
        // Unlike the shared silent push, this intent has no custom_message, only the appeal text,
        // with transit as the update source.
        intent.putExtra("custom_appeal", "未同期の予定があります。同期をして表示しますか？");
        PushServiceBase.enqueuePushService(this, intent, SilentPushPFService.class);
    }

    private void sendTestPush(View v) {
        // Goes to ApppkgcalPushPFService instead of the silent-push service and carries only a
        // message extra.
        Intent intent = new Intent(this, ApppkgcalPushPFService.class);
        intent.setAction("jp.co.weltalin.pushpf.RECEIVE");
        intent.putExtra("message", "テストプッシュ");
        PushServiceBase.enqueuePushService(this, intent, ApppkgcalPushPFService.class);
    }

    private void triggerTodayNotification(View v) {
        // Uses the fixed TODAY_8 remind time. The previous-day row below uses PREVIOUS_DAY_20 in
        // the same way.
        ReminderNotifier.INSTANCE.showReminder(this,
                getApplication(),
                BatchRemindTime.TodayRemindTime.TODAY_8);
    }

    private void triggerPreviousDayNotification(View v) {
        ReminderNotifier.INSTANCE.showReminder(this,
                getApplication(),
                BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_20);
    }

    private void showShareDialog(View v) {
        WeatherNotifier.checkAndShowNotice(this, getApplication());
    }

    private AlertDialog createInputDialog(final Context context) {
        // Both EditTexts are captured by the two button callbacks, which read them on confirm and
        // clear them on either button.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_input, null);
        final EditText et_title = (EditText) view.findViewById(R.id.et_notify_title);
        final EditText et_message = (EditText) view.findViewById(R.id.et_notify_message);

        return new AlertDialog.Builder(context)
                .setMessage(R.string.notification_input_guide_message)
                .setView(view)
                .setPositiveButton(R.string.decision_button_text, (dialog, which) -> onNotificationConfirm(context, et_title, et_message, dialog, which))
                .setNegativeButton(R.string.cancel_button_text, (dialog, which) -> onDialogNegative(et_title, et_message, dialog, which))
                .create();
    }

    private static void showDialog(AlertDialog dialog, View view) {
        dialog.show();
    }

    private void onNotificationConfirm(Context context, EditText et_title, EditText et_message, DialogInterface dialog, int which) {
        String title = et_title.getText().toString();
        String message = et_message.getText().toString();
        // The text is read before the fields are cleared. Clearing first would post an empty title
        // and message.
        postTestNotification(context, title, message);

        et_title.setText(null);
        et_message.setText(null);
        dialog.dismiss();
    }

    private static void onDialogNegative(EditText et_title, EditText et_message, DialogInterface dialog, int which) {
        et_title.setText(null);
        et_message.setText(null);
        dialog.dismiss();
    }

    private void postTestNotification(Context context, String title, String message) {
        // If the channel is disabled, a toast explains this and the method returns without posting
        // anything.
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_4000_2000")) {
            Toast.makeText(context, R.string.disabled_weather_notification_channel_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every test notification uses the fixed id 999999 and the same channel id that was
        // checked above.
        NotificationPoster.notifyNotification(context,
                999999,
                new NotificationCompat.Builder(context, "channel_id_4000_2000")
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.icon_status_notofication_rainy)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app_background))
                        .setContentText(message)
                        .build());
    }

    /**
     * Opens the same screen as the event row, but with APP_INTENT_DEV_ADD_MELLEREX_SCHEDULE set to
     * true.
     */
    private void openMellerexEventRegist(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopEventRegistActivity.class);
        intent.putExtra("APP_INTENT_DEV_ADD_MELLEREX_SCHEDULE", true);
        startActivity(intent);
    }

    private void openGoogleRegist(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopGoogleScheduleRegisterActivity.class);
        startActivity(intent);
    }

    private void openDiaryRegist(View v) {
        Intent intent = new Intent(DevelopMenuActivity.this, DevelopDiaryRegisterActivity.class);
        startActivity(intent);
    }

    private void runPreviewSync(View v) {
        // Calls the migration scheduler's showNotificationForExistingUser directly. The topic
        // reset row below instead calls scheduleNotification(false).
        new MigrationNotificationScheduler(getApplicationContext()).showNotificationForExistingUser();
    }

    private void runSyncOff(View v) {
        new MigrationNotificationScheduler(getApplicationContext()).scheduleNotification(false);
    }

    private void resetGuideFlags(View v) {
        CalendarPreferences prefs = CalendarPreferences.getInstance(DevelopMenuActivity.this);
        // Writes 0 to both stamp palette guide flags through commitInt.
        prefs.commitInt("SHOW_GUIDE_FLG_STAMP_PALETTE_FIRST", 0);
        prefs.commitInt("SHOW_GUIDE_FLG_STAMP_PALETTE", 0);
    }

    private void pickDevelopOption(View v) {
        // The picker passes the chosen int to saveAndRefreshRow, which both stores it and
        // refreshes the setting rows.
        DevelopOptionPicker.show(this, this::saveAndRefreshRow);
    }

    private void showTaltavioBucketDialog(String[] labels, ActionAssistBucketProvider.ActionAssistBucket[] buckets, final TaltavioExperimentWrapper wrapper, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DevelopMenuActivity.this);
        builder.setTitle("Taltavio");
        builder.setItems(labels, (dialog, which) -> applyTaltavioBucket(buckets, labels, wrapper, dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void applyTaltavioBucket(ActionAssistBucketProvider.ActionAssistBucket[] buckets, String[] labels, final TaltavioExperimentWrapper wrapper, DialogInterface dialog, int which) {
        for (ActionAssistBucketProvider.ActionAssistBucket b : buckets) {
            // Matches by label text rather than by index. If several buckets shared a value, each
            // match would be set in turn and the last one would remain.
            if (b.getValue().equals(labels[which])) {
                wrapper.setActionAssistBucketLocal(b);
            }
        }
    }

    private void saveShowDeleted(int value) {
        SettingManager settingManager = SettingManager.getInstance(this);
        // Stores the toggle's raw 0/1 int under settings_show_deleted.
        settingManager.putIntSetting("settings_show_deleted", value);
    }

    private void saveSelectedOption(int value) {
        CalendarPreferences prefs = CalendarPreferences.getInstance(this);
        prefs.setFinishAdEveryTime(value);
    }

    private static void saveSyncPut(DeveloperPrefs prefs, int value) {
        prefs.putInt("sync_put", value);
    }

    private void saveSyncNotification(int value) {
        SettingManager settingManager = SettingManager.getInstance(this);
        settingManager.putIntSetting("settings_sync_notification", value);
    }

    private void setupSyncPutRow() {
        LinearLayout button = (LinearLayout) findViewById(R.id.develop_sync_put_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.sync_put_dev));
        View toggle = button.findViewById(R.id.toggle_view);
        DeveloperPrefs prefs = DeveloperPrefs.getInstance(this);
        // sync_put defaults to 1, so its toggle starts on when nothing is stored. The two
        // SettingManager toggles default to 0.
        int on = prefs.getInt("sync_put", 1);
        new ToggleView(this, toggle, on,
                value -> saveSyncPut(prefs, value));
    }

    private void setupSyncNotifyRow() {
        LinearLayout button = (LinearLayout) findViewById(R.id.develop_sync_notify_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.sync_notify_dev));
        View toggle = button.findViewById(R.id.toggle_view);
        SettingManager settingManager = SettingManager.getInstance(this);
        int on = settingManager.getIntSetting("settings_sync_notification", 0);
        new ToggleView(this, toggle, on,
                value -> saveSyncNotification(value));
    }

    private void setupShowDeletedRow() {
        LinearLayout button = (LinearLayout) findViewById(R.id.develop_show_delete_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.sync_deletion_dev));
        View toggle = button.findViewById(R.id.toggle_view);
        SettingManager settingManager = SettingManager.getInstance(this);
        int on = settingManager.getIntSetting("settings_show_deleted", 0);
        new ToggleView(this, toggle, on,
                value -> saveShowDeleted(value));
    }

    private void setupCalendarRow() {
        LinearLayout button = (LinearLayout) findViewById(R.id.develop_finish_ad_every_time_row);
        ((TextView) button.findViewById(R.id.settingmenu_text)).setText(getResources().getString(R.string.first_stop_twice));
        View toggle = button.findViewById(R.id.toggle_view);
        CalendarPreferences prefs = CalendarPreferences.getInstance(this);
        // Here the starting value comes from a typed getter, and the toggle's int is written back
        // unchanged through setFinishAdEveryTime.
        int defaultVal = prefs.getFinishAdEveryTime();
        new ToggleView(this, toggle, defaultVal,
                value -> saveSelectedOption(value));
    }

    private void startLogout(View v) {
        CybevioManager cybeVioManager = CybevioManager.getInstance(getApplicationContext());
        // The manager is obtained with the application context, while the CybevioLoginListener is
        // built around this activity.
        cybeVioManager.startLogout(this, new CybevioLoginListener(DevelopMenuActivity.this));
    }

    /**
     * On success, result must be non-null because toString() is called on it. On failure, only a
     * fixed message is shown and the exception detail is dropped.
     */
    private void showTopicResult(Object result, PushException exception) {
        StringBuffer buf = new StringBuffer();
        if (exception == null) {
            buf.append(result.toString());
        } else {
            buf.append("topicIDの取得に失敗しました。");
        }

        MessageDialogs.showMessage(DevelopMenuActivity.this, buf.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the menu leaves the foreground, including when it launches one of its own
        // debug screens. Each time, it sets count 1 with true on the shared CalendarStateManager.
        CalendarStateManager.getInstance(this).setCount(1, true);
    }
}

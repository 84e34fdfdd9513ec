/*
 * Settings screen for Yahoo calendar sync, with rows for sync now, displayed calendars, colours,
 * sync period and default calendar. onCreate finishes at once when FeatureFlags.isEnabled() is
 * false. Otherwise it creates the analytics client, handles a widget startup intent, builds the
 * rows and registers a SYNC_COMPLETE receiver. onResume sends a logged-out user to LoginActivity
 * and finishes, and restarts the progress display if FeatureFlags reports a sync running. Sync
 * state lives in the syncing flag: startSyncProgress sets it and starts a background poll of
 * FeatureFlags.isSyncing(), and showSyncIdle clears it when the poll ends or the completion
 * broadcast arrives.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.common.dialog.SyncTerm;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.config.SyncPreferences;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.NetworkUtils;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.FeatureFlags;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;

/**
 * Yahooカレンダー同期設定画面
 */
public class YahooCalendarSettingsActivity extends BaseActivity2 {

    private static final String TAG = YahooCalendarSettingsActivity.class.getSimpleName();

    /**
     * Name reported by sendScreen in onResume and given to the analytics client.
     */
    final String screenName = "menu.ycal";

    private BroadcastReceiver syncReceiver;
    /**
     * Set by startSyncProgress and cleared by showSyncIdle; onSyncNowClick reads it to refuse a
     * second sync.
     */
    private boolean syncing = false;

    /**
     * Builds an explicit intent for this screen with no extras, so handleStartupIntent does
     * nothing for it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, YahooCalendarSettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before mSsClient or the receiver exist. An activity finished inside onCreate
        // goes straight to onDestroy, where unregisterSyncReceiver copes with the null receiver.
        if (!FeatureFlags.isEnabled()) {
            finish();
            return;
        }

        Context context = getApplicationContext();
        mSsClient = new SmartSensorClient(context, screenName);

        // The startup intent is handled before the layout is set; it only touches preferences,
        // widgets and analytics, not views.
        handleStartupIntent();
        initLayout();

        registerSyncReceiver();
    }

    @Override
    protected void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();

        // Checked on every resume, so logging out elsewhere closes this screen the next time it
        // returns.
        if (!AccountManager.isLoggedIn((Context) this)) {
            // Redirect to login page
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        } else if (FeatureFlags.isSyncing()) {
            // Each resume during a sync calls startSyncProgress again, and each call starts
            // another background poll.
            startSyncProgress();
        }

        mSsClient.sendScreen(screenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSyncReceiver();
    }

    private void initLayout() {
        setContentView(R.layout.activity_settings_ycal_sync_login);

        setupSyncNowItem();
        setupDisplayItem();
        setupColorItem();
        setupSyncPeriodItem();
        setupDefaultCalendarItem();

        setToolbar(getString(R.string.details_ycal_sync_subject));
        setBackBtn();
    }

    /**
     * 今すぐ同期する sync
     */
    private void setupSyncNowItem() {
        LinearLayout item = findViewById(R.id.details_calendar_sync_now);

        // The flag is false when onCreate builds the layout, so the row starts idle.
        if (syncing) {
            startSyncProgress();
        } else {
            showSyncIdle();
        }

        item.setOnClickListener(v -> onSyncNowClick(v));
    }

    private void onSyncNowClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.YahooCalendarSensorEvent.NOWSYNC);
        // 同期中またはネットワーク接続が無いならエラー
        if (syncing) {
            Toast.makeText(getApplicationContext(), R.string.warning_in_sync_process, Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.sync_failed_unknown_host, Toast.LENGTH_SHORT).show();
        } else {
            SyncIntentService.startLegacySync(getApplicationContext());
            startSyncProgress();
        }
    }

    private void startSyncProgress() {
        LinearLayout syncView = findViewById(R.id.details_calendar_sync_now);
        // When the row is not found, only the flag changes.
        if (syncView != null) {
            TextView subTextView = syncView.findViewById(R.id.details_subject);
            subTextView.setText(getResources().getString(R.string.activity_ycal_sync_settings_ycal_subject_during_sync));
            ((ProgressBar) findViewById(R.id.calendar_sync_loading)).setVisibility(View.VISIBLE);
        }
        syncing = true;

        // 同期が終わったかどうかの判定
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(2000);
                    while (FeatureFlags.isSyncing()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is reported through sendError and polling
                            // continues.
                            sendError(e);
                        }
                    }
                } catch (Exception e) {
                    // Any other exception ends the poll early. doInBackground still returns
                    // normally, so onPostExecute still resets the row.
                    Logger.error(TAG, "showProgress doInBackground", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, which makes the view update allowed here.
                showSyncIdle();
            }
        }.execute();
    }

    private void showSyncIdle() {
        LinearLayout syncView = findViewById(R.id.details_calendar_sync_now);
        if (syncView != null) {
            TextView subTextView = syncView.findViewById(R.id.details_subject);
            subTextView.setText(getString(R.string.activity_ycal_sync_settings_ycal_subject_sync_now));
            ((ProgressBar) findViewById(R.id.calendar_sync_loading)).setVisibility(View.INVISIBLE);
        }
        syncing = false;
    }

    /**
     * Googleカレンダー同期表示設定
     */
    private void setupDisplayItem() {
        LinearLayout item = findViewById(R.id.details_calendar_display);
        TextView subTextView = item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_display_subject));
        item.setOnClickListener(v -> onDisplayClick(v));
    }

    private void onDisplayClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.YahooCalendarSensorEvent.SYNDISP);
        startActivity(new Intent(this, DisplayCalendarSettingsActivity.class));
    }

    /**
     * カレンダーの色合い設定
     */
    private void setupColorItem() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_color);
        TextView subTextView = item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_color_subject));
        item.setOnClickListener(v -> onColorClick(v));
    }

    private void onColorClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.YahooCalendarSensorEvent.SYNCOLOR);
        startActivity(new Intent(this, CalendarColorSettingsActivity.class));
    }

    /**
     * 同期範囲の選択項目の追加と表示.
     */
    private void setupSyncPeriodItem() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_sync_period);
        TextView subTextView = (TextView) item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_web_sync_period_subject));

        // 同期期間（月数）
        int syncPeriod = SyncPreferences.getInstance(this).getSyncPeriod();
        String syncPeriodTxt = "";
        if (syncPeriod == 12) {
            syncPeriodTxt = getResources().getString(R.string.settings_sync_time_range_1y);
        } else if (syncPeriod == 24) {
            syncPeriodTxt = getResources().getString(R.string.settings_sync_time_range_2y);
        }
        TextView subText = item.findViewById(R.id.details_sub);
        subText.setVisibility(View.VISIBLE);
        subText.setText(syncPeriodTxt);
        item.setOnClickListener(v -> onSyncTermClick(v));
    }

    private void onSyncTermClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.YahooCalendarSensorEvent.SYNCTERM);
        // The dialog receives refreshSyncPeriod as its callback, to redraw this row from the
        // stored preference.
        SyncTerm.show(this, this::refreshSyncPeriod);
    }

    /**
     * 同期範囲の表示を更新する.
     */
    /* package */void refreshSyncPeriod() {
        // Rerunning the setup reads the preference again and rebinds the click listener on the
        // same row.
        setupSyncPeriodItem();
    }

    /**
     * デフォルトカレンダーの表示
     */
    private void setupDefaultCalendarItem() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_def);
        // Forced visible, since the row's initial visibility comes from the layout.
        item.setVisibility(View.VISIBLE);
        TextView subTextView = item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_def_subject));
        item.setOnClickListener(v -> onDefaultCalendarClick(v));
    }

    private void onDefaultCalendarClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.YahooCalendarSensorEvent.DEFCAL);
        startActivity(new Intent(this, DefaultCalendarSettingsActivity.class));
    }

    private void registerSyncReceiver() {
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug(TAG, "onReceive");
                // Any SYNC_COMPLETE broadcast resets the row, even while a poll from
                // startSyncProgress is still running.
                showSyncIdle();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.weltalin.android.ycalendar.SYNC_COMPLETE");

        registerReceiver(syncReceiver, filter);
    }

    private void unregisterSyncReceiver() {
        // The null check covers an early finish in onCreate, where no receiver was registered, and
        // it makes a repeat call harmless.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
    }

    /**
     * スタートアップIntentを処理する.
     * ウィジェット起動時のフラグ処理やログ送信を行う.
     */
    private void handleStartupIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Only the value 1 continues; a missing key reads as 0 and returns here.
        int startupFlg = bundle.getInt("intent_extras_start_up", 0);
        if (startupFlg != 1) {
            return;
        }

        AppPreferences prefs = AppPreferences.getInstance(this);
        boolean newYcalSetFlg = prefs.getBoolean("WIDGET_SYNC_NEW_FLG");
        if (newYcalSetFlg) {
            // 新規フラグが立っていればフラグを消してウィジェットを更新する
            prefs.remove("WIDGET_SYNC_NEW_FLG");
            WidgetHelper.updateWidgets(this);
        }

        // 計測ポイント
        reportStartupEvent(newYcalSetFlg);
    }

    private void reportStartupEvent(boolean newYcal) {
        // The general point is always sent, and the "new" point is added when the flag was set.
        // For example, logged in with the flag set sends WIDGET_START_UP_NEW_YCAL_SET and then
        // WIDGET_START_UP_YCAL_SET.
        if (AccountManager.isLoggedIn((Context) this)) {
            // ログイン時の処理
            if (newYcal) {
                SmartSensorClient.executePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.WIDGET_START_UP_NEW_YCAL_SET);
            }
            SmartSensorClient.executePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.WIDGET_START_UP_YCAL_SET);
        } else {
            // 未ログイン時の処理
            if (newYcal) {
                SmartSensorClient.executePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.WIDGET_START_UP_NEW_LOGIN);
            }
            SmartSensorClient.executePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.WIDGET_START_UP_LOGIN);
        }
    }
}

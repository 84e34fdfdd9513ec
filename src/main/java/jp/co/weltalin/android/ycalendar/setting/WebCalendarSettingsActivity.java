/*
 * Screen for the web calendar account. It shows either the account menu or the web-login menu,
 * depending on AccountManager's login state, plus a sync-now row. Tapping the account row logs an
 * event and runs the login launcher with refreshToken as its callback, and that calls
 * AccountManager.login with accountCallback. Tapping sync-now starts SyncIntentService and
 * switches the row to its syncing look. A receiver registered in onCreate and unregistered in
 * onDestroy listens for SYNC_COMPLETE and switches the row back to idle. The shared syncing flag
 * keeps a second tap from starting another sync. onResume refreshes an invalid token and reports
 * the screen under a login or logout name.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountCallback;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.account.TokenRefreshException;
import jp.co.weltalin.android.ycalendar.common.dialog.YahooLoginLauncher;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;

/**
 * Web Calendar Settings画面
 */
public class WebCalendarSettingsActivity extends BaseActivity2 {

    private static final String TAG = WebCalendarSettingsActivity.class.getSimpleName();

    /**
     * Reported only while logged out; when logged in, onResume reports "setting.ycal.login"
     * instead.
     */
    final String screenName = "setting.ycal.logout";

    /**
     * Extends the base callback only to show calendar_sync_loading once login begins; refreshToken
     * passes it to AccountManager.login.
     */
    private AccountCallback accountCallback;

    private BroadcastReceiver syncReceiver;
    /**
     * True from showSyncing until showSyncIdle. onSyncNowClick checks it, so a tap during a sync
     * starts nothing. It is not saved, so a recreated activity starts idle.
     */
    private boolean syncing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSsClient = new SmartSensorClient(getApplicationContext(), screenName);

        setContentView(R.layout.activity_settings_web_calendar);

        accountCallback = new AccountCallback(this) {
            @Override
            public void onLoginStart(Map<String, String> headers) {
                // The base login-start handling runs first, and only then is the spinner shown.
                super.onLoginStart(headers);
                ((ProgressBar) WebCalendarSettingsActivity.this.findViewById(R.id.calendar_sync_loading))
                        .setVisibility(View.VISIBLE);
            }
        };

        setToolbar(getResources().getString(R.string.details_calendar_web_subject));
        setBackBtn();

        updateAccountMenu();

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug(TAG, "onReceive");
                // Every SYNC_COMPLETE broadcast resets the row, whether or not this screen started
                // the sync.
                showSyncIdle();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.weltalin.android.ycalendar.SYNC_COMPLETE");

        registerReceiver(syncReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AccountManager.isLoggedIn((Context) this)) {
            AccountManager manager = AccountManager.getInstance((Context) this);
            // A refresh is attempted only when logged in with an invalid token. A
            // TokenRefreshException is only logged, and the logged-in screen view is still
            // reported.
            if (!manager.isTokenValid()) {
                try {
                    manager.refreshToken(this);
                } catch (TokenRefreshException e) {
                    Logger.info(TAG, "Refresh token error", e);
                }
            }
            mSsClient.sendScreen("setting.ycal.login");
        } else {
            mSsClient.sendScreen(screenName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate; the field is cleared afterward.
        unregisterReceiver(syncReceiver);
        syncReceiver = null;
    }

    private void updateAccountMenu() {
        LinearLayout menuAccount = (LinearLayout) findViewById(R.id.content_account_menu);
        LinearLayout menuWebLogin = (LinearLayout) findViewById(R.id.content_web_menu);

        // Exactly one of the two menus is visible: logged in hides content_account_menu and shows
        // content_web_menu, and logged out does the reverse.
        if (AccountManager.isLoggedIn((Context) this)) {
            menuAccount.setVisibility(View.GONE);
            menuWebLogin.setVisibility(View.VISIBLE);
        } else {
            menuAccount.setVisibility(View.VISIBLE);
            menuWebLogin.setVisibility(View.GONE);
        }
        // Both rows are set up whatever the login state, and setupAccountInfo forces its row
        // visible.
        setupAccountInfo();
        setupSyncNow();
    }

    private void setupAccountInfo() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.accout_info);
        item.setVisibility(View.VISIBLE);

        TextView subTextView = (TextView) item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_web_login));
        item.setOnClickListener(v -> onAccountInfoClick(v));
    }

    /**
     * Yahooアカウントログインボタンが押された時にログイン画面を表示する
     */
    private void onAccountInfoClick(View view) {
        mSsClient.sendEvent(SmartSensorLogCodes.WebCalendarSensorEvent.LOGIN);
        // アカウント連携画面表示
        YahooLoginLauncher.launch(this, this::refreshToken);
    }

    /**
     * トークン情報を更新する
     */
    private void refreshToken() {
        AccountManager.getInstance(getApplicationContext()).login(this, accountCallback);
    }

    /**
     * 今すぐ同期する sync
     */
    private void setupSyncNow() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_sync_now);

        // The flag is false on first creation, so the row normally starts idle; when
        // updateAccountMenu runs again mid-sync, the syncing look is kept.
        if (syncing) {
            showSyncing();
        } else {
            showSyncIdle();
        }
        item.setOnClickListener(v -> onSyncNowClick(v));
    }

    private void onSyncNowClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.WebCalendarSensorEvent.NOWSYNC);
        // syncing確認
        if (!syncing) {
            // The flag is set before the service starts, so a quick second tap finds syncing true.
            showSyncing();
            SyncIntentService.startLegacySync(getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its codes, rebuilds the menus so their visibility follows
        // the current login state.
        updateAccountMenu();
    }

    private void showSyncing() {
        LinearLayout syncView = (LinearLayout) findViewById(R.id.details_calendar_sync_now);
        TextView subTextView = (TextView) syncView.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_web_during_sync_subject));
        ((ProgressBar) findViewById(R.id.calendar_sync_loading)).setVisibility(View.VISIBLE);
        syncing = true;
    }

    private void showSyncIdle() {
        LinearLayout syncView = (LinearLayout) findViewById(R.id.details_calendar_sync_now);
        TextView subTextView = (TextView) syncView.findViewById(R.id.details_subject);
        subTextView.setText(getString(R.string.details_calendar_web_sync_now_subject));
        ((ProgressBar) findViewById(R.id.calendar_sync_loading)).setVisibility(View.INVISIBLE);
        syncing = false;
    }
}

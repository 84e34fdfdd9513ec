/*
 * Shows a blocking screen while the calendar syncs, with its lock flag persisted in shared
 * preferences. Static helpers let other components set or query the flag, broadcast progress
 * percentages, refresh the lock UI on the current activity, or start a sync. While started, the
 * activity listens for those broadcasts: progress moves its bar, and other events close it once
 * the flag reads false or a forced logout runs. While resumed, a timer rotates appeal texts every
 * four seconds with a fade.
 */
package jp.co.weltalin.android.ycalendar.ycalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountSettings;
import jp.co.weltalin.android.ycalendar.common.lock.LockScreenController;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.util.AppLogger;
import jp.co.weltalin.android.ycalendar.util.NetworkUtils;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;
import jp.co.weltalin.android.ycalendar.view.ViewStateManager;

/**
 * スクリーンロック中の画面を処理する。
 */
public class ScreenLockActivity extends BaseActivity {

    private static final String TAG = "ScreenLockActivity";
    /**
     * Serves both as the shared-preferences file name and as the log tag.
     */
    private static final String SCREEN_LOCK_ACTIVITY = TAG;

    private static final String KEY_SCREEN_LOCK = "screen_lock";

    /**
     * Broadcast only on unlock; a started lock screen then rechecks the flag and finishes.
     */
    public static final String INTENT_ACTION_LOCK_CHANGE = "jp.co.weltalin.android.ycalendar.SCREEN_LOCK_CHANGE";
    public static final String INTENT_ACTION_LOCK_PROGRESS = "jp.co.weltalin.android.ycalendar.SCREEN_LOCK_PROGRESS";

    private BroadcastReceiver screenReceiver;
    public static final String INTENT_KEY_PERCENT = "INTENT_KEY_PERCENT";


    private List<String> appealTexts = new ArrayList<>();

    /**
     * Reading has a side effect: a stored true flag is cleared through setScreenLock when
     * LockStateChecker.getSyncState returns 100, which also broadcasts the unlock. Both methods
     * synchronize on the class.
     */
    public static synchronized boolean isScreenLocked(Context context) {
        boolean locked = context.getSharedPreferences(SCREEN_LOCK_ACTIVITY, Context.MODE_PRIVATE).getBoolean(KEY_SCREEN_LOCK, false);
        if (locked) {
            if (LockStateChecker.getSyncState(context) == 100) {
                setScreenLock(context, false);
                locked = false;
            }
        }
        return locked;
    }

    public static synchronized void setScreenLock(Context context, boolean onLock) {
        AppLogger.debug(SCREEN_LOCK_ACTIVITY, "setScreenLock:" + (onLock ? "true" : "false"));
        // apply() writes to disk later but updates the in-memory preferences at once, so an
        // immediate isScreenLocked call sees the new value.
        context.getSharedPreferences(SCREEN_LOCK_ACTIVITY, Context.MODE_PRIVATE).edit().putBoolean(KEY_SCREEN_LOCK, onLock).apply();

        // Locking is silent; only unlocking tells open lock screens to recheck.
        if (!onLock) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_LOCK_CHANGE);
            context.sendBroadcast(intent);
        }
    }

    public static synchronized void updateLockUi() {
        // Does nothing without a current activity; otherwise the UI work is posted to the UI
        // thread so this can be called from any thread.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AccountSettings settings = AccountSettings.getInstance((Context) getCurrentActivity());
                    // A sync error takes priority over the syncing display.
                    if (settings.hasSyncError()) {
                        // 同期エラーの表示
                        LockScreenController.showSyncError(getCurrentActivity());
                    } else {
                        // sync実行中表示
                        LockScreenController.showSyncing(getCurrentActivity());
                    }
                }
            });
        }
    }

    public static synchronized void refreshOrSync() {
        // Offline, no sync can report back, so only the UI is refreshed; online, a sync is started
        // instead.
        if (!NetworkUtils.isConnected(getCurrentActivity())) {
            // only update
            updateLockUi();
        } else {
            // sync
            SyncIntentService.startSync(getCurrentActivity().getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(SCREEN_LOCK_ACTIVITY, "onCreate");
        // App訴求文
        appealTexts = Collections.unmodifiableList(Arrays.asList(getResources()
                .getStringArray(R.array.sync_appeal)));

        // テキスト設定
        TextView textView = findViewById(R.id.text_body);
        RelativeLayout relativeLayout = findViewById(R.id.relativeLayout_screen_lock);

        // The launching intent may choose the text and background; 0 means no extra was given, so
        // the layout defaults stay.
        int id = getIntent().getIntExtra("EXTRA_RESOURCE_LOCK_TEXT_ID", 0);
        int colorID = getIntent().getIntExtra("EXTRA_RESOURCE_LOCK_COLOR_ID", 0);

        if (id != 0) {
            textView.setText(id);
        }

        if (colorID != 0) {
            relativeLayout.setBackgroundResource(colorID);
        }

        //Progressbarの設定
        final View progressCircleBar = findViewById(R.id.progressbar_circle);
        // The spinner starts visible and the progress area hidden.
        progressCircleBar.setVisibility(View.VISIBLE);
        final View progressArea = findViewById(R.id.layout_progress_area);
        progressArea.setVisibility(View.GONE);
    }

    /**
     * 進捗をUIに表示させるため、Broadcastする。
     *
     * @param context
     * @param percent 進捗率
     */
    public static void sendProgress(Context context, int percent) {
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_LOCK_PROGRESS);
        intent.putExtra(INTENT_KEY_PERCENT, percent);

        // Only a receiver registered for INTENT_ACTION_LOCK_PROGRESS, such as this activity's
        // while started, reacts.
        context.sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debug(SCREEN_LOCK_ACTIVITY, "onStart");
        // Registered here and unregistered in onStop, so broadcasts are handled only while the
        // activity is started.
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.debug(SCREEN_LOCK_ACTIVITY, "onReceive");

                if (INTENT_ACTION_LOCK_PROGRESS.equals(intent.getAction())) {
                    // 受信したイベントがLockの進行状況を表すパラメータだった場合
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar_sync);
                    // Falls back to 1 when the percent extra is missing.
                    int percent = intent.getIntExtra(INTENT_KEY_PERCENT, 1);
                    AppLogger.debug(SCREEN_LOCK_ACTIVITY, "progress : " + percent);
                    // The animated setProgress overload exists only from API 24 (N).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(percent, true);
                    } else {
                        progressBar.setProgress(percent);
                    }
                    // Progress events return early so they never trigger logout or finish.
                    return;
                }

                // For lock-change events, a pending forced logout runs first, then the screen
                // closes if the flag reads false.
                if (AccountSettings.isForceLogoutRequired(context)) {
                    SmartSensorLogger.countEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.LOCKACTIVITY_FORCE_LOGOUT);
                    // ログアウトする
                    AccountSettings.getInstance((Context) ScreenLockActivity.this).logout(ScreenLockActivity.this);
                }
                if (!isScreenLocked(context)) {
                    finish();
                }
            }
        };
        IntentFilter screenFilter = new IntentFilter();
        // ロックイベント
        screenFilter.addAction(INTENT_ACTION_LOCK_CHANGE);
        // Progress
        screenFilter.addAction(INTENT_ACTION_LOCK_PROGRESS);
        // From API 33 a runtime receiver must state whether it is exported; not exported limits it
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.screenReceiver, screenFilter);
        }
        // Checked after registering, so an unlock that happened before onStart still closes the
        // screen.
        if (!isScreenLocked(this.getApplicationContext())) {
            finish();
        }
        // With sync disabled the lock could never end, so it is cleared, which also broadcasts the
        // change, and the screen closes.
        if (!AccountSettings.getInstance((Context) this).isSyncEnabled()) {
            // 同期できない場合はロックを解除する
            setScreenLock(this.getApplicationContext(), false);
            finish();
        }

        if (!NetworkUtils.isConnected(getCurrentActivity())) {
            // only update
            updateLockUi();
        }
    }

    /**
     * Created in onResume and cancelled in onPause, so it runs only while in the foreground.
     */
    private Timer timer;

    @Override
    protected void onResume() {
        super.onResume();

        // A forced logout also clears the lock and returns before the rotation timer starts.
        if (AccountSettings.isForceLogoutRequired(this)) {
            SmartSensorLogger.countEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.LOCKACTIVITY_FORCE_LOGOUT);
            // ログアウトする
            AccountSettings.getInstance((Context) this).logout(ScreenLockActivity.this);
            setScreenLock(this.getApplicationContext(), false);
            return;
        }

        // Skips the timer when onStart has already called finish.
        if (this.isFinishing()) {
            return;
        }
        //訴求文を4秒ごとに切り替える
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on a background thread, so each tick is
                                    // posted to the handler to touch views on the main thread.
                                    handler.post(() -> onTick());
                                }

                                private void onTick() {
                                    showNextAppeal();
                                }
                            }
                , 0, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        AppLogger.info(SCREEN_LOCK_ACTIVITY, "onStop");

        if (AccountSettings.isForceLogoutRequired(this)) {
            SmartSensorLogger.countEvent(SmartSensorEventManager.EXECUTE_POINT_COUNT.LOCKACTIVITY_FORCE_LOGOUT);
            // ログアウトする
            AccountSettings.getInstance((Context) this).logout(ScreenLockActivity.this);
        }

        // Nulled after unregistering so a second onStop does not unregister twice.
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        ViewStateManager.getInstance(this.getApplicationContext()).setState(1, true);
    }

    @Override
    protected boolean isLocked() {
        // The base activity's lock check uses the persisted flag, including its auto-clear when
        // getSyncState returns 100.
        return isScreenLocked(this.getApplicationContext());
    }

    /**
     * Created with the activity on the main thread, so posted ticks run there.
     */
    private Handler handler = new Handler();
    /**
     * Grows without wrapping; the modulo picks the text, so with 3 texts index 4 shows text 1.
     */
    private int appealIndex = 0;

    private void showNextAppeal() {
        final TextView appealView = (TextView) findViewById(R.id.text_screen_lock_appeal);
        // The first tick, with an empty view, sets the text without animation.
        if (TextUtils.isEmpty(appealView.getText())) {
            // An empty array leaves the view blank, though the index still advances.
            if (appealTexts.size() > 0) {
                appealView.setText(appealTexts.get(appealIndex % appealTexts.size()));
            }
            appealIndex++;
        } else {
            //フェードアウト後に次の訴求文を表示する。
            AlphaAnimation outAnim = new AlphaAnimation(1, 0);
            outAnim.setDuration(300);
            outAnim.setFillAfter(true);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text is swapped only after the 300 ms fade-out ends, so the change is
                    // not seen.
                    if (appealTexts.size() > 0) {
                        appealView.setText(appealTexts.get(appealIndex % appealTexts.size()));
                    }
                    appealIndex++;
                    AlphaAnimation inAnim = new AlphaAnimation(0, 1);
                    inAnim.setDuration(500);
                    inAnim.setFillAfter(true);
                    appealView.startAnimation(inAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            appealView.startAnimation(outAnim);

        }
    }
}

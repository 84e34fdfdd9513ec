/*
 * Runs one-time migration steps chosen by the app's previous version code, then hands off to
 * StartActivity. onCreate shows a layout and starts an AsyncTask whose background step records the
 * start time and runs runUpgradeTasks. onPostExecute then waits out whatever is left of a 3-second
 * minimum on the main thread. When the previous version is below 136, a notice dialog appears
 * first and StartActivity opens only from its buttons; otherwise it opens directly.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.account.AccountSettings;
import jp.co.weltalin.android.ycalendar.alarm.AlarmScheduler;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.dialog.NotificationDialogBuilder;
import jp.co.weltalin.android.ycalendar.setting.SettingsHelper;
import jp.co.weltalin.android.ycalendar.sync.CalendarSyncHelper;
import jp.co.weltalin.android.ycalendar.util.AppLogger;
import jp.co.weltalin.android.ycalendar.util.RecommendPrefs;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;
import jp.co.weltalin.android.ycalendar.ycalendar.LockStateChecker;

/**
 * 前回バージョンに応じたアップグレード処理を行い、StartActivityを起動する
 */
public class UpdateActivity extends AppCompatActivity {

    private final static String TAG = UpdateActivity.class.getSimpleName();

    /**
     * Written at the start of doInBackground and read in onPostExecute to work out the remaining
     * wait.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate");
        setContentView(R.layout.activity_update);
        startUpdate(this);
    }

    private void startUpdate(final Context context) {
        AppLogger.debug(TAG, "updateAsyncTask");
        AsyncTask<Void, Void, Void> updateAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppLogger.debug(TAG, "doInBackground");
                startTime = Calendar.getInstance().getTimeInMillis();
                //バージョンアップ処理
                runUpgradeTasks(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                AppLogger.debug(TAG, "onPostExecute");
                // The remaining part of 3000 ms since the upgrade began; for example, an upgrade
                // taking 1200 ms gives a delay of 1800 ms, and one taking 4000 ms gives -1000,
                // which is clamped to 0.
                long elapsedTime = 3000 - (Calendar.getInstance().getTimeInMillis() - startTime);
                if (elapsedTime < 0) {
                    elapsedTime = 0;
                }
                new Handler().postDelayed(() -> {
                    // 通知ダイアログのスタイル終了を告知するバージョンだったらダイアログを表示する
                    if (showEndDialogIfNeeded()) { return; }

                    launchStart(context);
                }, elapsedTime);
            }
        };
        updateAsyncTask.execute();
    }

    /**
     * アップグレードのための処理をまとめたメソッド
     * @param context コンテキスト
     */
    private void runUpgradeTasks(Context context) {
        // Each block runs when the previous version is at or below its threshold. An upgrade from
        // version 20 enters all five blocks, though the lock and login steps still need their own
        // conditions. An upgrade from 150 runs only the asterism step.
        int version = RecommendPrefs.getPreviousVersionCode(this);
        if (version <= 67) {
            CalendarSyncHelper.migrateSettings(this);
        }

        if (version <= 28 && AccountSettings.getInstance(this).isLockEnabled()) {
            LockStateChecker.schedule(this, 100);
        }

        if (version < 72) {
            boolean isLogin = AccountSettings.getInstance(this).isLoggedIn();
            if (isLogin) {
                StartupStateStore.getInstance(this).setUpgradedWhileLoggedIn(true);
            }
        }

        if (version < 93) {
            AlarmScheduler.rescheduleAll(context);
        }

        if (version < 160) {
            // 星座占いコードが0の場合は1に変更し、それ以外の場合は運勢表示フラグを1にする
            int asterismCode = AppPreferences.getInstance(context).getInt("settings_asterism_code", 0);
            // A stored code of 0, which is also the default when unset, becomes 1; any other code
            // keeps its value and sets the fortune display flag to 1 instead.
            if (asterismCode == 0) {
                AppPreferences.getInstance(context).putInt("settings_asterism_code", 1);
            } else {
                AppPreferences.getInstance(context).putInt("settings_fortune_show_flg", 1);
            }
        }
    }

    private void launchStart(Context context) {
        launchStartActivity(context, 0);
    }

    /**
     * 各機能の画面を起動
     */
    private void launchStartActivity(Context context, int appActivityId) {
        StartupStateStore.getInstance(context)
                .saveSettingsState(SettingsHelper.getSettingsState(context));
        Intent intent = new Intent(context, StartActivity.class);
        // Extras and APP_ACTIVITY_ID are both added only when the current Intent has extras, so
        // without extras StartActivity gets a bare Intent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("APP_ACTIVITY_ID", appActivityId);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 通知ダイアログのスタイルが変更される前のバージョンの場合、終了告知ダイアログを表示する
     *
     * @return ダイアログを表示した場合 true
     */
    private boolean showEndDialogIfNeeded() {
        int version = RecommendPrefs.getPreviousVersionCode(UpdateActivity.this);
        // 通知パネルのダイアログ表示のスタイルが変更されたバージョンかどうか判断する
        if (version < 136) {
            SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.NOTIFICATION_DIALOG_STYLE_END_DIALOG_IMP);

            new NotificationDialogBuilder()
                    .show(this, R.string.dialog_notification_dialog_style_end_title,
                            R.string.dialog_notification_dialog_style_end_message,
                            R.string.dialog_notification_dialog_end_btn,
                            this::onEndDialogCloseClicked,
                            this::onEndDialogHelpClicked);
            // Returning true stops the delayed runnable before launchStart, so StartActivity opens
            // only from one of the dialog's two buttons.
            return true;
        }

        return false;
    }

    /**
     * 終了告知ダイアログの閉じるボタンを押したとき
     *
     * @param view クリックされた View
     */
    private void onEndDialogCloseClicked(View view) {
        SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.NOTIFICATION_DIALOG_STYLE_END_DIALOG_CLOSE_TAP);

        // トップ画面へ遷移する
        launchStart(this);
    }

    /**
     * 終了告知ダイアログのヘルプボタンを押したときのアクション
     *
     * @param view クリックされたViewオブジェクト
     */
    private void onEndDialogHelpClicked(View view) {
        SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.NOTIFICATION_DIALOG_STYLE_END_DIALOG_HELP_TAP);

        Intent intent = StartActivity.createIntentWithStartWith(
                this,
                31,
                "start_with_notification_dialog_style_end"
        );
        // Replacing this activity's Intent makes launchStartActivity copy the new Intent's extras,
        // which carries the start_with value to StartActivity along with id 31.
        setIntent(intent);
        launchStartActivity(UpdateActivity.this, 31);
    }
}

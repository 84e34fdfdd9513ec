/*
 * Shows the Coletto import screen and runs the import from it. When Coletto is installed, onCreate
 * fills in schedule and diary counts and the last file date. A tap on the import row goes through
 * startImport, which either shows a dialog or calls ColettoUtils.startImport with onImportResult
 * as callback. postImportResult moves the result to the UI thread for handleImportResult, which
 * calls runImport on success. When logged in, runImport registers mImportReceiver to show the
 * result on a lock-off broadcast; the receiver is removed after it fires or in onDestroy.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.coletto.ColettoUtils;
import jp.co.weltalin.android.ycalendar.common.AccountCommon;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.preference.ColettoDatabase;
import jp.co.weltalin.android.ycalendar.preference.ImportAppPreferences;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.FeatureFlags;

public class ColettoSettingsActivity extends BaseActivity2 {
    final String screenName = "menu.coletto";

    /**
     * Non-null only while a logged-in import waits for the lock-off broadcast;
     * registerLockReceiver sets it and unregisterLockReceiver clears it.
     */
    private BroadcastReceiver mImportReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSsClient = new SmartSensorClient(getApplicationContext(), "menu.coletto");
        setContentView(R.layout.activity_import);

        setToolbar(getResources().getString(R.string.coletto_setting_title));
        LinearLayout importRow = (LinearLayout) findViewById(R.id.layout_import);
        TextView importActionTextView = (TextView) importRow.findViewById(R.id.details_subject);
        importActionTextView.setText(getResources().getString(R.string.coletto_setting_button));
        importRow.setOnClickListener(this::onImportClicked);

        View backButton = mToolbar.findViewById(R.id.toolbar_back);
        ImageView backButtonIconImage = (ImageView) mToolbar.findViewById(R.id.toolbar_back_icon);
        backButtonIconImage.setImageDrawable(ThemeUtils.getTintedDrawable(this, R.drawable.ic_function_arrow_back));
        backButton.setOnClickListener(this::onBackClicked);

        if (ColettoUtils.isColettoInstalled()) {
            // 最終更新日付、件数の表示
            final ColettoDatabase db = ColettoDatabase.getInstance(this);
            // The database is opened only to read the two counts and is closed right after, before
            // the views are filled.
            db.open();
            int scheduleCount = db.getScheduleCount();
            int diaryCount = db.getDiaryCount();
            db.close();
            ((TextView) findViewById(R.id.text_schedule_count))
                    .setText(getResources().getString(R.string.coletto_import_schedule_count, scheduleCount));
            ((TextView) findViewById(R.id.text_diary_count))
                    .setText(getResources().getString(R.string.coletto_import_diary_count, diaryCount));
            String date = ColettoUtils.getLastFileDate(this);
            ((TextView) findViewById(R.id.text_file_date)).setText(date);
        } else {
            // Without Coletto there are no counts or file date to show, so the whole detail block
            // is hidden.
            findViewById(R.id.layout_backup_detail).setVisibility(View.GONE);
        }

        TextView mailLink = (TextView) findViewById(R.id.text_migration_request);
        mailLink.setOnClickListener(this::onMailSettingsClicked);
    }

    final void onBackClicked(View view) {
        finish();
    }

    final void onMailSettingsClicked(View view) {
        startActivity(new Intent(this, MailSettingsActivity.class));
    }

    final void onImportClicked(View v) {
        startImport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSsClient.start();
        // Runs on every resume, so coming back from the mail settings screen sends
        // IMPORT_MENU_SHOW again.
        SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_COLETTO_MIGRATION.IMPORT_MENU_SHOW);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Widget更新はここで行う
        WidgetHelper.updateWidgets(ColettoSettingsActivity.this);
    }

    @Override
    public void onDestroy() {
        // Removes a receiver still waiting for the lock-off broadcast, which would otherwise stay
        // registered after the activity is gone; once the receiver has removed itself, this call
        // does nothing.
        unregisterLockReceiver();
        super.onDestroy();
    }

    /**
     * インポート結果をUIスレッドで処理する
     *
     * @param success 成功/失敗
     */
    public void postImportResult(final boolean success, final int scheduleCount, final int diaryCount) {
        // The dialogs and preferences in handleImportResult are always handled on the UI thread,
        // whatever thread the import callback runs on.
        runOnUiThread(() -> handleImportResult(success, scheduleCount, diaryCount));
    }

    /**
     * 以前起動したインポート終了したことを処理する
     *
     * @param success       インポート成功(true)or失敗(false)の判断
     * @param scheduleCount インポート件数(予定)
     * @param diaryCount    インポート件数(日記)
     */
    final void handleImportResult(boolean success, int scheduleCount, int diaryCount) {
        // The pending flag below is cleared after either branch, so a failed import is not left
        // marked as pending.
        if (success) {
            runImport(scheduleCount, diaryCount);
        } else {
            AccountCommon.ImportDialogs.showImportError(this);
        }

        // インポート実行状態管理情報をリセットする（共通データ）
        AppPreferences.getInstance(this).setImportPending(false);
    }

    private void startImport() {
        // isClickEvent gates the whole flow, so a tap it rejects logs nothing and starts nothing.
        if (isClickEvent()) {
            mSsClient.logClick(SmartSensorLogCodes.MigrationCode.IMPORT);
            SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_COLETTO_MIGRATION.IMPORT_MENU_IMPORT);
            // While a sync runs, the import is refused with a toast, though the click and menu
            // event above are still logged.
            if (FeatureFlags.isSyncRunning()) {
                Toast.makeText(getApplicationContext(), R.string.warning_in_sync_process, Toast.LENGTH_LONG).show();
            } else {
                if (!ColettoUtils.isColettoInstalled()) {
                    // Without Coletto, the storage write permission decides the dialog: a missing
                    // permission shows the rationale, a granted one shows the confirm dialog.
                    if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AccountCommon.ImportDialogs.showPermissionRationale(this);
                    } else {
                        AccountCommon.ImportDialogs.showImportConfirm(this);
                    }
                } else {
                    // インポートステータスのリセット
                    if (-1 == ImportAppPreferences.getImportStatus(this)) {
                        // A stored status of -1 is cleared before isImportable is asked, so that
                        // check sees the reset state.
                        ImportAppPreferences.resetImportStatus(this);
                    }
                    // When isImportable returns true, the already-imported dialog is shown and no
                    // new import starts.
                    if (ColettoUtils.isImportable(this)) {
                        AccountCommon.ImportDialogs.showAlreadyImported(this);
                    } else {
                        ColettoUtils.startImport(this, this::onImportResult);
                    }
                }
            }
        }
    }

    final void onImportResult(boolean isImportSuccess, int scheduleCount, int diaryCount) {
        postImportResult(isImportSuccess, scheduleCount, diaryCount);
    }

    /**
     * Logged out, the result dialog is shown at once; logged in, it waits for the lock-off
     * broadcast. The receiver is registered before prepareImport, refreshCache and
     * notifyImportDone run, so a broadcast sent during those steps still reaches it. Example: a
     * logged-in import of 3 schedules and 5 diaries shows the dialog with 3 and 5 only when
     * BROADCAST_ACTION_LOCK_OFF arrives.
     */
    private void runImport(int scheduleCount, int diaryCount) {
        boolean isLoggedIn = AccountManager.isLoggedIn(this);
        if (!isLoggedIn) {
            AccountCommon.ImportDialogs.showImportResult(this, scheduleCount, diaryCount);
        } else {
            // このあとに自動で反映されるのを待つ
            registerLockReceiver(scheduleCount, diaryCount);
        }
        ColettoUtils.prepareImport(this);
        ColettoUtils.refreshCache(this);

        // 反映されたことを通知する
        if (isLoggedIn) {
            ColettoUtils.notifyImportDone(this);
        }
    }

    private void registerLockReceiver(final int scheduleCount, final int diaryCount) {
        // インポート終了通知を待つ
        mImportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AccountCommon.ImportDialogs.showImportResult(ColettoSettingsActivity.this,
                        scheduleCount, diaryCount);
                // The receiver removes itself after the first broadcast, so a second lock-off
                // broadcast shows no second dialog.
                unregisterLockReceiver();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_LOCK_OFF");
        this.registerReceiver(mImportReceiver, intentFilter);
    }

    private void unregisterLockReceiver() {
        if (mImportReceiver != null) {
            // Clearing the field keeps a later call, such as the one in onDestroy, from
            // unregistering the same receiver twice, which the platform rejects with an exception.
            this.unregisterReceiver(mImportReceiver);
            mImportReceiver = null;
        }
    }
}

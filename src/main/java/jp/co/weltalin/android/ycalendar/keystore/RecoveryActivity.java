/*
 * Screen that restores user data after refreshing the login token. onCreate shows a progress
 * layout and requests a token refresh. handleRefreshResult then starts recovery, starts a refresh
 * flow, or shows a toast and closes. runRecovery reads the refresh token and runs RecoveryManager
 * on a background AsyncTask. Back on the main thread, success opens StartActivity, and failure
 * shows a dialog chosen by the exception type.
 */
package jp.co.weltalin.android.ycalendar.keystore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.SupportDialog;
import app.errorreport.ErrorReporter;
import app.recovery.RecoveryManager;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;
import cybevio.CybevioManager;

import java.net.UnknownHostException;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

/**
 * 復元処理クラス
 */

public class RecoveryActivity extends AppCompatActivity {

    /**
     * Refresh Token取得結果の処理を行う
     *
     * @param cybevioManager Y!Connectマネージャ
     * @param errorType       Error Type
     */

    private void handleRefreshResult(CybevioManager cybevioManager, String errorType) {
        // Putting the constant first means a null errorType falls through to the other branches
        // instead of throwing.
        if ("SUCCESS".equals(errorType)) {
            runRecovery();
        } else if (cybevioManager.isRetryableErrorResult(errorType)) {
            // Starts an interactive refresh flow and leaves the screen open. onActivityResult
            // retries recovery for request code 401 when login is available.
            cybevioManager.startRefreshFlow(RecoveryActivity.this, false);
            DebugLog.warn("RecoveryActivity", "Refresh token error");
        } else if ("NETWORK".equals(errorType)) {
            Toast.makeText(getApplicationContext(), R.string.error_network_unavailable, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), R.string.error_maintenance, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 復元処理を行う
     */
    private void runRecovery() {

        // The value named yid is the refresh token. An empty or null token closes the screen with
        // a maintenance message before any background work starts.
        final String yid = CybevioManager.getInstance(getApplicationContext()).getRefreshToken();
        if (TextUtils.isEmpty(yid)) {
            DebugLog.info("RecoveryActivity", "cybevioManager.getYID() failed");
            Toast.makeText(getApplicationContext(), R.string.error_maintenance, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Recovery runs off the main thread, and onPostExecute then updates the views on the main
        // thread.
        new AsyncTask<Void, Void, Void>() {

            private RecoveryManager recoveryManager;
            // Keeps the exception thrown in doInBackground, so onPostExecute can choose success or
            // failure without rethrowing across threads.
            private Exception exception = null;

            @Override
            protected Void doInBackground(Void... voids) {
                recoveryManager = RecoveryManager.getInstance(getApplicationContext(), yid);
                try {
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.RECOVERYACTIVITY);
                    // Any exception from this call is captured rather than thrown, so
                    // onPostExecute always runs.
                    recoveryManager.runRecovery(false);
                } catch (Exception e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                DebugLog.info("RecoveryActivity", "onPostExecute");
                // The progress indicator is hidden on both success and failure.
                RecoveryActivity.this.findViewById(R.id.recovering_progress).setVisibility(View.GONE);
                if (exception == null) {
                    // 復元成功メッセージを表示
                    TextView message = RecoveryActivity.this.findViewById(R.id.recovering_message);
                    message.setText(R.string.text_recovery_success);
                    // トップ画面へ
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back does not return to it after a
                    // successful restore.
                    finish();
                } else {
                    // On failure, the exception is sent to ErrorReporter and to two log channels
                    // before a dialog is chosen.
                    ErrorReporter.report(exception);

                    RecoveryManager.logRecoveryError(exception, CustomLoggerEventManager.DEBUG_SETTING_EVENT.RECOVERY_EXCEPTION);
                    SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.RECOVERY_ACTIVITY_ERROR, exception.getMessage());

                    // 復元失敗メッセージを表示
                    if (exception instanceof RecoveryCriticalException) {
                        // RecoveryCriticalException gets a close notice. RecoveryNetworkException
                        // or UnknownHostException gets a retry notice, and anything else gets a
                        // support prompt. The activity is not finished in any of the three cases.
                        SupportDialog.showCloseNotice(RecoveryActivity.this);
                    } else if (exception instanceof RecoveryNetworkException || exception instanceof UnknownHostException) {
                        SupportDialog.showRetryNotice(RecoveryActivity.this);
                    } else {
                        SupportDialog.showSupportPrompt(RecoveryActivity.this);
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or code 401 without login available, shows a failure toast and
        // closes the screen.
        if ((requestCode == 401) && CybevioManager.getInstance(this).isLoginAvailable()) {
            runRecovery();
        } else {
            Toast.makeText(getApplicationContext(), R.string.error_recovery_failed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recovery_progress);

        CybevioManager cybevioManager = CybevioManager.getInstance(getApplicationContext());

        // Recovery waits for this callback, and errorType decides the next step in
        // handleRefreshResult.
        cybevioManager.refreshTokenAsync((String errorType) ->
                handleRefreshResult(cybevioManager, errorType));
    }
}

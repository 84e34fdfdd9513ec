/*
 * Shows the login prompt in settings and sends the user on to the calendar settings screen once
 * logged in. onCreate closes the screen when the login feature flag is off, and onResume redirects
 * when the user is already logged in. A tap on the login row goes through
 * AccountCommon.LoginLauncher to checkNetworkAndLogin, which calls callLogin only when the host is
 * reachable. onActivityResult then redirects for a login request code.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.common.AccountCommon;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.NetworkUtils;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.ycalendar.FeatureFlags;

public class LoginActivity extends BaseActivity2 {
    final String screenName = "setting.login";
    private static final String TAG = LoginActivity.class.getSimpleName();

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish() inside onCreate makes the platform skip onStart and onResume, so the
        // onResume code that uses mSsClient never runs while it is unset.
        if (!FeatureFlags.isLoginEnabled()) {
            finish();
            return;
        }
        mSsClient = new SmartSensorClient(getApplicationContext(), "setting.login");
        setupView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning here after logging in elsewhere leaves the screen
        // at once without starting the sensor client.
        if (AccountManager.isLoggedIn(this)) {
            startActivity(new Intent(this, YahooCalendarSettingsActivity.class));
            finish();
            return;
        }
        mSsClient.start();
    }

    private void setupView() {
        // Both layouts must contain the login and qa views, since bindClickListeners looks them up
        // right after and would fail on a missing one.
        if (NetworkUtils.isAlertRequired(this)) {
            setContentView(R.layout.activity_settings_ycal_sync_logout_ycal_alert);
        } else {
            setContentView(R.layout.activity_settings_ycal_sync_logout);
        }
        bindClickListeners();
        setToolbar(getString(R.string.details_ycal_sync_subject));
        setBackBtn();
    }

    private void bindClickListeners() {
        LinearLayout loginBtn = (LinearLayout) findViewById(R.id.login);
        loginBtn.setOnClickListener(this::onLoginClicked);
        LinearLayout qaBtn = (LinearLayout) findViewById(R.id.qa);
        qaBtn.setOnClickListener(this::onQaClicked);
    }

    final void onLoginClicked(View view) {
        mSsClient.logClick(SmartSensorLogCodes.SettingsCode.LOGIN);
        AccountCommon.LoginLauncher.launch(this, this::checkNetworkAndLogin);
    }

    final void checkNetworkAndLogin() {
        if (!NetworkUtils.isHostReachable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.sync_failed_unknown_host, Toast.LENGTH_SHORT).show();
        } else {
            callLogin();
        }
    }
    
    private void onQaClicked(View view) {
        mSsClient.logClick(SmartSensorLogCodes.SettingsCode.QA);
        startActivity(new Intent(this, FAQSettingsActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only the request code is checked, so any result for a login request, whatever its
        // resultCode, leads to the settings screen.
        if (AccountManager.isLoginResult(requestCode)) {
            startActivity(new Intent(this, YahooCalendarSettingsActivity.class));
            finish();
        }
    }
}

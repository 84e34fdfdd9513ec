/*
 * Without a last signed-in account it cancels and reports a LOGOUT failure without calling logout;
 * every report uses LOGOUT, never FORCE_LOGOUT.
 */
package jp.co.weltalin.cybevio.sso.logout;

import android.app.Activity;
import android.os.Bundle;

import app.sso.SsoEventDispatcher;
import jp.co.weltalin.cybevio.YJLoginManager;
import jp.co.weltalin.cybevio.sso.LogoutTypeDetail;
import logout.LogoutCallback;

/**
 * Stand-in for the login SDK's logout screen: signs the current account out through
 * {@link YJLoginManager#logout}, tells the SDK's listener and finishes (RESULT_OK on success).
 */
public class LogoutInvisibleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final YJLoginManager manager = YJLoginManager.getInstance();
        final SsoEventDispatcher notification = manager.getNotification();
        String yid = manager.getLastLoginYid(this);
        if (yid == null) {
            if (notification != null) notification.notifyLogoutFailure(LogoutTypeDetail.LOGOUT);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        manager.logout(this, yid, new LogoutCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                if (notification != null) notification.notifyLogoutSuccess(LogoutTypeDetail.LOGOUT);
            }

            @Override
            public void onFailure() {
                setResult(RESULT_CANCELED);
                if (notification != null) notification.notifyLogoutFailure(LogoutTypeDetail.LOGOUT);
            }
        });
        finish();
    }
}

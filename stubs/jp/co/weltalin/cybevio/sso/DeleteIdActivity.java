package jp.co.weltalin.cybevio.sso;

import android.app.Activity;
import android.os.Bundle;

import jp.co.weltalin.cybevio.YJLoginManager;
import app.sso.SsoEventDispatcher;
import storage.LoginStorage;

/**
 * Stand-in for the login SDK's account deletion screen: it removes the signed-in account (the
 * last one signed in) from the stand-in account store, tells the SDK's LiveData
 * "onDeleteIDSuccess" and finishes with RESULT_OK. Without a signed-in account it finishes with
 * RESULT_CANCELED and tells nothing.
 */
public class DeleteIdActivity extends Activity {
    public static final String EXTRA_DIALOG_INFO = "DELETE_ID_BLOCK_LOGIN_DIALOG_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginStorage storage = LoginStorage.getInstance();
        String yid = storage.getLastLoginYid(getApplicationContext());
        if (yid == null || yid.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        storage.removeAccount(getApplicationContext(), yid);
        SsoEventDispatcher notification = YJLoginManager.getInstance().getNotification();
        if (notification != null) {
            notification.notifyDeleteIdSuccess();
        }
        setResult(RESULT_OK);
        finish();
    }
}

package jp.co.weltalin.cybevio.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import jp.co.weltalin.cybevio.StandInEndpoints;
import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.YJLoginManager;
import app.sso.SsoEventDispatcher;
import storage.LoginStorage;
import token.AuthToken;
import util.IdTokenParser;

/**
 * Stand-in for the login SDK's sign-in screens. It asks the token endpoint (host set by
 * {@code cybevio.login.baseUrl}) for tokens with the authorization code of the extra
 * {@link #EXTRA_CODE} (else the system property {@code cybevio.login.code}, else "standin"),
 * stores the account named by the ID token's "sub", tells the SDK's listener and finishes with
 * RESULT_OK and a {@link LoginResult} success (service URL of the extra EXTRA_SERVICE_URL). A refusal finishes with RESULT_CANCELED and the server's error in
 * {@link #EXTRA_ERROR}, after telling the listener of the failure. It runs the request on the
 * calling thread (the stand-in is driven from tests).
 */
public abstract class BaseLoginActivity extends Activity {
    public static final String EXTRA_CODE = "jp.co.weltalin.cybevio.EXTRA_CODE";
    public static final String EXTRA_ERROR = "jp.co.weltalin.cybevio.EXTRA_ERROR";

    protected abstract SSOLoginTypeDetail loginType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YJLoginManager manager = YJLoginManager.getInstance();
        SsoEventDispatcher notification = manager.getNotification();
        String error = signIn(manager);
        if (error == null) {
            setResult(RESULT_OK, new LoginResult.Success(
                    getIntent().getStringExtra("jp.co.weltalin.cybevio.EXTRA_SERVICE_URL"), "").toIntent());
            if (notification != null) notification.notifyLoginSuccess(loginType());
        } else {
            setResult(RESULT_CANCELED, new LoginResult.Failure(new YJLoginException("login_error", error)).toIntent()
                    .putExtra(EXTRA_ERROR, error));
            if (notification != null) notification.notifyLoginFailure(loginType());
        }
        finish();
    }

    /** Null on success, else the error text. */
    private String signIn(YJLoginManager manager) {
        String code = getIntent().getStringExtra(EXTRA_CODE);
        if (code == null) code = System.getProperty("cybevio.login.code", "standin");
        try {
            StandInHttp reply = StandInHttp.postForm(StandInEndpoints.TOKEN_URL,
                    "grant_type=authorization_code&code=" + StandInHttp.encode(code)
                            + "&client_id=" + StandInHttp.encode(manager.getClientId())
                            + "&redirect_uri=" + StandInHttp.encode(manager.getCustomUriScheme()));
            JSONObject json = new JSONObject(reply.body);
            if (reply.status != 200) {
                return json.optString("error", "server_error") + ": " + json.optString("error_description", "");
            }
            String idToken = json.getString("id_token");
            JSONObject claims = IdTokenParser.claims(idToken);
            if (claims == null || !claims.has("sub")) {
                return "invalid_id_token";
            }
            AuthToken token = new AuthToken(json.getString("access_token"), json.optString("refresh_token", null),
                    idToken, new IdTokenParser().getExpiry(idToken));
            LoginStorage.getInstance().saveLogin(this, claims.getString("sub"), token);
            return null;
        } catch (Exception e) {
            return "network_error: " + e;
        }
    }
}

package jp.co.weltalin.cybevio.sso;

import android.os.Bundle;

import org.json.JSONObject;

import jp.co.weltalin.cybevio.StandInEndpoints;
import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.YJLoginManager;
import storage.LoginStorage;
import token.AuthToken;
import util.IdTokenParser;

/**
 * Stand-in for the login SDK's sign-in screens (account choice, one tap, promotion, new account,
 * refresh). It asks the token endpoint (host set by {@code cybevio.login.baseUrl}) for tokens with
 * the authorization code of the extra {@link BaseLoginActivity#EXTRA_CODE} (else the system
 * property {@code cybevio.login.code}, else "standin"), stores the account named by the ID
 * token's "sub" and ends as {@link BaseLoginActivity} does: success with the service URL of the
 * extra EXTRA_SERVICE_URL, or the server's refusal. It runs the request on the calling thread
 * (the stand-in is driven from tests).
 */
public abstract class CodeLoginActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String error = signIn(YJLoginManager.getInstance());
        if (error == null) {
            setLoginSuccessResult(true, false, getIntent().getStringExtra("jp.co.weltalin.cybevio.EXTRA_SERVICE_URL"));
        } else {
            setLoginErrorResult(true, false, new YJLoginException("login_error", error));
        }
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

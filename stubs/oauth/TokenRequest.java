/*
 * getTokenResult stays null until execute reads a 200 reply, the context is ignored, a missing
 * expires_in becomes 3600, and a body that is not JSON gives the generic error even on a failed
 * status.
 */
package oauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;

/**
 * Stand-in for the login SDK's authorization-code grant: POSTs the code (with the PKCE code
 * verifier) to the token endpoint (host set by {@code cybevio.login.baseUrl}).
 */
public class TokenRequest {
    private final String url;
    private final String code;
    private final String redirectUri;
    private final String clientId;
    private final String codeVerifier;
    private final String sdkVersion;
    private TokenResult tokenResult;

    public TokenRequest(Context context, String url, String code, String redirectUri, String clientId,
                        String codeVerifier, String sdkVersion) {
        this.url = url;
        this.code = code;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
        this.codeVerifier = codeVerifier;
        this.sdkVersion = sdkVersion;
    }

    public void execute() throws RefreshTokenException {
        StandInHttp reply;
        try {
            reply = StandInHttp.postForm(url, "grant_type=authorization_code&code=" + StandInHttp.encode(code)
                    + "&redirect_uri=" + StandInHttp.encode(redirectUri) + "&client_id=" + StandInHttp.encode(clientId)
                    + "&code_verifier=" + StandInHttp.encode(codeVerifier) + "&sdk=" + StandInHttp.encode(sdkVersion));
        } catch (IOException e) {
            throw new RefreshTokenException("network_error", "Network error has occurred.", "");
        }
        try {
            JSONObject json = new JSONObject(reply.body);
            if (reply.status != 200) {
                throw new RefreshTokenException(json.optString("error", "server_error"),
                        json.optString("error_description", ""), String.valueOf(reply.status));
            }
            tokenResult = new TokenResult(json.getString("access_token"), json.optLong("expires_in", 3600L),
                    json.optString("refresh_token", null));
        } catch (JSONException e) {
            throw new RefreshTokenException("An unexpected error has occurred.", "", "");
        }
    }

    public TokenResult getTokenResult() {
        return tokenResult;
    }
}

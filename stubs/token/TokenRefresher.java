package token;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;
import util.IdTokenParser;
import util.TimeUtil;

/**
 * Stand-in for the login SDK's refresh-token grant: POSTs grant_type=refresh_token to the token
 * endpoint (its host set by {@code cybevio.login.baseUrl}) and reads the new token set. An error
 * reply becomes a RefreshTokenException with the server's "error" and "error_description"; no
 * connection gives ("network_error", "Network error has occurred.").
 */
public class TokenRefresher {
    private final String url;
    private final String refreshToken;
    private final String clientId;
    private final String sdkVersion;
    private AuthToken authToken;
    private long responseTime;

    public TokenRefresher(Context context, String url, String refreshToken, String clientId, String sdkVersion) {
        this.url = url;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.sdkVersion = sdkVersion;
    }

    public void refresh() throws RefreshTokenException {
        StandInHttp reply;
        try {
            reply = StandInHttp.postForm(url, "grant_type=refresh_token&refresh_token="
                    + StandInHttp.encode(refreshToken) + "&client_id=" + StandInHttp.encode(clientId)
                    + "&sdk=" + StandInHttp.encode(sdkVersion));
        } catch (IOException e) {
            throw new RefreshTokenException("network_error", "Network error has occurred.", "");
        }
        try {
            JSONObject json = new JSONObject(reply.body);
            if (reply.status != 200) {
                throw new RefreshTokenException(json.optString("error", "server_error"),
                        json.optString("error_description", ""), String.valueOf(reply.status));
            }
            responseTime = TimeUtil.currentTime();
            String idToken = json.optString("id_token", null);
            String newRefresh = json.optString("refresh_token", refreshToken);
            long exp = idToken != null ? new IdTokenParser().getExpiry(idToken)
                    : responseTime + json.optLong("expires_in", 3600L);
            authToken = new AuthToken(json.getString("access_token"), newRefresh, idToken, exp);
        } catch (JSONException e) {
            throw new RefreshTokenException("An unexpected error has occurred.", "", "");
        }
    }

    /** The time of the server's answer, seconds since the epoch. */
    public long getExpiry() {
        return responseTime;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }
}

/*
 * Fetches user info with the given access token, or the stored token when that is null; any
 * non-200 reply or other failure becomes ApiClientException.
 */
package userinfo;

import android.content.Context;

import org.json.JSONObject;

import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.core.api.ApiClientException;
import jp.co.weltalin.cybevio.core.oidc.UserInfoObject;
import storage.LoginStorage;
import token.AuthToken;

/**
 * Stand-in for the login SDK's user-info request: GETs the endpoint (its host set by
 * {@code cybevio.login.baseUrl}) with the current account's access token as bearer.
 */
public class UserInfoClient {
    private final Context context;
    private final String accessToken;
    private String endpointUrl;

    public UserInfoClient(Context context, String accessToken) {
        this.context = context.getApplicationContext();
        this.accessToken = accessToken;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public UserInfoObject fetch() throws ApiClientException {
        String token = accessToken;
        if (token == null) {
            AuthToken stored = LoginStorage.getInstance().getToken(context);
            token = stored == null ? null : stored.getAccessToken();
        }
        try {
            StandInHttp reply = StandInHttp.getWithBearer(endpointUrl, token);
            if (reply.status != 200) {
                throw new ApiClientException("user info request failed: " + reply.status);
            }
            return new UserInfoObject(new JSONObject(reply.body));
        } catch (ApiClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiClientException(String.valueOf(e));
        }
    }
}

/*
 * Retries a request that failed authentication. When the WWW-Authenticate header reports an
 * invalid_token error, it resolves an account id from the constructor or the last login. It then
 * calls YJLoginManager.refreshAccessToken and resends the original request with a new Bearer
 * Authorization header. Returning null tells OkHttp not to retry.
 */
package app.auth;

import android.content.Context;

import app.http.AuthHeaderParser;

import jp.co.weltalin.cybevio.YJLoginManager;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    private Context context;
    private YJLoginManager yLoginManager = YJLoginManager.getInstance();
    private String token = null;

    public TokenAuthenticator(Context context) {
        this.context = context;
    }

    public TokenAuthenticator(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    /**
     * True only when the header exists and its parsed error parameter equals invalid_token; a
     * missing header or any other challenge gives false.
     */
    private boolean isInvalidTokenResponse(String header) {
        if (header == null) {
            return false;
        }
        return "invalid_token".equals(AuthHeaderParser.parse(header).get("error"));
    }

    @Override
    public Request authenticate(Route route, Response response) {
        if (!isInvalidTokenResponse(response.header("WWW-Authenticate"))) {
            return null;
        }
        String yid = this.token;
        if (yid == null) {
            yid = this.yLoginManager.getLastLoginYid(this.context);
        }
        // The resolved id is saved back to the field, so later calls skip the last-login lookup;
        // if it is still null, no retry is made.
        this.token = yid;
        String currentToken = this.token;
        if (currentToken == null) {
            return null;
        }
        String refreshedToken = this.yLoginManager.refreshAccessToken(this.context, currentToken);
        Request.Builder builder = response.request().newBuilder();
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(refreshedToken);
        builder.header("Authorization", sb.toString());
        return builder.build();
    }
}

package app.auth;

import android.content.Context;

import app.http.AuthHeaderParser;

import jp.co.weltalin.cybevio.YJLoginManager;

import ti.b0_2;
import ti.b_2;
import ti.d0_2;
import ti.f0_2;

public class TokenAuthenticator implements b_2 {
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
     * A null header, or one whose parsed error is anything other than invalid_token, yields false.
     */
    private boolean isInvalidTokenResponse(String header) {
        if (header == null) {
            return false;
        }
        return "invalid_token".equals((String) AuthHeaderParser.parse(header).get("error"));
    }

    @Override
    public b0_2 a(f0_2 route, d0_2 response) {
        // Returns null, building no retry request, unless the server reported invalid_token.
        if (!isInvalidTokenResponse(response.u("WWW-Authenticate"))) {
            return null;
        }
        String yid = this.token;
        if (yid == null) {
            yid = this.yLoginManager.I(this.context);
        }
        // Caches the looked-up value so later challenges skip yLoginManager.I. If it is still
        // null, no retry is made.
        this.token = yid;
        String currentToken = this.token;
        if (currentToken == null) {
            return null;
        }
        String refreshedToken = this.yLoginManager.P(this.context, currentToken);
        b0_2.a_2 builder = response.i0().i();
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(refreshedToken);
        builder.g("Authorization", sb.toString());
        return builder.b();
    }
}

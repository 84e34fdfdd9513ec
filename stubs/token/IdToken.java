package token;

import org.json.JSONObject;

import jp.co.weltalin.cybevio.core.oidc.idtoken.IdTokenException;
import util.IdTokenParser;

/**
 * Stand-in for the login SDK's stored ID token: its "exp" and "iat" claims in seconds and its
 * account ("sub").
 */
public class IdToken {
    private final long expiration;
    private final long issuedAt;
    private final String yid;

    public IdToken(String idToken) {
        JSONObject claims = IdTokenParser.claims(idToken);
        yid = claims == null ? null : claims.optString("sub", null);
        expiration = claims == null ? 0L : claims.optLong("exp", 0L);
        issuedAt = claims == null ? 0L : claims.optLong("iat", 0L);
    }

    public long getExpiration() {
        return expiration;
    }

    /** The token's expiry ("exp", seconds since the epoch). */
    public long getExpiresIn() {
        return expiration;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    /** The account the token names ("sub"). */
    public String getYid() throws IdTokenException {
        if (yid == null || yid.isEmpty()) {
            throw new IdTokenException("the ID token names no account");
        }
        return yid;
    }
}

package token;

import org.json.JSONObject;

import util.IdTokenParser;

/** Stand-in for the login SDK's stored ID token: its "exp" and "iat" claims in seconds. */
public class IdToken {
    private final long expiration;
    private final long issuedAt;

    public IdToken(String idToken) {
        JSONObject claims = IdTokenParser.claims(idToken);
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
}

package idtoken;

import org.json.JSONObject;

import util.IdTokenParser;
import util.TimeUtil;

/**
 * Stand-in for the login SDK's ID token check: the token's "aud" (when present) must be the
 * client, its "nonce" (when present) the request's nonce, and it must not have expired. The
 * stand-in checks no signature.
 */
public final class IdTokenVerifier {
    private IdTokenVerifier() {
    }

    public static boolean verify(String idToken, String clientId, String nonce, String code, String atHash,
                                 String cHash) {
        JSONObject claims = IdTokenParser.claims(idToken);
        if (claims == null) return false;
        if (claims.has("aud") && !claims.optString("aud").equals(clientId)) return false;
        if (claims.has("nonce") && !claims.optString("nonce").equals(nonce)) return false;
        return claims.optLong("exp", 0L) >= TimeUtil.currentTime();
    }
}

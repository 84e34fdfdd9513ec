package util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the login SDK's ID token reader: reads the claims of the token's middle
 * (base64url JSON) part. Signatures are not checked by the stand-in.
 */
public class IdTokenParser {

    /** The "exp" claim in seconds, 0 when the token can't be read. */
    public long getExpiry(String idToken) {
        JSONObject claims = claims(idToken);
        return claims == null ? 0L : claims.optLong("exp", 0L);
    }

    public static JSONObject claims(String idToken) {
        if (idToken == null) return null;
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) return null;
        try {
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}

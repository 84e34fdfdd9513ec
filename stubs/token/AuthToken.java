package token;

/**
 * Stand-in for the login SDK's token set of one account: access token, refresh token, ID token
 * and the access token's expiry (seconds since the epoch).
 */
public class AuthToken {
    private final String accessToken;
    private final String refreshToken;
    private final String idToken;
    private final long accessTokenExpiration;

    public AuthToken(String accessToken, long accessTokenExpiration) {
        this(accessToken, null, null, accessTokenExpiration);
    }

    public AuthToken(String accessToken, String refreshToken, String idToken, long accessTokenExpiration) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.accessTokenExpiration = accessTokenExpiration;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public long getAccessTokenExpiration() {
        return accessTokenExpiration;
    }
}

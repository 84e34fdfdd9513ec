package oauth;

/** Stand-in for the login SDK's token answer: access token, its lifetime or expiry, refresh token. */
public class TokenResult {
    private final String accessToken;
    private final long expiresIn;
    private final String refreshToken;

    public TokenResult(String accessToken, long expiresIn, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

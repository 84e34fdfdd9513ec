package jp.co.weltalin.cybevio.core.oauth2;

/**
 * Stand-in for the login SDK's refresh failure: error code a(), status code b(), description d();
 * l() tells that the user must sign in again (the grant is no longer valid). Unchecked:
 * ApiRequest declares it on refreshToken while its callers declare only their own exceptions.
 */
public class RefreshTokenException extends RuntimeException {
    private final String error;
    private final String errorDescription;
    private final String code;

    public RefreshTokenException(String error, String errorDescription, String code) {
        super(error + ": " + errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.code = code;
    }

    public String a() {
        return error;
    }

    public String b() {
        return code;
    }

    public String d() {
        return errorDescription;
    }

    public boolean l() {
        return "invalid_grant".equals(error) || "expired_idToken".equals(error);
    }
}

package jp.co.weltalin.cybevio.sso.api.authorization;

/**
 * Stand-in for the login SDK's answer of the authorization endpoint, read from its redirect:
 * a() the authorization code, b() the ID token, c() the state, d() the service URL to open next
 * (null when the redirect names none).
 */
public class AuthorizationResult {
    private final String code;
    private final String idToken;
    private final String state;
    private final String serviceUrl;

    public AuthorizationResult(String code, String idToken, String state, String serviceUrl) {
        this.code = code;
        this.idToken = idToken;
        this.state = state;
        this.serviceUrl = serviceUrl;
    }

    public String a() {
        return code;
    }

    public String b() {
        return idToken;
    }

    public String c() {
        return state;
    }

    public String d() {
        return serviceUrl;
    }
}

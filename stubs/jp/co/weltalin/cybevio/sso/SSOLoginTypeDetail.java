package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's kinds of sign-in. */
public enum SSOLoginTypeDetail {
    ZERO_TAP_LOGIN,
    PROMOTION_LOGIN,
    CHROME_ZERO_TAP_LOGIN,
    REFRESH_TOKEN_LOGIN,
    REQUEST_LOGIN,
    LOGIN_ANOTHER_ACCOUNT,
    SWITCH_ACCOUNT,
    FIDO;

    /** The value sent as the authorization request's "login_type_detail". */
    public String getValue() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}

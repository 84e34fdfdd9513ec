package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's web-session (cookie) failures. */
public enum IssueCookieError {
    NETWORK_ERROR,
    SYSTEM_ERROR
}

package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's kinds of sign-out. */
public enum LogoutTypeDetail {
    LOGOUT,
    FORCE_LOGOUT
}

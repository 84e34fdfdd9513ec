package app.login;

import jp.co.weltalin.cybevio.sso.api.authorization.AuthorizationResult;

/** Stand-in for the login SDK's listener of an authorization request: its result or its error code. */
public interface AuthorizationListener {
    void onAuthorizationSuccess(AuthorizationResult result);

    void onAuthorizationFailed(String errorCode);
}

package app.sso;

import jp.co.weltalin.cybevio.sso.YJLoginException;

/**
 * Stand-in for the login SDK's listener of one login flow ({@link LoginFlowController}): the
 * authorization was given, the web sign-in page opens, the sign-in ended (with the service URL
 * to open next, when the authorization named one) or failed.
 */
public interface LoginFlowListener {
    void onAuthorized();

    void onWebLoginStart();

    void onLoginSuccess();

    void onLoginSuccessWithData(String serviceUrl);

    void onLoginFailed(YJLoginException e);
}

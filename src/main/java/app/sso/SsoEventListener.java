/*
 * Extends the EventListener marker so implementations count as standard Java listeners. Of its
 * callbacks, only onAccountSwitchRequested returns a value, and the two deprecated ones have empty
 * defaults, so implementers need not provide them.
 */
package app.sso;

import app.link.LinkData;

import java.util.EventListener;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.cybevio.sso.IssueCookieError;
import jp.co.weltalin.cybevio.sso.LogoutTypeDetail;
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail;
import jp.co.weltalin.cybevio.sso.SwitchAccountError;

/**
 * SSOの各種イベントを受け取るリスナーインターフェース
 */
public interface SsoEventListener extends EventListener {

    void onSsoLoginStart(SSOLoginTypeDetail trigger);

    void onSsoLoginError(SSOLoginTypeDetail cause, String type);

    void onLoadingChanged(boolean isLoading);

    void onLoginTypeSelected(SSOLoginTypeDetail type);

    void onAccountsLoaded(Map<String, String> linkedIds, List<LinkData> origins);

    void onAuthorizeResult(String authorizeCode, Map<String, String> callbackParams);

    void onAuthError(String errorCode, String errorType, String message);

    /**
     * Implementers must return an answer for every request; SsoEventAdapter answers false.
     */
    boolean onAccountSwitchRequested(String accountId, boolean onUserSwitch);

    void onSwitchAccountError(SwitchAccountError error);

    void onLogout(LogoutTypeDetail type);

    void onLogoutFailed(LogoutTypeDetail type);

    void onLogoutComplete();

    void onIssueCookieError(IssueCookieError error);

    void onSessionExpired();

    void onLoginStart();

    void onLoginSuccess();

    void onLoginCancel();

    /**
     * Empty default bodies let existing implementations compile without overriding these.
     */
    @Deprecated
    default void onLegacyLoginComplete() {}

    @Deprecated
    default void onLegacyLogout() {}

    void onCancel();
}

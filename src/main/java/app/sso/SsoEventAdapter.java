/*
 * Every callback here has an empty body, and onAccountSwitchRequested answers false. The two
 * deprecated default methods of the interface are not overridden, so they keep the interface's
 * empty bodies. A subclass that overrides one event leaves all the others as no-ops.
 */
package app.sso;

import app.link.LinkData;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.cybevio.sso.IssueCookieError;
import jp.co.weltalin.cybevio.sso.LogoutTypeDetail;
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail;
import jp.co.weltalin.cybevio.sso.SwitchAccountError;

/**
 * SSOの各種イベントを受け取るイベントアダプタクラス。
 * 受け取りたいイベントのみをオーバーライドする
 */

public class SsoEventAdapter implements SsoEventListener {


    @Override
    public void onLoadingChanged(boolean loading) {}

    @Override
    public void onSsoLoginStart(SSOLoginTypeDetail sso) {}

    @Override
    public void onSsoLoginError(SSOLoginTypeDetail sso, String type) {}

    @Override
    public void onLoginTypeSelected(SSOLoginTypeDetail sso) {}

    /**
     * Arguments arrive in the interface's order; only their positions matter, whatever names are
     * used here.
     */
    @Override
    public void onAccountsLoaded(Map<String, String> activeList,
                                 List<LinkData> linkedList) {}

    @Override
    public void onAuthorizeResult(String authType, Map<String, String> activeTypes) {}

    @Override
    public void onAuthError(String type, String code, String desc) {}

    /**
     * The one callback with a result; unless overridden, every switch request is answered with
     * false.
     */
    @Override
    public boolean onAccountSwitchRequested(String info, boolean mode) { return false; }

    @Override
    public void onSwitchAccountError(SwitchAccountError error) {}

    @Override
    public void onLogout(LogoutTypeDetail detail) {}

    @Override
    public void onLogoutFailed(LogoutTypeDetail detail) {}

    @Override
    public void onLogoutComplete() {}

    @Override
    public void onIssueCookieError(IssueCookieError error) {}

    @Override
    public void onSessionExpired() {}

    @Override
    public void onLoginStart() {}

    @Override
    public void onLoginSuccess() {}

    @Override
    public void onLoginCancel() {}

    @Override
    public void onCancel() {}
}

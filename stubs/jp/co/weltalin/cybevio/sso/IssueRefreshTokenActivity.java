/*
 * Builds its intent from the service URL and screen mode alone; the three boolean arguments are
 * not stored in it.
 */
package jp.co.weltalin.cybevio.sso;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the login SDK's screen that issues a new refresh token (a fresh sign-in): signs in
 * as {@link CodeLoginActivity} does.
 */
public class IssueRefreshTokenActivity extends CodeLoginActivity {
    public static final String EXTRA_SERVICE_URL = "jp.co.weltalin.cybevio.EXTRA_SERVICE_URL";

    public static Intent createIntent(Context context, String serviceUrl, boolean isHandleLoginError,
                                      boolean isNotifyLogin, String screenMode, boolean isFromWebView) {
        return new Intent(context, IssueRefreshTokenActivity.class)
                .putExtra(EXTRA_SERVICE_URL, serviceUrl)
                .putExtra("screenMode", screenMode);
    }

    public static Intent createIntent(Context context, String serviceUrl, boolean isHandleLoginError,
                                      boolean isNotifyLogin, String screenMode) {
        return createIntent(context, serviceUrl, isHandleLoginError, isNotifyLogin, screenMode, false);
    }

    @Override
    public SSOLoginTypeDetail getLoginType() {
        return SSOLoginTypeDetail.REFRESH_TOKEN_LOGIN;
    }
}

/*
 * Turns a login URL into the Intent that starts SSO: null for an unparseable URL, the
 * account-selection screen when the URL asks for it, and otherwise a refresh-token issuing screen
 * whose mode depends on the stored ID token's age.
 */
package app.sso

import android.content.Context
import android.content.Intent
import storage.LoginStorage
import jp.co.weltalin.cybevio.sso.IssueRefreshTokenActivity
import jp.co.weltalin.cybevio.sso.SelectAccountLoginActivity
import loginhelper.LoginUrlParser
import util.TimeUtil

class SsoLoginIntentFactory(private val appContext: Context) {

    companion object {
        private const val EXPIRED_TOKEN_GRACE_PERIOD_SECONDS = 180L
    }

    fun createLoginIntent(loginUrl: String): Intent? {
        val parser = LoginUrlParser(loginUrl)
        if (!parser.isValid()) return null

        val serviceUrl = parser.getServiceUrl() ?: "https://m.portal.example"
        if (parser.isAccountSelect()) {
            return Intent(appContext, SelectAccountLoginActivity::class.java).apply {
                putExtra("jp.co.weltalin.cybevio.EXTRA_SERVICE_URL", serviceUrl)
            }
        }

        val oldToken = LoginStorage.getInstance().getStoredIdToken(appContext)
        val authTime = oldToken?.getIssuedAt() ?: 0L
        // Example: issued at 1000 and now 1200 gives 200 > 180, so the mode is empty; at 1100 the
        // difference is 100 and the mode is "login", as it is with no stored token, a forced login
        // or a logout.
        val screenMode = if (!parser.isForceLogin() && !parser.isLogout() && authTime != 0L &&
            TimeUtil.currentTime() - authTime > EXPIRED_TOKEN_GRACE_PERIOD_SECONDS) "" else "login"

        return IssueRefreshTokenActivity.createIntent(appContext, serviceUrl, false, true, screenMode, true)
    }
}

/*
 * Turns sync off in the given SyncController when the legacy login-complete event arrives.
 */
package app.logout2

import app.calendar.api.SyncController
import app.sso.SsoEventAdapter

abstract class BaseLogoutAction(private val loginInfoRepository: SyncController) : SsoEventAdapter() {

    override fun onLegacyLoginComplete() {
        loginInfoRepository.setSyncEnabled(false)
    }
}

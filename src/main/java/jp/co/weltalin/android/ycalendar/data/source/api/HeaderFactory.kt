/*
 * Builds a one-entry header map whose Authorization value is the manager's access token after
 * "Bearer ".
 */
package jp.co.weltalin.android.ycalendar.data.source.api

import cybevio.CybevioManager

object HeaderFactory {

    const val HEADER_NAME = "Authorization"

    fun createAccessToken(cybevioManager: CybevioManager): Map<String, String> {
        return mapOf(HEADER_NAME to "Bearer ${cybevioManager.accessToken}")
    }

}

/*
 * Lists the failure kinds of the FIDO promotion flow, each with a message.
 */
package jp.co.weltalin.cybevio.sso.fido

internal enum class FidoPromotionError(val message: String) {
    FETCH_SERVICE_URL_ERROR("fetch service_url error")
}

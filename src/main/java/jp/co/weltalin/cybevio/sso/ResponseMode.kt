/*
 * Lists the response formats by their string value, and only JSON is defined.
 */
package jp.co.weltalin.cybevio.sso

enum class ResponseMode(val format: String) {
    JSON("json")
}

/*
 * Names the two FIDO2 flows, registration and authentication, each with its flow-name string.
 */
package jp.co.weltalin.cybevio.sso

enum class PassportFlowType(val flowName: String) {
    REG("reg_fido2"),
    AUTH("auth_fido2")
}

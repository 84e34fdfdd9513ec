/*
 * Carries a FIDO assertion's key id, signature, authenticator data and client data.
 */
package fido

data class AuthenticatorAssertion(
        val keyId: String,
        val signature: String,
        val authenticatorData: String,
        val clientDataJSON: String
)

package jp.co.weltalin.cybevio.data.util

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/** Stand-in for the login SDK's PKCE helper (RFC 7636): a code verifier and its S256 challenge. */
class PKCEUtil {
    companion object {
        private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        fun createCodeVerifier(): String {
            val bytes = ByteArray(32)
            SecureRandom().nextBytes(bytes)
            return Base64.encodeToString(bytes, FLAGS)
        }

        fun createCodeChallenge(codeVerifier: String): String =
            Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)), FLAGS)
    }
}

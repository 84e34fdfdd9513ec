/*
 * Returns a 32-character letters-and-digits key drawn from SecureRandom, throwing
 * IllegalStateException if the library returns null.
 */
package security.database

import java.security.SecureRandom
import org.apache.commons.lang.RandomStringUtils

object DatabaseKeyGenerator {
    fun generateKey(): String {
        val s = RandomStringUtils.random(32, 0, 0, true, true, null as CharArray?, SecureRandom())
        if (s == null) {
            throw IllegalStateException("Database key generation failed.")
        } else {
            return s
        }
    }
}

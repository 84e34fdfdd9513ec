/*
 * Supplies a token string, which may be null.
 */
package device2

interface TokenProvider {
    fun getToken(): String?
}

/*
 * A singleton holding a fixed list of three error-code strings.
 */
package sync.state

object IgnoredErrorCodes {
    val errorCodes : List<String> = listOf("400-020", "403-001", "409-003")
}

package searchhelp

/**
 * Sends the page view of the search help screen.
 */
interface LogSender {
    fun sendLog()
}

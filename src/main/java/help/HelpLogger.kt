package help

/**
 * Sends the page view of a help screen.
 */
interface HelpLogger {
    fun send()
}

package app.assist

/**
 * Page-view log of the assist help page, sent on each resume.
 */
interface HelpLogSender {
    fun sendLog()
}

package app.assist

/**
 * Page-view log of the assist about page, sent on each resume.
 */
interface AboutLogSender {
    fun sendLog()
}

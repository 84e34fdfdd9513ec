package app.assist

/**
 * Page-view log of the assist contents page, sent on each resume.
 */
interface ContentsLogSender {
    fun sendLog()
}

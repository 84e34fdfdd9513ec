package app.search.history

/**
 * The search history screen's log calls: the screen view, a history row tapped and the answer to
 * the delete-all dialog.
 */
interface SearchLogHandler {
    fun logAllDeleteAccept()

    fun logScreen()

    fun logAllDeleteCancel()

    fun logHistoryClick()
}

package location.history

/**
 * The place-history events that LocationHistoryPresenter logs, as HistoryAnalytics sends them:
 * the location permission appeal, the delete-all button and dialog, and the row taps.
 */
interface HistoryTracker {
    fun onPermissionAppealShown()

    fun onPermissionAppealTapped()

    fun onDeleteAllDialogShown()

    fun onDeleteAllTapped()

    fun onDeleteAllConfirmed()

    fun onDeleteAllCancelled()

    fun onHistoryDeleteTapped()

    fun onHistoryCellTapped()
}

/*
 * Callbacks the stamp panel uses to report taps and tab changes for tracking, and failures from
 * loading data or from observing the parent screen's streams. StampPanelEventLogger is its
 * implementation.
 */
package app.calendar.sheet

interface StampPanelEventListener {
    fun logSearchStampAdded(keyword: String)
    fun logSearchNoStampShown(keyword: String)
    fun logHistoryStampAdded()
    fun logHistoryStampDetailOpened()
    fun logStampDetailTapped(id: String)
    fun logStampDetailOpened(id: String)
    fun logAddButtonTapped()
    fun logPaletteCellTapped()
    fun onHistoryTabSelected()
    fun onCategoryTabSelected()
    fun onStampLoadFailed(error: Throwable)
    fun onCategoryAndStampLoadFailed(error: Throwable)
    fun onHistoryStampsLoadFailed(error: Throwable)
    fun onKeywordSearchFailed(error: Throwable)
    fun sendRefreshCalendarViewObserveErrorLog(error: Throwable)
    fun sendSheetStatusObserveErrorLog(error: Throwable)
    fun sendTouchStatusObserveErrorLog(error: Throwable)
    fun sendEventUpdateObserveErrorLog(error: Throwable)
}

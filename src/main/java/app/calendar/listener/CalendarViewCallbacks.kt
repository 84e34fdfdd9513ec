package app.calendar.listener

import ad.creative.AdCreative

/**
 * No method has a default body, so every implementer must handle all of these callbacks, even ones
 * it ignores.
 */
interface CalendarViewCallbacks {

    fun onDatePicked(
        date: AdCreative,
        isScrolling: Boolean
    )

    /**
     * Each failing step has its own error callback, so handlers can tell swipe, load, save, sync
     * and other failures apart.
     */
    fun onSwipeError(throwable: Throwable)

    fun onSwipeStarted()

    fun onDialogDismissed()

    fun onPaused()

    fun onLoadError(throwable: Throwable)

    fun onNameChangedWithFlag(
        name: String,
        isScrolling: Boolean
    )

    fun onResumed()

    fun onDateChangedWithFlag(
        date: AdCreative,
        isScrolling: Boolean
    )

    fun onInitError(throwable: Throwable)

    fun onStarted()

    fun onDateSelectedWithFlag(
        date: AdCreative,
        isScrolling: Boolean
    )

    fun onTaskError(throwable: Throwable)

    fun onOpenRequested()

    fun onScrollToToday()

    fun onCloseRequested()

    fun onRefreshStarted()

    fun onItemsLoaded(items: List<CalendarView.CellData>)

    fun onLoadStarted()

    fun onSaveError(throwable: Throwable)

    fun onRetry()

    fun onLoadFinished()

    fun onMessage(message: String)

    fun onDeleteError(throwable: Throwable)

    fun onReloadRequested()

    fun onEventTitleChanged(
        title: String,
        isScrolling: Boolean
    )

    fun onStopped()

    fun onRefreshError(throwable: Throwable)

    fun onTitle(title: String)

    fun onSubtitle(title: String)

    fun onEmptyState()

    fun onUpdateError(throwable: Throwable)

    fun onSyncError(throwable: Throwable)

    fun onHeaderTitle(title: String)

    fun onFetchError(throwable: Throwable)

    fun onFooterTitle(title: String)
}

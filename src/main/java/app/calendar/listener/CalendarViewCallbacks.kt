package app.calendar.listener

import ad.creative.AdCreative

/**
 * No method has a default body, so every implementer must handle all of these callbacks, even ones
 * it ignores. Each failing step has its own error callback, so handlers can tell the failures
 * apart.
 */
interface CalendarViewCallbacks {

    fun onResumed()

    fun onScrollToToday()

    fun onPaused()

    fun onStopped()

    fun onOpenRequested()

    fun onCloseRequested()

    fun onReloadRequested()

    fun onRetry()

    fun onLoadStarted()

    fun onLoadFinished()

    fun onStarted()

    fun onDialogDismissed()

    fun onMessageN(stampIdLogString: String)

    fun onEmptyState()

    fun onRefreshStarted()

    fun onEventTitleChanged(eventId: String, isInstalled: Boolean)

    fun onTitleQ(stampIdLogString: String)

    fun onTitleR(stampIdLogString: String)

    fun onTitleY(eventId: String)

    fun onTitleZ(stampIdLogString: String)

    fun onSwipeStarted()

    fun sendChangeSelectDateObserveErrorLog(e: Throwable)

    fun sendEventUpdateObserveErrorLog(t: Throwable)

    fun sendFetchCalendarInfoObserveErrorLog(t: Throwable)

    fun sendMoveToDatePositionObserveErrorLog(t: Throwable)

    fun sendRefreshCalendarViewObserveErrorLog(t: Throwable)

    fun sendSheetStatusObserveErrorLog(t: Throwable)

    fun sendLoadMonthlyPageErrorLogByWeatherAndSixLabel(t: Throwable)

    fun onErrorS(e: Throwable)

    fun onDateChangedWithFlag(adData: AdCreative, isToday: Boolean)

    fun onSwipeError(e: Throwable)

    fun onDateSelectedFlagV(adData: AdCreative, isToday: Boolean)

    fun onDateSelectedWithFlag(adData: AdCreative, isToday: Boolean)

    fun onRefreshError(e: Throwable)

    fun onNameChangedWithFlag(eventId: String, isToday: Boolean)

    fun onItemsLoaded(list: List<CalendarView.CellData>)
}

package app.calendar.api

import java.util.TimeZone
import app.calendar.model.Unixtime
import app.place.TutorialStatus
import app.diary.state.ThemeUpdateState
import sync.status.RecoveryStatus
import sync.status.SyncStatus

/**
 * App state kept in the preferences (guide flags, tutorial and recovery states, the app start
 * time), implemented by AppSettingsRepository. Each getter reads what its paired setter writes.
 */
interface CalendarViewModel {
    fun getCount(): Int
    fun setPageIndex(pageIndex: Int)
    fun getDayState(): TutorialStatus
    fun setMonthState(tutorialStatus: TutorialStatus)
    fun getMonthState(): SyncStatus
    fun setWeekState(recoveryLostEventStatus: SyncStatus)
    fun getWeekState(): ThemeUpdateState
    fun getTitle(): String
    fun getOffset(): Int
    fun previousPage()

    @Deprecated("")
    fun isOldStyle(): Boolean
    fun getViewDate(): Unixtime
    fun setViewDate(appStartTime: Unixtime)
    fun getDayOffset(time: Unixtime, tz: TimeZone): Int
    fun scrollToToday()
    fun getFirstDay(): Int
    fun nextPage()
    fun getPageCount(): Int

    @Deprecated("")
    fun isLegacy(): Boolean
    fun refreshView()
    fun isLoading(): Boolean
    fun reloadView()
    fun getDisplayOptions(): RecoveryStatus
    fun loadView(): io.reactivex.Completable
    fun isEmpty(): Boolean
    /**
     * viewMode is a raw Int; only 1, 3 and 7 have a stored flag.
     */
    fun setViewMode(viewMode: Int, enabled: Boolean)
    fun isToday(): Boolean

    @Deprecated("")
    fun isOldLayout(): Boolean
    fun finishView()
    fun getViewMode(): Int
}

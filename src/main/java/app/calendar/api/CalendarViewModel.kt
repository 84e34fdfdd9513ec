package app.calendar.api

import java.util.TimeZone
import app.calendar.model.Unixtime
import app.place.TutorialStatus
import app.diary.state.ThemeUpdateState
import sync.status.RecoveryStatus
import sync.status.SyncStatus

interface CalendarViewModel {
    fun getFirstDay(): Int
    fun setWeekState(syncStatus: SyncStatus?)
    fun getWeekState(): ThemeUpdateState

    @Deprecated("")
    fun isOldLayout(): Boolean

    @Deprecated("")
    fun isOldStyle(): Boolean

    @Deprecated("")
    fun isLegacy(): Boolean
    fun setMonthState(tutorialStatus: TutorialStatus?)
    /**
     * viewState is a raw Int; the signature does not restrict its range.
     */
    fun setViewState(viewState: Int, enabled: Boolean)
    fun getDayState(): TutorialStatus?
    fun getDayOffset(time: Unixtime?, tz: TimeZone?): Int
    fun getViewMode(): Int
    fun setViewMode(viewMode: Int)
    fun getTitle(): String
    fun getPageCount(): Int
    fun getCount(): Int
    fun isToday(): Boolean
    fun getMonthState(): SyncStatus?
    fun loadView(): io.reactivex.Completable
    /**
     * Must return a non-null Unixtime even after setSelectedDate(null).
     */
    fun getSelectedDate(): Unixtime
    fun setSelectedDate(date: Unixtime?)
    fun isLoaded(): Boolean
    fun isChanged(): Boolean
    fun getStartHour(): Int
    fun getEndHour(): Int
    fun refresh()
    fun reset()
    fun clear()
    fun save()
    fun load()
    fun update()
    fun getViewDate(): Unixtime
    fun setViewDate(appStartTime: Unixtime)
    fun getDisplayOptions(): RecoveryStatus
    fun finishView()
}

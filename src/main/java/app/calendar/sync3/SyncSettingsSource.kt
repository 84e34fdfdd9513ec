/*
 * Reports storage sizes as Singles and sync status from StatusChecker and CalendarPreferences. The
 * two size methods share one pattern: read a size when subscribed, narrow it to Int and route any
 * exception to onError.
 */
package app.calendar.sync3

import app.calendar.api.BadgeState
import app.calendar.prefs.StatusChecker
import app.storage.StorageSpaceInfo
import io.reactivex.Single
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import sync.state.SyncRunningState
import sync.state.SyncState

class SyncSettingsSource(
        private val calendarSettingsPref: CalendarPreferences,
        private val syncManagerWrapper: StatusChecker,
        private val yahooScheduleManagerWrapper: StorageSpaceInfo) : BadgeState {

    /**
     * getBadgeCountA emits the available size through emitScheduleCountB; getBadgeCountB below
     * emits the total size through emitScheduleCountA.
     */
    override fun getBadgeCountA(): Single<Int> = Single.create { emitScheduleCountB(it) }

    private fun emitScheduleCountB(emitter: SingleEmitter<Int>) {
        try {
            // toInt() narrows whatever availableSize returns; the subscriber sees the
            // narrowed Int.
            emitter.onSuccess(yahooScheduleManagerWrapper.availableSize.toInt())
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    override fun getBadgeCountB(): Single<Int> = Single.create { emitScheduleCountA(it) }

    private fun emitScheduleCountA(emitter: SingleEmitter<Int>) {
        try {
            emitter.onSuccess(yahooScheduleManagerWrapper.totalSize.toInt())
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    override fun isBadgeVisible(): Boolean {
        return syncManagerWrapper.isCodeMinusFive()
    }

    override fun getBadgeA(): SyncRunningState {
        return SyncRunningState(syncManagerWrapper.isEnabled())
    }

    /**
     * isSyncOn comes from preferences, while completion and skipping each come from a separate
     * status-code check on the checker.
     */
    override fun getBadgeB(): SyncState {
        return SyncState(
            isSyncOn = calendarSettingsPref.isSyncEnabled(),
            isSyncComplete = syncManagerWrapper.isCodeOk(),
            isSyncSkipped = syncManagerWrapper.isCodeOneHundredOne()
        )
    }
}

package app.calendar.api

import sync.state.SyncRunningState
import sync.state.SyncState

/**
 * State of the legacy sync (pending and target counts, running and finished flags), implemented
 * by SyncSettingsSource.
 */
interface BadgeState {
    fun getBadgeCountA(): io.reactivex.Single<Int>
    fun getBadgeCountB(): io.reactivex.Single<Int>
    fun isBadgeVisible(): Boolean
    fun getBadgeA(): SyncRunningState
    fun getBadgeB(): SyncState
}

package app.calendar.api

import sync.state.SyncRunningState
import sync.state.SyncState

interface BadgeState {
    fun getSyncRunningState(): SyncRunningState?
    fun getSyncState(): SyncState?
    fun getBadgeCount(): io.reactivex.Single<Int>
    fun getErrorCount(): io.reactivex.Single<Int>
    fun isBadgeVisible(): Boolean
}

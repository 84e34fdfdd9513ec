package app.calendar.api

import sync.state.SyncRunningState
import sync.state.SyncState

interface BadgeState {
    fun getSyncRunningState(): SyncRunningState?
    fun getSyncState(): SyncState?
    fun getBadgeCount(): f5.u_2<Int>
    fun getErrorCount(): f5.u_2<Int>
    fun isBadgeVisible(): Boolean
}

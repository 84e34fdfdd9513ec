package app.storage

import android.content.Context
import app.schedule2.ScheduleSync

class StorageSpaceInfo(private val context: Context) {
    /**
     * Both sizes are queried again on every property read; nothing is cached.
     */
    val totalSize: Long get() = ScheduleSync.countSyncTargets(this.context)
    val availableSize: Long get() = ScheduleSync.countPendingEvents(this.context)
}

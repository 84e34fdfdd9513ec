/*
 * Exposes two YahooScheduleSync counts as totalSize and availableSize, recomputed from the context
 * on every read.
 */
package app.storage

import android.content.Context
import app.schedule2.YahooScheduleSync

class StorageSpaceInfo(private val context: Context) {
    val totalSize: Long get() = YahooScheduleSync.countSyncTargets(this.context)
    val availableSize: Long get() = YahooScheduleSync.countPendingEvents(this.context)
}

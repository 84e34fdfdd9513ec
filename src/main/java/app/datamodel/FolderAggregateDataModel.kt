/*
 * Pairs a folder with its grantees; updateSyncStatus returns a copy with a new folder status and
 * error code, keeping any value that is not passed.
 */
package app.datamodel

import sync.SyncStatus

data class FolderAggregateDataModel(
    val folder: FolderDataModel,

    val grantees: List<GranteeDataModel>
) {

    fun updateSyncStatus(
        syncStatus: SyncStatus = folder.syncStatus,
        errorCode: String? = folder.errorCode,
    ): FolderAggregateDataModel {
        return copy(
            folder = folder.withSyncStatus(syncStatus, errorCode),
        )
    }
}

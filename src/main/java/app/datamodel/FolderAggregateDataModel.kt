package app.datamodel

import sync.SyncStatus

data class FolderAggregateDataModel(
    val folderDataModel: FolderDataModel,

    val granteeDataModelList: List<GranteeDataModel>
) {

    /**
     * Copies with the sync status and error code replaced. Each omitted argument keeps the
     * folder's current value.
     */
    fun updateSyncStatus(
        syncStatus: SyncStatus = folderDataModel.syncStatus,
        errorCode: String? = folderDataModel.errorCode,
    ): FolderAggregateDataModel {
        return copy(
            folderDataModel = folderDataModel.withSyncStatus(syncStatus, errorCode),
        )
    }
}

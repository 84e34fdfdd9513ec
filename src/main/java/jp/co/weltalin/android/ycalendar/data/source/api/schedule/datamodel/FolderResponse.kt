/*
 * Holds one folder as the schedule API returns it and turns it into the app's folder aggregate.
 * The folder's grants become grantee models tied to the same guid and folderId, so a caller needs
 * only toDataModel to get both the folder and its grantees.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.FolderAggregateDataModel
import app.datamodel.FolderDataModel
import sync.SyncStatus

data class FolderResponse(
    val clientUpdatedTime: Long,
    val colorId: Int,
    val defaulted: Boolean,
    val deleted: Boolean,
    val folderId: Int,
    val grantedPermission: Int,
    val grants: List<GranteeResponse>,
    val guid: String,
    val name: String,
    val shared: Boolean,
    val type: Int,
    val subType: String? = null,
    val remoteGuid: String? = null,
    val remoteId: Int? = null,
) {

    /**
     * Gives true only when type equals 1 and shared is false; any other type gives false whatever
     * shared holds.
     */
    fun isShareRevoked(): Boolean {
        return type == 1 && shared == false
    }

    /**
     * The folder always gets SYNCED status and a null errorCode, and every grantee gets uid 0 plus
     * this folder's guid and folderId.
     */
    fun toDataModel(): FolderAggregateDataModel {
        return FolderAggregateDataModel(
            folder = FolderDataModel(
                guid = guid,
                folderId = folderId,
                name = name,
                colorId = colorId,
                grantedPermission = FolderDataModel.GrantedPermission.fromValue(grantedPermission),
                remoteId = remoteId,
                remoteGuid = remoteGuid,
                mainType = FolderDataModel.MainType.fromValue(type),
                subType = subType,
                syncStatus = SyncStatus.SYNCED,
                isDeleted = deleted,
                clientUpdatedTime = clientUpdatedTime,
                errorCode = null,
                shared = shared,
            ),
            grantees = grants.map { it.toDataModel(0, guid, folderId) }
        )
    }
}

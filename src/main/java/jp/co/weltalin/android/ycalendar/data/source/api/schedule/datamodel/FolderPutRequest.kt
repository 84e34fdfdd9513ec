/*
 * Builds the folder PUT request body from a FolderDataModel, copying only the color, folder ID and
 * client update time.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.FolderDataModel

data class FolderPutRequest(
    val clientUpdatedTime: Long,
    val colorId: Int,
    val folderId: Int,
) {

    companion object {
        fun convert(dataModel: FolderDataModel) : FolderPutRequest {
            return FolderPutRequest(
                colorId = dataModel.colorId,
                folderId = dataModel.folderId,
                clientUpdatedTime = dataModel.clientUpdatedTime
            )
        }
    }
}

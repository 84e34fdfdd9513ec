/*
 * Carries one grant entry of a folder response into a GranteeDataModel; the entry lacks uid, guid
 * and folderId, so the caller passes them in, as FolderResponse.toDataModel does with uid 0.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.GranteeDataModel

data class GranteeResponse(
    val granteeGuid: String? = null,
    val granteeType: String,
    val permission: String? = null
) {

    fun toDataModel(
        uid: Int,
        guid: String,
        folderId: Int
    ): GranteeDataModel {
        return GranteeDataModel(
            uid = uid,
            guid = guid,
            folderId = folderId,
            granteeGuid = granteeGuid,
            granteeType = granteeType,
            permission = permission
        )
    }

}

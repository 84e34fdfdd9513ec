/*
 * Flat record of a grantee entry: identifiers, folder id, type and permission.
 */
package app.datamodel

data class GranteeDataModel(
    val uid: Int,

    val guid: String,

    val folderId: Int,

    val granteeGuid: String?,

    val granteeType: String,

    val permission: String?,
)

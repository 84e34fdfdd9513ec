/*
 * Blocking operations on grantee rows: batch insert, delete or list by a guid and folder id pair,
 * and a full read.
 */
package app.event

import androidx.room.Dao
import app.datamodel.GranteeDataModel

/**
 * Grantees of shared folders (table `grantee`).
 */
@Dao
interface GranteeDao {
    fun insertAll(grantees: List<GranteeDataModel>)
    fun deleteByGuidAndFolderId(guid: String, folderId: Int)
    fun getAll(): List<GranteeDataModel>
    fun findByGuidAndFolderId(guid: String, folderId: Int): List<GranteeDataModel>
}

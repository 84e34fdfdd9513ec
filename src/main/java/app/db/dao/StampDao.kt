/*
 * Declares read-only queries over StampMasterDataModel records: a full list, lookup by a list of
 * stamp IDs, keyword search and a category filter.
 */
package app.db.dao

import app.master.StampMasterDataModel

interface StampDao {
    fun getAll(): List<StampMasterDataModel>
    fun findByStampIds(stampIdList: List<String>): List<StampMasterDataModel>
    fun searchByKeyword(keyword: String): List<StampMasterDataModel>
    fun findByCategory(categoryId: String): List<StampMasterDataModel>
}

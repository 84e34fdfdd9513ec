package app.db.dao

import app.master.StampMasterDataModel

/**
 * Read-only lookups by id list, keyword or category; nothing here writes stamps.
 */
interface StampDao {
    fun getStamps(): List<StampMasterDataModel>
    fun findStampsByIds(stampIdList: List<String>): List<StampMasterDataModel>
    fun searchStamps(keyword: String): List<StampMasterDataModel>
    fun findStampsByCategory(categoryId: String): List<StampMasterDataModel>
}

/*
 * Declares one query returning a list of StampCategoryMasterDataModel records, with no writes.
 */
package app.db.dao

import app.master.StampCategoryMasterDataModel

interface CategoryDao {
    fun getAll(): List<StampCategoryMasterDataModel>
}

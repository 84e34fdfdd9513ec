/*
 * Declares one query returning a list of StampKeywordMasterDataModel records, with no writes.
 */
package app.db.dao

import app.master.StampKeywordMasterDataModel

interface AlarmDao {
    fun getAll(): List<StampKeywordMasterDataModel>
}

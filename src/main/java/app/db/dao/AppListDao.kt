/*
 * Declares one query returning a list of ColorMasterDataModel records, with no writes.
 */
package app.db.dao

import app.master.ColorMasterDataModel

interface AppListDao {
    fun getAll(): List<ColorMasterDataModel>
}

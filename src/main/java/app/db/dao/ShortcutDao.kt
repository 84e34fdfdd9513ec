/*
 * Declares one query returning a list of WidgetColorMasterDataModel records, with no writes.
 */
package app.db.dao

import app.master.WidgetColorMasterDataModel

interface ShortcutDao {
    fun getAll(): List<WidgetColorMasterDataModel>
}

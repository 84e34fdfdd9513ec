/*
 * Declares reads of all StampCategorySettingDataModel rows or only the visible ones, plus a bulk
 * insert.
 */
package app.db.dao

import app.master.StampCategorySettingDataModel

interface ThemeDao {
    fun getAll(): List<StampCategorySettingDataModel>
    fun getVisible(): List<StampCategorySettingDataModel>
    fun insertAll(themes: List<StampCategorySettingDataModel>)
}

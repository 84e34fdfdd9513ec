package app.db.dao

import app.master.StampCategorySettingDataModel

/**
 * Active themes are a separate query, and all themes are written together as one list.
 */
interface ThemeDao {
    fun getThemes(): List<StampCategorySettingDataModel>
    fun getActiveThemes(): List<StampCategorySettingDataModel>
    fun replaceThemes(themes: List<StampCategorySettingDataModel>)
}

package app.db.dao

import app.master.ColorTitleDataModel

/**
 * Single-item add sits beside whole-list replace; no clear operation is declared.
 */
interface ReminderDao {
    fun getAll(): List<ColorTitleDataModel>
    fun insert(dataModel: ColorTitleDataModel)
    fun replaceAll(dataModelList: List<ColorTitleDataModel>)
}

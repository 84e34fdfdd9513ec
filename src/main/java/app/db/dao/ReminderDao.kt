package app.db.dao

import app.master.ColorTitleDataModel

/**
 * Single-item add sits beside whole-list delete; no clear operation is declared.
 */
interface ReminderDao {
    fun getAll(): List<ColorTitleDataModel>
    fun insert(dataModel: ColorTitleDataModel)
    fun delete(dataModelList: List<ColorTitleDataModel>)
}

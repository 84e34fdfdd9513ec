package app.db.dao

import app.master.ColorTitleDataModel

/**
 * Single-item add sits beside whole-list replace; no clear operation is declared.
 */
interface ReminderDao {
    fun getReminders(): List<ColorTitleDataModel>
    fun addReminder(dataModel: ColorTitleDataModel)
    fun replaceReminders(dataModelList: List<ColorTitleDataModel>)
}

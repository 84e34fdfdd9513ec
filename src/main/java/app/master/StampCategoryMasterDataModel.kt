/*
 * Builds a StampCategory from this master row's id, label and symbol stamp, taking visibility from
 * a separate setting row.
 */
package app.master

import app.stamp.Stamp
import app.stamp.StampCategory

data class StampCategoryMasterDataModel(
    val categoryId: String,
    val label: String,
    val symbolStampId: String
) {
    /**
     * Nothing checks that the setting's categoryId matches this row's, so the caller must pair
     * them.
     */
    fun toStampCategory(stampCategorySettingDataModel: StampCategorySettingDataModel): StampCategory {
        return StampCategory(
            StampCategory.Id(categoryId),
            StampCategory.Label(label),
            Stamp.Id(symbolStampId),
            stampCategorySettingDataModel.visibility
        )
    }

    companion object StampCategoryMasterCompanion {
        /**
         * Three positional placeholders, in column order.
         */
        val insertSql = "INSERT INTO stamp_category_master VALUES(?, ?, ?);"
    }
}

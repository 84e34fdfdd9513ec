/*
 * Records a visibility flag and a sort position for each stamp category and builds those records
 * from domain categories.
 */
package app.master

import app.stamp.StampCategory

data class StampCategorySettingDataModel(
    val categoryId: String,
    val visibility: Boolean,
    val sort: Int
) {
    companion object StampCategorySettingCompanion {
        val insertSql = "INSERT INTO stamp_category_setting VALUES(?, ?, ?);"

        /**
         * Sort comes from list position, so categories [A, B, C] get sort 0, 1 and 2, and an empty
         * list yields no rows.
         */
        fun fromStampCategories(stampCategories: List<StampCategory>): List<StampCategorySettingDataModel> {
            return stampCategories.mapIndexed { index, stampCategory ->
                StampCategorySettingDataModel(
                    stampCategory.id.value,
                    stampCategory.isVisible,
                    index
                )
            }
        }
    }
}

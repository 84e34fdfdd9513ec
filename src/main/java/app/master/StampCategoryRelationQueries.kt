/*
 * Holds SQL text for stamp_category_relation_master. Its composite key lets a stamp belong to
 * several categories, but only once per category.
 */
package app.master

class StampCategoryRelationQueries {
    companion object StampCategoryRelationCompanion {
        /** The stamp_category_relation_master table, as the version 4 schema declares it. */
        fun createTable(): String =
            "CREATE TABLE IF NOT EXISTS `stamp_category_relation_master` (`stamp_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`stamp_id`, `category_id`))"

        val insertSql = "INSERT INTO stamp_category_relation_master VALUES(?, ?, ?);"
        /**
         * Has no WHERE clause, so it removes every relation row.
         */
        val deleteSql = "DELETE FROM stamp_category_relation_master"
    }
}

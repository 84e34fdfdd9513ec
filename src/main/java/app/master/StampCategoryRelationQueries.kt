package app.master

class StampCategoryRelationQueries {
    companion object StampCategoryRelationCompanion {
        val insertSql = "INSERT INTO stamp_category_relation_master VALUES(?, ?, ?);"
        /**
         * Without a WHERE clause this removes every relation row.
         */
        val deleteSql = "DELETE FROM stamp_category_relation_master"
    }
}

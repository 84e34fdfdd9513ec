/*
 * Pairs a stamp id with one keyword. The composite primary key allows many keywords per stamp but
 * never the same pair twice.
 */
package app.master

data class StampKeywordMasterDataModel(val stampId: String, val keyword: String) {
    companion object StampKeywordMasterCompanion {
        /** The stamp_keyword_master table, as the version 4 schema declares it. */
        fun createTable(): String =
            "CREATE TABLE IF NOT EXISTS `stamp_keyword_master` (`stamp_id` TEXT NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`stamp_id`, `keyword`))"

        val insertSql = "INSERT INTO stamp_keyword_master VALUES(?, ?);"
        /**
         * Has no WHERE clause, so it clears every keyword row.
         */
        val deleteSql = "DELETE FROM stamp_keyword_master"
    }
}

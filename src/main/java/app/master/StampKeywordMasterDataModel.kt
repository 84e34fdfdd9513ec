package app.master

data class StampKeywordMasterDataModel(val stampId: String, val keyword: String) {
    companion object StampKeywordMasterCompanion {
        val insertSql = "INSERT INTO stamp_keyword_master VALUES(?, ?);"
        /**
         * No WHERE clause: deletes every keyword row for every stamp.
         */
        val deleteSql = "DELETE FROM stamp_keyword_master"
    }
}

/*
 * Maps a stamp master row to a Stamp and supplies the SQL that creates, fills and empties the
 * stamp_master table.
 */
package app.master

import app.stamp.Stamp

data class StampMasterDataModel(
    val stampId: String,
    val subject: String
) {
    fun toRecord(): Stamp {
        return Stamp(
            id = Stamp.Id(stampId),
            subject = Stamp.Subject(subject)
        )
    }

    companion object {
        /** The stamp_master table, as the version 4 schema declares it. */
        fun createTable(): String {
            return "CREATE TABLE IF NOT EXISTS `stamp_master` (`stamp_id` TEXT NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`stamp_id`))"
        }

        fun insertStatement(): String {
            // The two placeholders bind stamp_id then subject, in column order.
            return "INSERT INTO stamp_master VALUES(?, ?);"
        }

        fun deleteStatement(): String {
            // With no WHERE clause this removes every row.
            return "DELETE FROM stamp_master"
        }
    }
}

package app.master

import app.stamp.Stamp

/**
 * Positional VALUES: bind stampId first, then subject, in the table's column order.
 */
data class StampMasterDataModel(
    val stampId: String,
    val subject: String
) {
    fun toRecord(): Stamp {
        return Stamp(
            stampId = Stamp.StampId(stampId),
            subject = Stamp.StampSubject(subject)
        )
    }

    companion object {
        fun insertStatement(): String {
            return "INSERT INTO stamp_master VALUES(?, ?);"
        }

        fun deleteStatement(): String {
            // No WHERE clause, so every row is removed.
            return "DELETE FROM stamp_master"
        }
    }
}

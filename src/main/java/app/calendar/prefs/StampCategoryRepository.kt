/*
 * Reads the stamp_category_master SQLite table as StampCategoryRecord rows and converts them into
 * StampCategorySettingDataModel values. The class supplies the database, the table name and the
 * row mapping to LegacyTable.SqliteLegacyTable. loadAll returns that interface's selectAll result,
 * and toStampCategories then maps the records to models. One instance is shared per process, bound
 * to the database passed on the first call.
 */
package app.calendar.prefs

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.calendar.time.intToBoolean
import app.master.StampCategorySettingDataModel

class StampCategoryRepository private constructor(
    private val database: SQLiteDatabase,
) : LegacyTable.SqliteLegacyTable<StampCategoryRepository.StampCategoryRecord, StampCategorySettingDataModel> {

    companion object {
        @Volatile
        private var instance: StampCategoryRepository? = null

        /**
         * A database passed on later calls is ignored; the instance keeps using the first one.
         */
        fun getOrCreate(
            db: SQLiteDatabase,
        ): StampCategoryRepository =
            instance ?: synchronized(this) {
                instance ?: StampCategoryRepository(db).also { instance = it }
            }
    }

    /**
     * Holds raw row values; visible stays an Int here and becomes a Boolean only in
     * toStampCategories.
     */
    class StampCategoryRecord(
        val categoryId: String,
        val label: String,
        val symbolId: String,
        val sourceId: Int,
        val visible: Int,
        val sort: Int,
    ) {
        override fun toString(): String {
            return "DataModel(categoryId=$categoryId, label=$label, symbolId=$symbolId, sourceId=$sourceId, visible=$visible, sort=$sort)"
        }

        /**
         * Equality covers all six columns, and hashCode uses the same fields in the same order so
         * the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StampCategoryRecord) return false

            if (categoryId != other.categoryId) return false
            if (label != other.label) return false
            if (symbolId != other.symbolId) return false
            if (sourceId != other.sourceId) return false
            if (visible != other.visible) return false
            if (sort != other.sort) return false

            return true
        }

        override fun hashCode(): Int {
            var result = categoryId.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + symbolId.hashCode()
            result = 31 * result + sourceId.hashCode()
            result = 31 * result + visible.hashCode()
            result = 31 * result + sort.hashCode()
            return result
        }
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. Each row maps to
     * exactly one record with no filtering.
     */
    override fun readRow(cursor: Cursor): StampCategoryRecord {
        val categoryId = cursor.getString(cursor.getColumnIndex("category_id"))
        val label = cursor.getString(cursor.getColumnIndex("label"))
        val symbolId = cursor.getString(cursor.getColumnIndex("symbol_id"))
        val sourceId = cursor.getInt(cursor.getColumnIndex("source_id"))
        val visible = cursor.getInt(cursor.getColumnIndex("visible"))
        val sort = cursor.getInt(cursor.getColumnIndex("sort"))

        return StampCategoryRecord(
            categoryId = categoryId,
            label = label,
            symbolId = symbolId,
            sourceId = sourceId,
            visible = visible,
            sort = sort,
        )
    }

    override fun getDatabase(): SQLiteDatabase = database
    override fun getTableName(): String = "stamp_category_master"

    fun loadAll(): List<StampCategoryRecord> =
        super.selectAll()

    /**
     * Only categoryId, visible and sort carry over; label, symbolId and sourceId are dropped. An
     * empty input list gives an empty result.
     */
    fun toStampCategories(legacies: List<StampCategoryRecord>): List<StampCategorySettingDataModel> =
        legacies.map {
            StampCategorySettingDataModel(
                categoryId = it.categoryId,
                visibility = it.visible.intToBoolean(),
                sort = it.sort,
            )
        }
}

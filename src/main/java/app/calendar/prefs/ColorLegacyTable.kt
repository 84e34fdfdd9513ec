/*
 * Reads the legacy "color" SQLite table as ColorPalette.ColorItem rows and converts them into
 * ColorTitleDataModel entries. Reading comes from LegacyTable.SqliteLegacyTable.selectAll, which
 * queries getTableName() on getDatabase() and calls readRow once per row. convertLegacy then maps
 * each item's old palette color value to a new color number, keeping its subject. One instance per
 * process is kept by getOrCreate.
 */
package app.calendar.prefs

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.master.ColorTitleDataModel
import app.stamp2.ColorPalette

class ColorLegacyTable private constructor(
    private val database: SQLiteDatabase
) : LegacyTable.SqliteLegacyTable<ColorPalette.ColorItem, ColorTitleDataModel> {

    private val table: String = "color"

    // 旧色値と新しい色番号の対応
    private val colorMappings: List<Pair<Int, Int>> = listOf(
        Pair(ColorPalette.PALETTE_COLOR_1, 2),
        Pair(ColorPalette.PALETTE_COLOR_2, 3),
        Pair(ColorPalette.PALETTE_COLOR_3, 4),
        Pair(ColorPalette.PALETTE_COLOR_4, 5),
        Pair(ColorPalette.PALETTE_COLOR_5, 6),
        Pair(ColorPalette.PALETTE_COLOR_6, 7),
        Pair(ColorPalette.PALETTE_COLOR_7, 8),
        Pair(ColorPalette.PALETTE_COLOR_8, 9),
        Pair(ColorPalette.PALETTE_COLOR_9, 10),
        Pair(ColorPalette.PALETTE_COLOR_10, 11),
        Pair(ColorPalette.PALETTE_COLOR_11, 12),
        Pair(ColorPalette.PALETTE_COLOR_12, 13),
        Pair(ColorPalette.PALETTE_COLOR_13, 14),
        Pair(ColorPalette.PALETTE_COLOR_14, 15),
        Pair(ColorPalette.PALETTE_COLOR_15, 16)
    )

    /**
     * 旧色データを新色データへ変換します。
     * 対応する色がない要素は null になります。
     *
     * @param legacies 旧色データ
     * @return 新色データ
     */
    fun convertLegacy(legacies: List<ColorPalette.ColorItem>): List<ColorTitleDataModel?> {
        // The result has the same length and order as the input. An item whose color matches no
        // palette constant becomes null rather than being dropped. For example, a legacy color
        // equal to PALETTE_COLOR_3 becomes color number 4. If two constants shared a value, find
        // would pick the earlier pair.
        return legacies.map { legacy ->
            colorMappings.find { it.first == legacy.color }?.let {
                ColorTitleDataModel(it.second, legacy.subject)
            }
        }
    }

    override fun getTableName(): String = table

    override fun getDatabase(): SQLiteDatabase = database

    /**
     * Column indexes are looked up by name for each row, so the column order of the table does not
     * matter.
     */
    override fun readRow(cursor: Cursor): ColorPalette.ColorItem {
        return ColorPalette.ColorItem(
            cursor.getInt(cursor.getColumnIndex("_id")),
            cursor.getString(cursor.getColumnIndex("subject")),
            cursor.getInt(cursor.getColumnIndex("color")),
            cursor.getInt(cursor.getColumnIndex("type"))
        )
    }

    companion object {
        @Volatile
        private var instance: ColorLegacyTable? = null

        /**
         * This is double-checked locking. The volatile read skips the lock once an instance
         * exists, and the second check inside synchronized stops two threads from each creating
         * one. After the first call, the db argument is ignored.
         */
        fun getOrCreate(db: SQLiteDatabase): ColorLegacyTable {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: ColorLegacyTable(db).also { instance = it }
                }
        }
    }
}

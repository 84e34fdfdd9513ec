/*
 * Holds a fixed color master of 33 rows, numbered 1 to 33, each giving background, frame and text
 * hex colors for one color id. It converts any row into the domain ScheduleColor by wrapping each
 * hex string in Rgb unchanged. The same private list also produces the SQL statements that seed
 * the color_master table, so the stored rows and the in-memory models carry identical values.
 */
package app.master

import app.calendar.model.Rgb
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

data class ColorMasterDataModel(
    val colorId: Int,
    val bgRgb: String,
    val frameRgb: String,
    val textRgb: String
) {
    /**
     * originalColorId defaults to this row's colorId. Passing another id keeps this row's three
     * colors but labels the result with the given id, so row 5 called with 40 yields
     * ScheduleColor.Id(40) with row 5's colors.
     */
    fun toScheduleColorMaster(originalColorId: Int = colorId): ScheduleColor {
        return ScheduleColor(
            ScheduleColor.Id(originalColorId),
            Rgb(bgRgb),
            Rgb(frameRgb),
            Rgb(textRgb)
        )
    }

    companion object ColorMasterCompanion {
        /**
         * Frame repeats background in every row except id 1. Text is "#333333" except ids 17, 24,
         * 28, 29 and 32, which use "#FFFFFF". This list must stay declared above insertStatements,
         * because companion properties initialize in source order.
         */
        private val colors =
            listOf(
                ColorMasterDataModel(1, "#ffffff", "#E2E2E2", "#333333"),
                ColorMasterDataModel(2, "#FFB8B8", "#FFB8B8", "#333333"),
                ColorMasterDataModel(3, "#FCC6A6", "#FCC6A6", "#333333"),
                ColorMasterDataModel(4, "#F7D592", "#F7D592", "#333333"),
                ColorMasterDataModel(5, "#FFEB8A", "#FFEB8A", "#333333"),
                ColorMasterDataModel(6, "#FFFF8C", "#FFFF8C", "#333333"),
                ColorMasterDataModel(7, "#D9FFB3", "#D9FFB3", "#333333"),
                ColorMasterDataModel(8, "#C2ED9A", "#C2ED9A", "#333333"),
                ColorMasterDataModel(9, "#AEEFD3", "#AEEFD3", "#333333"),
                ColorMasterDataModel(10, "#A1F2F7", "#A1F2F7", "#333333"),
                ColorMasterDataModel(11, "#9EE2FF", "#9EE2FF", "#333333"),
                ColorMasterDataModel(12, "#A6CCF5", "#A6CCF5", "#333333"),
                ColorMasterDataModel(13, "#C0BDFF", "#C0BDFF", "#333333"),
                ColorMasterDataModel(14, "#DEBDFF", "#DEBDFF", "#333333"),
                ColorMasterDataModel(15, "#FDBBFF", "#FDBBFF", "#333333"),
                ColorMasterDataModel(16, "#FFB3D9", "#FFB3D9", "#333333"),
                ColorMasterDataModel(17, "#E55151", "#E55151", "#FFFFFF"),
                ColorMasterDataModel(18, "#FC8E44", "#FC8E44", "#333333"),
                ColorMasterDataModel(19, "#F4BA5B", "#F4BA5B", "#333333"),
                ColorMasterDataModel(20, "#FAD43C", "#FAD43C", "#333333"),
                ColorMasterDataModel(21, "#FFEE1D", "#FFEE1D", "#333333"),
                ColorMasterDataModel(22, "#A8C64B", "#A8C64B", "#333333"),
                ColorMasterDataModel(23, "#70B570", "#70B570", "#333333"),
                ColorMasterDataModel(24, "#52A190", "#52A190", "#FFFFFF"),
                ColorMasterDataModel(25, "#5EE3EA", "#5EE3EA", "#333333"),
                ColorMasterDataModel(26, "#3BC8FF", "#3BC8FF", "#333333"),
                ColorMasterDataModel(27, "#66A2DE", "#66A2DE", "#333333"),
                ColorMasterDataModel(28, "#8786D4", "#8786D4", "#FFFFFF"),
                ColorMasterDataModel(29, "#AD6CD3", "#AD6CD3", "#FFFFFF"),
                ColorMasterDataModel(30, "#F982E8", "#F982E8", "#333333"),
                ColorMasterDataModel(31, "#FF80BF", "#FF80BF", "#333333"),
                ColorMasterDataModel(32, "#545454", "#545454", "#FFFFFF"),
                ColorMasterDataModel(33, "#B1B1B1", "#B1B1B1", "#333333")
            )
        /**
         * Values are inlined by position, so row 1 becomes "INSERT INTO color_master VALUES(1,
         * '#ffffff', '#E2E2E2', '#333333');" and the table's columns must be ordered id,
         * background, frame, text.
         */
        val insertStatements =
            colors.map { "INSERT INTO color_master VALUES(${it.colorId}, '${it.bgRgb}', '${it.frameRgb}', '${it.textRgb}');" }
    }
}

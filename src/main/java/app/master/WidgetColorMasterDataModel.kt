/*
 * Maps a widget color master row to a WidgetColorMaster, wrapping both color strings in Rgb. It
 * also holds the fixed color list used to seed the widget_color_master table. The companion turns
 * that list into one literal INSERT statement per color when it is first initialized; ids run from
 * 1 to 33 with no gaps.
 */
package app.master

import ads.widget.color.WidgetColorMaster
import app.calendar.model.Rgb

data class WidgetColorMasterDataModel(
    val colorId: Int,
    val rgb: String,
    val frameRgb: String
) {
    fun toRecord(): WidgetColorMaster {
        return WidgetColorMaster(
            id = WidgetColorMaster.Id(colorId),
            rgb = Rgb(rgb),
            frameRgb = Rgb(frameRgb)
        )
    }

    companion object {
        /**
         * Only entry 1 has a frame color different from its fill color; every other entry repeats
         * the same value for both.
         */
        private val colors = listOf(
            WidgetColorMasterDataModel(1, "#FFFFFF", "#E2E2E2"),
            WidgetColorMasterDataModel(2, "#FFB8B8", "#FFB8B8"),
            WidgetColorMasterDataModel(3, "#FCC6A6", "#FCC6A6"),
            WidgetColorMasterDataModel(4, "#F7D592", "#F7D592"),
            WidgetColorMasterDataModel(5, "#FFEB8A", "#FFEB8A"),
            WidgetColorMasterDataModel(6, "#FFFF8C", "#FFFF8C"),
            WidgetColorMasterDataModel(7, "#D9FFB3", "#D9FFB3"),
            WidgetColorMasterDataModel(8, "#C2ED9A", "#C2ED9A"),
            WidgetColorMasterDataModel(9, "#AEEFD3", "#AEEFD3"),
            WidgetColorMasterDataModel(10, "#A1F2F7", "#A1F2F7"),
            WidgetColorMasterDataModel(11, "#9EE2FF", "#9EE2FF"),
            WidgetColorMasterDataModel(12, "#A6CCF5", "#A6CCF5"),
            WidgetColorMasterDataModel(13, "#C0BDFF", "#C0BDFF"),
            WidgetColorMasterDataModel(14, "#DEBDFF", "#DEBDFF"),
            WidgetColorMasterDataModel(15, "#FDBBFF", "#FDBBFF"),
            WidgetColorMasterDataModel(16, "#FFB3D9", "#FFB3D9"),
            WidgetColorMasterDataModel(17, "#E55151", "#E55151"),
            WidgetColorMasterDataModel(18, "#FC8E44", "#FC8E44"),
            WidgetColorMasterDataModel(19, "#F4BA5B", "#F4BA5B"),
            WidgetColorMasterDataModel(20, "#FAD43C", "#FAD43C"),
            WidgetColorMasterDataModel(21, "#FFEE1D", "#FFEE1D"),
            WidgetColorMasterDataModel(22, "#A8C64B", "#A8C64B"),
            WidgetColorMasterDataModel(23, "#70B570", "#70B570"),
            WidgetColorMasterDataModel(24, "#52A190", "#52A190"),
            WidgetColorMasterDataModel(25, "#5EE3EA", "#5EE3EA"),
            WidgetColorMasterDataModel(26, "#3BC8FF", "#3BC8FF"),
            WidgetColorMasterDataModel(27, "#66A2DE", "#66A2DE"),
            WidgetColorMasterDataModel(28, "#8786D4", "#8786D4"),
            WidgetColorMasterDataModel(29, "#AD6CD3", "#AD6CD3"),
            WidgetColorMasterDataModel(30, "#F982E8", "#F982E8"),
            WidgetColorMasterDataModel(31, "#FF80BF", "#FF80BF"),
            WidgetColorMasterDataModel(32, "#545454", "#545454"),
            WidgetColorMasterDataModel(33, "#D4D4D4", "#D4D4D4")
        )

        /**
         * Each statement lists its values by position with no column list, so they fill the
         * table's columns in declared order; entry 1 becomes INSERT INTO widget_color_master
         * VALUES(1, '#FFFFFF', '#E2E2E2');. Values are inlined as literals rather than bound, and
         * the list is built once, eagerly, in the same order as colors.
         */
        val insertStatements: List<String> = colors.map {
            "INSERT INTO widget_color_master VALUES(${it.colorId}, '${it.rgb}', '${it.frameRgb}');"
        }
    }
}

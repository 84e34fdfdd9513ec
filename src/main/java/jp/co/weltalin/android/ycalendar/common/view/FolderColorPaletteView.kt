/*
 * Shows the folder colour palette and tracks one selected colour id. The items come from the
 * colour repository. Tapping a cell stores its id, rebuilds the grid so the check mark moves, and
 * then passes the colour to the listener. The selection and the listener are set before addRows,
 * because createCell reads both.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.content.Context
import android.view.View
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger

class FolderColorPaletteView(context: Context,id:ScheduleColor.Id?,cellSelectListener: FolderColorSelectListener):ColorPaletteView<ColorPaletteView.Item.FolderColorItem>(context) {

    private lateinit var selectColorId:ScheduleColor.Id

    interface FolderColorSelectListener{
        fun onFolderColorSelected(color:ScheduleColor)
    }

    private lateinit var listener:FolderColorSelectListener

    init {
        // Without a given id, the selection falls back to the default colour id.
        selectColorId = id ?: ScheduleColor.createDefault()
        listener = cellSelectListener
        addRows()
    }

    override val getItems: List<Item.FolderColorItem>
        get() {
            // A failure or a null result gives an empty list, so no cells are shown.
            return try {
                // blockingGet makes the calling thread wait until the fetch scheduled on the io
                // scheduler has finished.
                colorRepository.getColorList().subscribeOn(schedulerProvider.io()).blockingGet()?.map {
                    Item.FolderColorItem(it)
                } ?: emptyList()
            }catch (e:Exception){
                ErrorReporter.report(e)
                EventLogger.sendErrorEventOrDefault(
                        EventCode.ErrorCode.FOLDER_COLOR_PALETTE_GET_FOLDER_COLORS_ERR,throwable = e)
                emptyList()
            }
        }

    override fun createCell(item: Item.FolderColorItem): ColorCellView {
        // At most the cells whose colour id equals the stored id are checked, so a duplicate id
        // would check several cells.
        return ColorCellView(context,null,item,item.color.id == selectColorId).apply {
            setOnClickListener { onFolderColorClicked(item,it) }
        }
    }

    private fun onFolderColorClicked(item:Item.FolderColorItem,view:View){
        selectColorId = item.color.id
        // reload reuses the cached list, so a tap does not fetch the colours again.
        reload()
        listener.onFolderColorSelected(item.color)
    }

}

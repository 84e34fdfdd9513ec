/*
 * Shows a palette of widget colours with one of them selected. The constructor stores the selected
 * id and listener, then calls addRows(); createCell checks the cell whose colour id equals the
 * stored id and hands its colour to the listener on click.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.content.Context
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import ads.widget.color.WidgetColorMaster

class WidgetColorPalette(
    context: Context,
    id: WidgetColorMaster.Id,
    cellSelectListener: CellSelectListener,
) : ColorPaletteView<ColorPaletteView.Item.WidgetColorItem>(context) {

    private lateinit var selectColorId: WidgetColorMaster.Id
    private lateinit var listener: CellSelectListener

    /**
     * Both fields are set before addRows(), since reading an unassigned lateinit property throws.
     */
    init {
        selectColorId = id
        listener = cellSelectListener
        addRows()
    }

    override val getItems: List<Item.WidgetColorItem>
        get() = try {
            // This is a getter, so each read blocks the caller until the io fetch ends; a null
            // list or any exception yields an empty list.
            colorRepository.getWidgetList()
                .subscribeOn(schedulerProvider.io())
                .blockingGet()
                ?.map { Item.WidgetColorItem(it) }
                ?: listOf()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.WIDGET_COLOR_PALETTE_GET_WIDGET_COLORS_ERR, throwable = e)
            listOf()
        }

    override fun createCell(item: Item.WidgetColorItem): ColorCellView {
        return ColorCellView(
            context,
            null,
            item = item,
            checked = item.color.id == selectColorId
        ).apply {
            setOnClickListener { listener.onColorSelected(item.color) }
        }
    }

    interface CellSelectListener {

        fun onColorSelected(color: WidgetColorMaster)

    }
}

/*
 * Shows the event colour palette: an add entry first, then each colour paired with its title, and
 * below them the internal folders in their colours. One nullable selected id drives the check
 * marks in both sections. A tap on a colour, the add entry or a folder sets that id, rebuilds
 * everything, and passes the colour to the listener, or null for the add entry. A long press on a
 * colour opens an edit dialog, and saving refetches the items before rebuilding. Folders are
 * fetched again on every addRows, while colours are fetched only by loadItems.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.dialog.ColorEditDialog
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import schedule.service.ScheduleRepository

class ScheduleColorPaletteView(context:Context, id:ScheduleColor.Id?,
                               cellSelectListener: ScheduleColorSelectListener):ColorPaletteView<ColorPaletteView.Item.EventItem>(context) {

    private lateinit var scheduleService: ScheduleRepository

    /**
     * Null selects the add entry, because that entry's colour is null.
     */
    private var selectedColorId:ScheduleColor.Id? = id

    private lateinit var listener: ScheduleColorSelectListener

    interface ScheduleColorSelectListener{
        fun onColorSelected(color:ScheduleColor?)
    }

    init {
        // This must be set before addRows, since addRows also loads the folders through it.
        scheduleService = ServiceProvider.createAdModule(context.applicationContext as Application)
        listener = cellSelectListener
        addRows()
    }

    override val getItems: List<Item.EventItem>
        get() {

            fun combineColors(colors: List<ScheduleColor>, titles: List<ColorTitle>): List<Item.EventItem.EventColorItem> {
                // A colour with no title of the same id gets a null title, and when several titles
                // share an id, find takes the first.
                return colors.map { color -> Item.EventItem.EventColorItem(color,titles.find { it.id == color.id }) }
            }

            val colorItems = try {
                // Titles fall back to an empty list when there are none, but the colours have no
                // default, so an empty colour result ends in the catch below.
                Single.zip(colorRepository.getColorItems().toSingle(),
                        colorRepository.getColorTitles().toSingle(emptyList()),
                        { colors, titles ->
                            combineColors(colors,titles)
                        }).subscribeOn(schedulerProvider.io()).blockingGet() ?: emptyList()
            }catch (e:Exception){
                ErrorReporter.report(e)
                EventLogger.sendErrorEventOrDefault(code = EventCode.ErrorCode.EVENT_COLOR_PALETTE_GET_EVENT_COLORS_ERR,throwable = e)
                emptyList()
            }

            // The add entry stays first even when the fetch fails, so the palette always has at
            // least one cell.
            return listOf<Item.EventItem>(Item.EventItem.AddItem) + colorItems
        }

    override fun createCell(item: Item.EventItem): ColorCellView {
        val color = when (item){
            is Item.EventItem.AddItem -> null
            is Item.EventItem.EventColorItem -> item.color
        }
        // With a null selected id, the add entry is checked because null == null, and no colour
        // cell is checked.
        return ColorCellView(context,null,item,color?.id == selectedColorId).apply {
            setOnClickListener{onScheduleColorClicked(color,it)}
            // Only real colours can be edited, so the add entry gets no long-click handler.
            if (item is Item.EventItem.EventColorItem) {
                setOnLongClickListener{ onScheduleColorLongClicked(item,it)}
            }
        }
    }

    private fun onScheduleColorClicked(scheduleColor: ScheduleColor?,view:View) {
        selectedColorId = scheduleColor?.id
        reload()
        listener.onColorSelected(scheduleColor)
    }

    private fun onScheduleColorLongClicked(item:Item.EventItem.EventColorItem, view:View): Boolean {
        ColorEditDialog(context).show(item.color,item.title,object: ColorEditDialog.OnColorSavedListener{
            override fun onSaved() {
                // The items are refetched first, because reload only reuses the cached list.
                loadItems()
                reload()
            }
        })
        // Returning true consumes the long click, so no click follows it.
        return true
    }

    /**
     * Folders follow the colour grid, so each reload fetches them again.
     */
    override fun addRows() {
        super.addRows()
        loadFolders()
    }

    private fun loadFolders(){
        fun loadFolders(): List<Folder.InternalFolder>{
            return try{
                scheduleService.getFolderSummaries().subscribeOn(schedulerProvider.io()).blockingGet() ?: emptyList()
            }catch (e:Exception){
                ErrorReporter.report(e)
                emptyList()
            }
        }
        val folders = loadFolders()
        // With no folders, the divider image is not added either.
        if (folders.isEmpty()) return
        addView(ImageView(context).apply {
            setImageResource(R.drawable.bg_calendar_member)
            scaleType = ImageView.ScaleType.FIT_XY
        })
        folders.forEach { folder ->
            addView(FolderCellView(context,folder,selectedColorId != null &&
                    (folder.color.id.value == selectedColorId?.value)).apply {
                setOnClickListener { onFolderClicked(folder,it) }
            })
        }
    }

    private fun onFolderClicked(folder:Folder.InternalFolder,view:View){
        selectedColorId = folder.color.id
        reload()
        // The listener receives only the folder's colour, the same type that a palette tap passes.
        listener.onColorSelected(folder.color)
    }

}

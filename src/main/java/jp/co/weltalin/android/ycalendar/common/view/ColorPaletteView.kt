/*
 * Lays out a vertical grid of colour cells, five per row, for subclasses that supply the items and
 * build each cell. The constructor sets up the repositories and scheduler, then caches the items
 * once through getItems. getItems therefore runs before any subclass field is set, so it may only
 * use these base fields. The base constructor does not build rows, so subclasses call addRows once
 * their own state is ready. reload clears every child view and rebuilds from the cached list, so
 * loadItems must run first when the data itself has changed.
 */
package jp.co.weltalin.android.ycalendar.common.view

import android.app.Application
import android.content.Context
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import app.calendar.api.ColorRepository
import app.calendar.api.WidgetUpdater
import scheduler.SchedulerProvider
import ads.widget.color.WidgetColorMaster

abstract class ColorPaletteView<E>:LinearLayout{

    protected lateinit var colorRepository:ColorRepository
    protected lateinit var logRepository: WidgetUpdater
    protected lateinit var schedulerProvider: SchedulerProvider

    /**
     * Reading this before loadItems has run throws, because it is lateinit.
     */
    private lateinit var itemList:List<E>

    abstract val getItems:List<E>

    /**
     * EventItem groups the event colours with the add entry so the schedule palette can hold both
     * kinds in one list.
     */
    sealed class Item{
        data class WidgetColorItem(val color: WidgetColorMaster) :Item(){
            override fun toString() = "Widget(color=$color)"
        }
        data class FolderColorItem(val color: ScheduleColor):Item(){
            override fun toString() = "Folder(color=$color)"
        }
        sealed class EventItem:Item(){
            data class EventColorItem(val color:ScheduleColor,val title:ColorTitle?):EventItem(){
                override fun toString() = "Set(color=$color, title=$title)"
            }
            object AddItem:EventItem()
        }
    }

    constructor(context:Context):super(context){
        orientation = LinearLayout.VERTICAL
        colorRepository = AppComponentFactory.createHolidayRepository(context)
        logRepository = AppComponentFactory.createCalendarRepository(context.applicationContext as Application)
        schedulerProvider = ServiceProvider.createEventSink()
        loadItems()
    }

    /**
     * A padding cell has no item, so its swatch is hidden.
     */
    private fun createEmptyCell():ColorCellView = ColorCellView(context,null,null,false)

    abstract fun createCell(item:E):ColorCellView

    // each row holds five cells; positions past the end of the list get empty cells
    private fun createRow(stepNum: Int) :LinearLayout{
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        for (num in 0.until(5)){
            // With 7 items, row 1 takes indices 5 and 6, and positions 7 to 9 get padding cells.
            val item: E? = if(5*stepNum+num < itemList.size) itemList[5*stepNum+num] else null
            if (item == null) row.addView(createEmptyCell()) else row.addView(createCell(item))
        }
        return row
    }

    protected fun loadItems(){
        itemList = getItems
    }

    protected open fun addRows(){
        // This is ceiling division: 12 items give 2 + 1 = 3 rows, while an empty list gives no
        // rows at all.
        val rowCount = itemList.size / 5 + if(itemList.size %5 > 0) 1 else 0
        for (i in 0.until(rowCount)){
            addView(createRow(i))
        }
    }

    protected fun reload(){
        removeAllViews()
        addRows()
    }

    companion object

}

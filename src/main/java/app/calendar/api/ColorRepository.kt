package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId

interface ColorRepository {
    /**
     * getWidgetColor and getWidgetColorValue share one signature, and both must return a non-null
     * id even for a null widgetId.
     */
    fun getWidgetColor(widgetId: WidgetId?): WidgetColorMaster.Id
    fun getWidgetColorValue(widgetId: WidgetId?): WidgetColorMaster.Id
    fun getColorTitles(): io.reactivex.Maybe<List<ColorTitle>>
    fun getColorList(): io.reactivex.Maybe<List<ScheduleColor>>
    fun getColorItems(): io.reactivex.Maybe<List<ScheduleColor>>
    fun deleteWidget(widgetId: WidgetId?)
    /**
     * One of the few members here taking a non-null argument.
     */
    fun saveColorTitle(colorTitle: ColorTitle): io.reactivex.Completable
    fun getWidgetColorId(widgetId: WidgetId?): Int
    /**
     * Takes the new and the previous color together with a position; every reference argument may
     * be null.
     */
    fun updateWidget(widgetId: WidgetId?, color: WidgetColorMaster?, previousColor: WidgetColorMaster?, position: Int)
    fun getColorWidget(colorId: WidgetColorMaster.Id?): io.reactivex.Single<WidgetColorMaster?>
    fun getWidgetList(): io.reactivex.Maybe<List<WidgetColorMaster>>
}

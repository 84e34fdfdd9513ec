package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId

interface ColorRepository {
    /**
     * getWidgetColor and getWidgetColorValue share one signature: the widget's background and text
     * colour ids.
     */
    fun getWidgetColor(widgetId: WidgetId): WidgetColorMaster.Id
    fun getWidgetColorValue(widgetId: WidgetId): WidgetColorMaster.Id
    fun getColorTitles(): io.reactivex.Maybe<List<ColorTitle>>
    fun getColorList(): io.reactivex.Maybe<List<ScheduleColor>>
    fun getColorItems(): io.reactivex.Maybe<List<ScheduleColor>>
    fun deleteWidget(widgetId: WidgetId)
    /**
     * One of the few members here taking a non-null argument.
     */
    fun saveColorTitle(colorTitle: ColorTitle): io.reactivex.Completable
    fun getWidgetColorId(widgetId: WidgetId): Int
    /**
     * Takes the background and text colours together with the alpha.
     */
    fun updateWidget(widgetId: WidgetId, bgColor: WidgetColorMaster, textColor: WidgetColorMaster, stars: Int)
    fun getColorWidget(colorId: WidgetColorMaster.Id): io.reactivex.Single<WidgetColorMaster>
    fun getWidgetList(): io.reactivex.Maybe<List<WidgetColorMaster>>
}

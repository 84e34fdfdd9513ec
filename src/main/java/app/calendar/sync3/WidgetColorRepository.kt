/*
 * Provides schedule colors, color titles and per-widget color settings to the calendar API.
 * Database reads are wrapped in RxJava Maybe, Single or Completable sources built with create, so
 * the query runs on subscription and not when the method is called. A Maybe completes without a
 * value when there are no rows, never with an empty list. Widget settings live in
 * normalPreferences and are keyed by the widget id, with a separate set of getters and setters for
 * each widget size (SIZE_42 and SIZE_44), picked by a when on widgetId.size.
 */
package app.calendar.sync3

import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId
import android.database.sqlite.SQLiteException
import app.calendar.api.ColorRepository
import app.calendar.data.CalendarRepository
import app.master.ColorTitleDataModel
import app.normal.prefs.ScheduleSettingsStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

class WidgetColorRepository(
    private val normalDatabase: CalendarRepository,
    private val normalPreferences: ScheduleSettingsStore
) : ColorRepository {

    override fun getColorTitles(): Maybe<List<ColorTitle>> {
        return Maybe.create { emitter ->
            val items = normalDatabase.getSyncItems()
            if (items.isEmpty()) {
                // Completing without a value tells subscribers there are no titles; they receive
                // no empty list.
                emitter.onComplete()
            } else {
                emitter.onSuccess(items.map { it.toScheduleColorTitle() })
            }
        }
    }

    override fun saveColorTitle(colorTitle: ColorTitle): Completable {
        return Completable.create { emitter ->
            try {
                // Only SQLiteException is caught and turned into onError.
                normalDatabase.saveColorTitle(ColorTitleDataModel.fromScheduleColorTitle(colorTitle))
                emitter.onComplete()
            } catch (e: SQLiteException) {
                emitter.onError(e)
            }
        }
    }

    override fun getColorList(): Maybe<List<ScheduleColor>> {
        return Maybe.create { emitter ->
            val items = normalDatabase.getStamps().orEmpty()
                .filter { it.colorId in ScheduleColor.getAllIds() }
            if (items.isEmpty()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(items.map { it.toScheduleColorMaster() })
            }
        }
    }

    override fun getWidgetColor(widgetId: WidgetId): WidgetColorMaster.Id {
        return WidgetColorMaster.Id(
            when (widgetId.size) {
                WidgetId.Size.SIZE_42 -> normalPreferences.getWidget42BgColorId(widgetId.id)
                WidgetId.Size.SIZE_44 -> normalPreferences.getWidget44BgColorId(widgetId.id)
            }
        )
    }

    override fun getWidgetColorId(widgetId: WidgetId): Int {
        // Returns the stored alpha value for the widget, read from the preference set that matches
        // its size.
        return when (widgetId.size) {
            WidgetId.Size.SIZE_42 -> normalPreferences.getWidget42Alpha(widgetId.id)
            WidgetId.Size.SIZE_44 -> normalPreferences.getWidget44Alpha(widgetId.id)
        }
    }

    override fun getWidgetColorValue(widgetId: WidgetId): WidgetColorMaster.Id {
        return WidgetColorMaster.Id(
            when (widgetId.size) {
                WidgetId.Size.SIZE_42 -> normalPreferences.getWidget42TextColorId(widgetId.id)
                WidgetId.Size.SIZE_44 -> normalPreferences.getWidget44TextColorId(widgetId.id)
            }
        )
    }

    override fun getColorWidget(colorId: WidgetColorMaster.Id): Single<WidgetColorMaster> {
        return Single.create { emitter ->
            try {
                val master = normalDatabase.getColor(colorId.value)
                // A color id with no row is sent as an IllegalStateException naming the id,
                // because a Single must either emit a value or fail.
                if (master != null) {
                    emitter.onSuccess(master.toRecord())
                } else {
                    emitter.onError(IllegalStateException("Failed get WidgetColorMaster. colorId is $colorId"))
                }
            } catch (e: SQLiteException) {
                emitter.onError(e)
            }
        }
    }

    override fun getWidgetList(): Maybe<List<WidgetColorMaster>> {
        return Maybe.create { emitter ->
            try {
                // Unlike the stamp queries, this read is guarded, so a SQLiteException becomes
                // onError instead of escaping the emitter.
                val colors = normalDatabase.getColors()
                if (colors.isEmpty()) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(colors.map { it.toRecord() })
                }
            } catch (e: SQLiteException) {
                emitter.onError(e)
            }
        }
    }

    override fun updateWidget(widgetId: WidgetId, bgColor: WidgetColorMaster, textColor: WidgetColorMaster, stars: Int) {
        // Stores the two color ids and, as the alpha value, the stars argument for this widget, as
        // three separate preference writes.
        when (widgetId.size) {
            WidgetId.Size.SIZE_42 -> {
                normalPreferences.setWidget42BgColorId(widgetId.id, bgColor.id.value)
                normalPreferences.setWidget42TextColorId(widgetId.id, textColor.id.value)
                normalPreferences.setWidget42Alpha(widgetId.id, stars)
            }
            WidgetId.Size.SIZE_44 -> {
                normalPreferences.setWidget44BgColorId(widgetId.id, bgColor.id.value)
                normalPreferences.setWidget44TextColorId(widgetId.id, textColor.id.value)
                normalPreferences.setWidget44Alpha(widgetId.id, stars)
            }
        }
    }

    override fun deleteWidget(widgetId: WidgetId) {
        // Clears the stored settings for this widget id in the preference set that matches its
        // size.
        when (widgetId.size) {
            WidgetId.Size.SIZE_42 -> normalPreferences.clearWidget42Settings(widgetId.id)
            WidgetId.Size.SIZE_44 -> normalPreferences.clearWidget44Settings(widgetId.id)
        }
    }

    override fun getColorItems(): Maybe<List<ScheduleColor>> {
        return Maybe.create { emitter ->
            val stamps = normalDatabase.getStamps().orEmpty()
            if (stamps.isEmpty()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(stamps.map { it.toScheduleColorMaster() })
            }
        }
    }
}

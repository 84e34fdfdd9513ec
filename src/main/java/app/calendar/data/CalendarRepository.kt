/*
 * Declares read, search, save and removal operations over the master data models, plus a hook for
 * running a block as one transaction. Method names and model types do not line up one to one:
 * accounts and calendars return calendar-master models, events return stamp-category settings,
 * tasks return stamp models, and stamps return color models. Go by the return type when choosing a
 * call.
 */
package app.calendar.data

import app.master.ColorMasterDataModel
import app.master.ColorTitleDataModel
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.master.EventCalendarServiceMasterDataModel
import app.master.StampCategoryMasterDataModel
import app.master.StampCategorySettingDataModel
import app.master.StampKeywordMasterDataModel
import app.master.StampMasterDataModel
import app.master.WidgetColorMasterDataModel

/**
 * カレンダー関連データへのアクセス。
 */
interface CalendarRepository {
    fun getAccounts(): List<EventCalendarMasterDataModel>

    fun findCalendar(owner: String, remoteId: Int): EventCalendarMasterDataModel?

    fun getCalendars(): List<EventCalendarServiceMasterDataModel>

    /**
     * The list element type is nullable, so callers may pass lists holding null entries.
     */
    fun saveCalendars(calendars: List<EventCalendarServiceMasterDataModel?>)

    fun getFolders(): List<EventCalendarGroupMasterDataModel>

    fun getEvents(): List<StampCategorySettingDataModel>

    fun findTasksByCategory(categoryId: String): List<StampMasterDataModel>

    fun findTasksByStampIds(stampIdList: List<String>): List<StampMasterDataModel>

    fun saveEvents(events: List<StampCategorySettingDataModel>)

    fun getDeletedEvents(): List<StampCategorySettingDataModel>

    fun getTasks(): List<StampMasterDataModel>

    fun searchTasks(keyword: String?): List<StampMasterDataModel>

    fun getAlarmItems(): List<StampKeywordMasterDataModel>

    fun getSyncItems(): List<ColorTitleDataModel>

    fun getNotifications(): List<StampCategoryMasterDataModel>

    /**
     * Unlike the other list getters, the result is both nullable and mutable.
     */
    fun getStamps(): MutableList<ColorMasterDataModel>?

    fun getStampByColorId(colorId: Int): ColorMasterDataModel?

    fun getColor(colorId: Int): WidgetColorMasterDataModel?

    fun getColors(): List<WidgetColorMasterDataModel>

    /**
     * The block is taken as a Runnable, so Kotlin lambdas and Java callers can both pass it.
     */
    fun runInTransaction(block: Runnable)

    fun saveColorTitle(colorTitle: ColorTitleDataModel)

    fun removeItems(items: List<ColorTitleDataModel>)
}

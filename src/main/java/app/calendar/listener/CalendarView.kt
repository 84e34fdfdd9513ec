/*
 * Declares the contract for a calendar screen's view layer and has no implementations of its own.
 * CalendarView takes display commands such as toasts, titles, scrolling, date selection and
 * rendering a flat list of CellData rows. CalendarDetailView is the host, and it exposes RxJava
 * Observables for date, refresh, ad, sheet, drag and navigation events. CalendarGrid draws the
 * month grid from value types that each carry a DatePosition, and it applies add and delete sets
 * to refresh subjects and stamps.
 */
package app.calendar.listener

import ad.creative.AdCreative
import android.graphics.Point
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.calendar.display.WeekStartDay
import io.reactivex.Observable
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdView
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.recommend.RecommendApp
import app.tracking.SensBeaconLogger
import weather4.WeatherReport

/**
 * Every member here is abstract, so each implementer must supply all of them, along with what
 * DisposableReceiver of CalendarActionCallbacks requires.
 */
interface CalendarView : DisposableReceiver<CalendarActionCallbacks> {

    val isActive: Boolean
    val parentView: CalendarDetailView

    fun showToast(week: String, isError: Boolean)
    fun showTitle(week: String)
    fun scrollTo(year: Int, month: Int)
    fun setCaption(holiday: String)
    fun openDate(selectedDate: YearMonthDay)
    fun selectDate(initDisplayDate: YearMonthDay)
    fun refresh()
    /**
     * The return type is nullable, so callers must handle the case where no grid is returned.
     */
    fun getGrid(): CalendarGrid?
    fun observeEnabled(): Observable<Boolean>
    /**
     * This is nullable here, while the host's getSelectedDate below returns a non-null
     * YearMonthDay, so the two can't be swapped without a null check.
     */
    fun getSelectedDate(): YearMonthDay?
    fun setRefreshing(isRefreshing: Boolean)
    fun setEditable(isEditable: Boolean)
    fun setHeaderVisible(isVisible: Boolean)
    fun clearSelection()
    fun scrollToToday()
    fun reload()
    fun showProgress()
    fun refreshGrid()
    fun dismiss()
    fun showWeatherReport(weatherReport: WeatherReport)
    /**
     * The items list mixes schedule rows, placeholder rows, fortune rows, ad rows and a
     * recommended app row in one sequence, so the implementer decides layout by the CellData
     * subtype of each element.
     */
    fun renderGrid(items: List<CellData>, selectedDate: YearMonthDay, isRefresh: Boolean, isAllCache: Boolean)
    fun showMessage(sixlabel: String)
    fun showSchedules(selectedDate: YearMonthDay)
    fun updateCell(year: Int, month: Int, animation: Boolean)

    /**
     * The screen that hosts the calendar tabs (CalendarActivity).
     */
    interface CalendarDetailView {
        fun getSelectedDate(): YearMonthDay
        fun setDisplayDate(date: YearMonthDay)
        fun provideClClient(): SensBeaconLogger
        fun getAdView(): AdView
        fun hasFilterFolders(): Boolean

        fun showPopup(x: Float, y: Float, item: CalendarView2.ListItem, time: Unixtime)
        fun onEventSelected(event: Schedule)
        fun showWeatherWeb(weatherReport: WeatherReport)
        fun showFortune(fortune: Fortune)
        fun openEventDetail(event: Schedule)
        fun showEventDetail(event: Schedule)
        fun launchApp(packageName: String)
        fun onScrolled(currentYear: Int, currentMonth: Int)

        fun openWebPage(url: String)

        // Each of these returns an Observable, so nothing is delivered until a consumer
        // subscribes, and that subscriber receives items until it disposes or the stream ends.
        fun observeSelectedDate(): Observable<YearMonthDay>
        fun observeRefreshCalendar(): Observable<CalendarView2.Feedback>
        fun observeSecondDate(): Observable<YearMonthDay>
        fun observeAdStatus(): Observable<CalendarView2.AdStatus>
        fun observeSheetStatus(): Observable<CalendarView2.UserAction>
        fun observeDragEvents(): Observable<CalendarView2.DragEvent2>
        fun observeEventUpdate(): Observable<CalendarView2.ActionResult>
        fun fetchResult(): Observable<CalendarView2.Navigation>
    }

    /**
     * The grid is a DisposableReceiver of the same CalendarActionCallbacks type as the outer view,
     * so both can receive one callbacks object.
     */
    interface CalendarGrid : DisposableReceiver<CalendarActionCallbacks> {

        fun getColumnCount(): Int
        fun getRowCount(): Int
        fun getSelectedIndex(): Int

        fun toViewMode(viewMode: Int): Int
        /**
         * Both point lookups return a nullable Point, so callers must handle a date or position
         * for which no point is returned.
         */
        fun getDatePoint(date: YearMonthDay): Point?
        fun getCellPoint(position: DatePosition): Point?

        fun selectCell(position: DatePosition)
        fun unselectCell(position: DatePosition)
        fun highlightCell(position: DatePosition)
        fun showCellDetail(position: DatePosition)
        fun clearGrid()

        fun getDateGrid(): List<List<YearMonthDay>>
        fun renderHeaders(dateCellHeaderDataList: List<DateCellHeaderData>)
        /**
         * The week start day is passed alongside the matrix, so the implementer can relate column
         * order to weekdays.
         */
        fun renderCells(startDayOfWeek: WeekStartDay, viewDataMatrix: List<List<DateCellData>>)

        fun focusCell(position: DatePosition)
        /**
         * Each refresh entry pairs sets to add with sets to delete for subjects and schedule
         * counts, so the grid can apply a change without a full redraw through renderCells.
         */
        fun renderRefreshSubjects(refreshSubjectViewDataList: List<RefreshSubjectViewData>)
        fun renderRefreshStamps(refreshStampViewDataList: List<RefreshStampViewData>)
        /**
         * These return Sets of data class instances, so two entries with all fields equal count as
         * one element.
         */
        fun getSubjects(): Set<SubjectViewData>
        fun getStamps(): Set<StampViewData>
        fun getScheduleCounts(): Set<ScheduleCountViewData>

        enum class DayType {
            NORMAL, SATURDAY, HOLIDAY
        }

        enum class RoundType {
            LEFT, RIGHT, BOTH, NONE
        }

        // Row and column of a cell in the date grid.
        data class DatePosition(val row: Int, val column: Int)

        /**
         * As a data class, equality and hashCode cover all eight fields. Two subjects that differ
         * only in order or size are therefore separate Set members, and a delete set must match
         * every field to remove an entry.
         */
        data class SubjectViewData(
            val subject: String,
            val color: ScheduleColor,
            val stamp: Schedule.Image?,
            val isBold: Boolean,
            val roundType: RoundType,
            val position: DatePosition,
            val size: Int,
            val order: Int
        )

        data class StampViewData(
            val color: ScheduleColor,
            val stamp: Schedule.Image?,
            val position: DatePosition,
            val order: Int
        )

        data class DateCellData(
            val label: String,
            val type: DayType,
            val isWeakColor: Boolean,
            val date: YearMonthDay
        )

        data class ScheduleCountViewData(
            val position: DatePosition,
            val count: Int,
            val isOver: Boolean
        )

        data class DateCellHeaderData(
            val position: DatePosition,
            val weatherReport: WeatherReport?,
            val sixLabel: String?
        )

        /**
         * Despite the List suffix, addViewDataList and deleteViewDataList are Sets, so duplicate
         * equal entries collapse.
         */
        data class RefreshSubjectViewData(
            val addViewDataList: Set<SubjectViewData>,
            val deleteViewDataList: Set<SubjectViewData>,
            val addScheduleCountViewData: Set<ScheduleCountViewData>,
            val deleteScheduleCountViewData: Set<ScheduleCountViewData>
        )

        /**
         * This mirrors RefreshSubjectViewData for stamps, reusing the same ScheduleCountViewData
         * add and delete sets.
         */
        data class RefreshStampViewData(
            val addViewDataList: Set<StampViewData>,
            val deleteViewDataList: Set<StampViewData>,
            val addScheduleCountViewData: Set<ScheduleCountViewData>,
            val deleteScheduleCountViewData: Set<ScheduleCountViewData>
        )
    }

    /**
     * Because CellData is sealed, a when expression over it can be exhaustive, and adding a
     * subtype makes such expressions fail to compile until they handle it. The object cases carry
     * no data and are singletons.
     */
    sealed class CellData {
        object SpacerCell : CellData()
        object DividerCell : CellData()
        object EmptyCell : CellData()
        object LoadingCell : CellData()
        /**
         * The subclass is itself named Schedule, which shadows the imported domain Schedule inside
         * CellData. The event type is therefore written fully qualified.
         */
        data class Schedule(val event: jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule) : CellData()
        /**
         * The fortune row carries a themeId string next to the Fortune.
         */
        data class FortuneCellData(val fortune: Fortune, val themeId: String) :
            CellData()
        data class AdResponsiveSmall(val adData: AdCreative.ResponsiveSmallAdData) :
            CellData()
        /**
         * Each ad subtype wraps exactly one AdCreative data type, so one creative kind maps to one
         * CellData case.
         */
        data class AdResponsiveBig(val adData: AdCreative.ResponsiveBigAdData) : CellData()
        data class AdImage(val adData: AdCreative.ImageAdData) : CellData()
        data class AdDynamicBadge(val adData: AdCreative.DynamicBadgeAdData) : CellData()
        data class AdDynamicPrice(val adData: AdCreative.DynamicPriceAdData) : CellData()
        data class AdDynamicRating(val adData: AdCreative.DynamicRatingAdData) : CellData()
        data class AdDynamicPlane(val adData: AdCreative.DynamicPlaneAdData) : CellData()
        data class AdDynamicPriceBadge(val adData: AdCreative.DynamicPriceBadgeAdData) :
            CellData()
        data class AdDynamicRatingBadge(val adData: AdCreative.DynamicRatingBadgeAdData) :
            CellData()
        data class AdDynamicPriceRating(val adData: AdCreative.DynamicPriceRatingAdData) :
            CellData()
        data class AdDynamicPriceRatingBadge(val adData: AdCreative.DynamicPriceRatingBadgeAdData) :
            CellData()
        data class RecommendAppCellData(val recommendApp: RecommendApp) : CellData()
    }
}

/*
 * Joins four shared result holders, which other callbacks fill, into one cell list for a date, and
 * notifies the presenter only when that list differs from the one last sent. The lastMerged holder
 * is both read and written here, so it suppresses repeated notifications across calls.
 */
package app.calendar.listener

import calendaraction.CalendarActionPresenter as CalendarPresenter
import app.async.Timed
import app.calendar.listener.CalendarView.CellData
import app.calendar.model.YearMonthDay
import kotlin.jvm.internal.Ref

/**
 * イベントリストを統合します
 */
internal class EventListMerger(
    private val first: Ref.ObjectRef<List<CellData>?>,
    private val second: Ref.ObjectRef<List<CellData>?>,
    private val third: Ref.ObjectRef<List<CellData>?>,
    private val fourth: Ref.ObjectRef<List<CellData>?>,
    private val lastMerged: Ref.ObjectRef<List<CellData>?>,
    private val presenter: CalendarPresenter,
    private val date: YearMonthDay,
    private val isPartial: Boolean
) : (Timed<List<CellData>?>) -> Unit {
    override fun invoke(timedList: Timed<List<CellData>?>) {
        // Source order matters: with first=[a], second=null and third=[b], the merged list is [a].
        val sources = listOf(first.element, second.element, third.element, fourth.element)
        // 未取得のリストに達した時点で統合を打ち切る
        val cellDataList = mutableListOf<CellData>().apply {
            for (cellData in sources) {
                if (cellData == null) {
                    break
                }
                addAll(cellData)
            }
        }
        // The first call always gets past this check, because the new list is never null.
        if (lastMerged.element == cellDataList) {
            return
        }
        if (YearMonthDay.fromCalendar(presenter.todayCalendar()) == date) {
            CalendarPresenter.viewOf(presenter).onItemsLoaded(cellDataList)
        }
        if (!isPartial) {
            // A repeat update animates only when its timed value is at least 16, and the first
            // notification counts as a user action.
            val withAnimation = lastMerged.element != null && timedList.time >= 16
            val isUserAction = lastMerged.element == null
            CalendarPresenter.notifyEvents(presenter, date, cellDataList, withAnimation, isUserAction)
            lastMerged.element = cellDataList
        } else {
            // In partial mode the presenter is notified only once all four sources hold a list.
            if (!sources.contains(null)) {
                CalendarPresenter.notifyEvents(presenter, date, cellDataList, true, false)
                lastMerged.element = cellDataList
            }
        }
    }
}

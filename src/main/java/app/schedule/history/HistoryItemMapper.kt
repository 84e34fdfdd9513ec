/*
 * Turns event histories into list rows, one entry per history, plus a closing footer.
 */
package app.schedule.history

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

internal object HistoryItemMapper {
    @JvmStatic
    fun toItems(historyList: List<EventHistory>): List<HistoryItem> {
        val list = mutableListOf<HistoryItem>()
        historyList.forEach {
            val displayData = HistoryDisplayData.from(it)
            list += HistoryItem.HistoryEntry(it, displayData)
        }
        // The footer is added only when there are entries. For example, three histories give four
        // items, and none give an empty list.
        return list.apply {
            if (isNotEmpty()) {
                add(HistoryItem.EndItem)
            }
        }
    }
}

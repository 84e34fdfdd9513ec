/*
 * Defines the two row kinds of the history list and how each compares its content for diffing.
 */
package app.schedule.history

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

sealed class HistoryItem {
    abstract fun isSameContent(other: HistoryItem): Boolean

    /**
     * A plain class, so its identity is by instance. Content sameness compares only displayData,
     * not the full history.
     */
    class HistoryEntry(val history: EventHistory, val displayData: HistoryDisplayData) : HistoryItem() {
        override fun isSameContent(other: HistoryItem): Boolean {
            return if (other is HistoryEntry) {
                displayData == other.displayData
            } else {
                false
            }
        }
    }

    /**
     * Compares equal only to itself, since it is a singleton.
     */
    object EndItem : HistoryItem() {
        override fun isSameContent(other: HistoryItem): Boolean {
            return this == other
        }
    }
}

/*
 * Models the two kinds of history list rows, a history entry and a single footer, with isSameAs
 * telling whether two rows stand for the same item.
 */
package location.history

import app.location.LocationHistory

sealed class LocationHistoryRecycleViewData {
    abstract fun isSameAs(other: LocationHistoryRecycleViewData): Boolean

    class LocationHistoryCell(val history: LocationHistory) : LocationHistoryRecycleViewData() {
        override fun isSameAs(other: LocationHistoryRecycleViewData) =
            (other is LocationHistoryCell) && (history == other.history)
    }

    object FooterItem : LocationHistoryRecycleViewData() {
        override fun isSameAs(other: LocationHistoryRecycleViewData) = this == other
    }
}

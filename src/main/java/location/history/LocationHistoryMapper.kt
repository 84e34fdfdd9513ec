package location.history

import app.location.LocationHistory

object LocationHistoryMapper {

    /**
     * Produces one cell per history in input order, then the footer. Empty input yields an empty
     * list.
     */
    fun toItems(historyList: List<LocationHistory>) = mutableListOf<LocationHistoryRecycleViewData>()
        .apply {
            historyList.forEach { this.add(LocationHistoryRecycleViewData.LocationHistoryCell(it)) }

            // The footer row is only shown below a non-empty history
            if (isNotEmpty()) {
                add(LocationHistoryRecycleViewData.FooterItem)
            }
        }

}

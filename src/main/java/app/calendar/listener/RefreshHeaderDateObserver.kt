package app.calendar.listener

internal class RefreshHeaderDateObserver(private val grid: CalendarGrid) : (List<DateCellHeaderData>) -> Unit {
    /**
     * Forwards the whole header data list to the grid at once.
     */
    override fun invoke(p1: List<DateCellHeaderData>) = grid.refreshHeaderDate(p1)
}

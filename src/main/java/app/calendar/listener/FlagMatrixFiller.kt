package app.calendar.listener

internal class FlagMatrixFiller(private val matrix: List<List<MutableMap<Int, Boolean>>>) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(row: Int, startColumn: Int, extraColumns: Int, slot: Int) {
        // Inclusive range: startColumn=2, extraColumns=3 clears columns 2 through 5, four cells.
        for (x in startColumn..startColumn + extraColumns) {
            matrix[row][x][slot] = false
        }
    }
}

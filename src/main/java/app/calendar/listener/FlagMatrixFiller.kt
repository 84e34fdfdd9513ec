package app.calendar.listener

internal class FlagMatrixFiller(private val matrix: List<List<MutableMap<Int, Boolean>>>) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int, p3: Int, p4: Int) {
        // Inclusive range: p2=2, p3=3 clears indices 2 through 5, four cells.
        for (x in p2..p2 + p3) {
            matrix[p1][x][p4] = false
        }
    }
}

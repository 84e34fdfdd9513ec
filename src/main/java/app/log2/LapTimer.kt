package app.log2

class LapTimer {
    private val timestamps = mutableListOf<Long>()

    // Time between the first and the last recorded lap, or 0 when nothing was recorded.
    val elapsedTime: Long
        get() = if (timestamps.isNotEmpty()) timestamps.last() - timestamps.first() else 0

    /**
     * Uses wall-clock millis, so a clock change between laps also shifts elapsedTime.
     */
    fun recordLap() {
        timestamps += System.currentTimeMillis()
    }
}

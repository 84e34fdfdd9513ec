/*
 * Packs an event count map and a count of not-synced events into a Pair. The Pair holds the same
 * map instance that was passed in.
 */
package app.background

internal object EventCountPairCreator :
    (LinkedHashMap<Int, Int>, Int) -> Pair<LinkedHashMap<Int, Int>, Int> {
    override fun invoke(
        eventCountMap: LinkedHashMap<Int, Int>,
        notSyncedEventCount: Int,
    ): Pair<LinkedHashMap<Int, Int>, Int> = Pair(eventCountMap, notSyncedEventCount)
}

/*
 * Wraps another consumer of a count map and count pair and passes each pair to it unchanged.
 */
package app.background

internal class PairForwarder(
    private val consumer: (Pair<LinkedHashMap<Int, Int>, Int>) -> Unit,
) : (Pair<LinkedHashMap<Int, Int>, Int>) -> Unit {
    override fun invoke(resultPair: Pair<LinkedHashMap<Int, Int>, Int>) {
        consumer(resultPair)
    }
}

package app.random

/**
 * The range checks and bit helpers that [RandomSource] and [JavaRandom] share.
 */
internal object RandomMath {

    /** Throws IllegalArgumentException unless [from] is below [until]. */
    fun checkIntRange(from: Int, until: Int) {
        require(until > from) { rangeMessage(from, until) }
    }

    fun checkLongRange(from: Long, until: Long) {
        require(until > from) { rangeMessage(from, until) }
    }

    /** The floor of log2(value) for a positive value; for a power of two, its exponent. */
    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

    /** The top [bitCount] bits of [value] as a non-negative Int; 0 when bitCount is 0. */
    fun upperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)

    private fun rangeMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."
}

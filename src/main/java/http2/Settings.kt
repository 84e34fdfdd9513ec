package http2

/**
 * Settings values indexed by id, with a flag bit per id recording which values have been set.
 */
class Settings {
    private var setFlags: Int = 0
    private val values = IntArray(COUNT)

    /**
     * Does not check the flag, so an id that was never set reads as 0.
     */
    fun valueAt(id: Int): Int = values[id]

    /** Returns the header table size, or -1 if it isn't set. */
    fun headerTableSize(): Int {
        // Bit i of setFlags marks id i as set; an unset header table size reports -1 rather than a
        // stored 0.
        return if (setFlags and (1 shl HEADER_TABLE_SIZE) != 0) values[HEADER_TABLE_SIZE] else -1
    }

    fun initialWindowSize(): Int {
        return if (setFlags and (1 shl INITIAL_WINDOW_SIZE) != 0) {
            values[INITIAL_WINDOW_SIZE]
        } else DEFAULT_INITIAL_WINDOW_SIZE // Default initial window size.
    }

    fun maxConcurrentStreams(): Int {
        val bit = 1 shl MAX_CONCURRENT_STREAMS
        // An unset limit is treated as unbounded.
        return if (setFlags and bit != 0) values[MAX_CONCURRENT_STREAMS] else Integer.MAX_VALUE
    }

    fun maxFrameSize(defaultValue: Int): Int {
        val bit = 1 shl MAX_FRAME_SIZE
        return if (setFlags and bit != 0) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return setFlags and bit != 0
    }

    /** Updates the values of these settings with all values held by `other`.  */
    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            // Only ids set in other are copied; ids it leaves unset keep their current values
            // here.
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    fun set(id: Int, value: Int): Settings {
        // Ids outside 0 until COUNT are ignored without error; returning this allows chained
        // calls.
        if (id >= 0 && id < values.size) {
            setFlags = setFlags or (1 shl id)
            values[id] = value
        }
        return this
    }

    /**
     * Counts set ids, e.g. after set(1, x) and set(7, y) this is 2.
     */
    fun size(): Int = Integer.bitCount(setFlags)

    companion object {

        /** Id of the header table size setting. */
        const val HEADER_TABLE_SIZE = 1

        /** Id of the maximum number of concurrent streams setting. */
        const val MAX_CONCURRENT_STREAMS = 4

        /** Id of the initial window size setting. */
        const val INITIAL_WINDOW_SIZE = 7

        /** Id of the max frame size setting. */
        const val MAX_FRAME_SIZE = 5

        /** Total number of settings parameters. */
        private const val COUNT = 10

        /** Initial window size used when none has been set. */
        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
    }
}

package app.random

import app.platform.PlatformSupport
import java.io.Serializable

public abstract class RandomSource {

    /**
     * Returns an `Int` random number between the specified [from] (inclusive) and [until] (exclusive).
     */
    public open fun nextInt(from: Int, until: Int): Int {
        RandomMath.checkIntRange(from, until)

        val n = until - from
        // A span of exactly 2^31 wraps to Int.MIN_VALUE, e.g. from = Int.MIN_VALUE, until = 0, and
        // passes the power-of-2 test below.
        if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) { // n is a power of 2
                val bitCount = RandomMath.log2(n)
                return nextBits(bitCount) + from
            } else {
                // n is positive here, so m = n - 1.
                val m = (Int.MAX_VALUE and n) - 1
                var number: Int
                var reduced: Int
                do {
                    number = nextInt().ushr(1)
                    reduced = number % n
                } while ((number - reduced + m) < 0)
                return reduced + from
            }
        } else {
            // n <= 0 means the the actual bound is equal or greater than 2^(31)
            // therefore we can not use reduction such as % n
            var number: Int
            // The span covers more than 2^31 of the 2^32 Int values, so each draw is accepted with
            // probability above one half.
            do {
                number = nextInt()
            } while (number !in from until until)
            return number
        }
    }

    /**
     * Returns a `Long` random number between the specified [from] (inclusive) and [until] (exclusive).
     */
    public open fun nextLong(from: Long, until: Long): Long {
        RandomMath.checkLongRange(from, until)

        val n = until - from
        if (n > 0) {
            // For n = 2^k with k at most 31, nLow is nonzero. For n = 2^32, nHigh is 1. For n =
            // 2^40, nHigh = 256, so 8 high bits are shifted above 32 random low bits.
            val number = if ((n and -n) == n) { // n is a power of 2
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                when {
                    nLow != 0 -> nextBits(RandomMath.log2(nLow)).toLong() and 0xFFFFFFFFL
                    nHigh == 1 -> nextInt().toLong() and 0xFFFFFFFFL
                    else -> (nextBits(RandomMath.log2(nHigh)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
                }
            } else {
                // Same rejection as the Int version, over 63-bit values from nextLong().ushr(1).
                val m = (Long.MAX_VALUE and n) - 1
                var bits: Long
                var reduced: Long
                do {
                    bits = nextLong().ushr(1)
                    reduced = bits % n
                } while ((bits - reduced + m) < 0)
                reduced
            }
            return from + number
        } else {
            // n <= 0 means the the actual bound is equal or greater than 2^(63)
            // therefore we can not use reduction such as % n
            var number: Long
            // The span exceeds 2^63, so each draw is accepted with probability above one half.
            do {
                number = nextLong()
            } while (number !in from until until)
            return number
        }
    }

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    public abstract fun nextInt(until: Int): Int

    public abstract fun nextLong(): Long

    /** Delegates every call to the platform's default random source. */
    public companion object DefaultRandom : RandomSource(), Serializable {

        private val platformRandom = PlatformSupport.instance.defaultRandom()

        public override fun nextBits(bitCount: Int): Int {
            return platformRandom.nextBits(bitCount)
        }

        public override fun nextInt(): Int = platformRandom.nextInt()

        public override fun nextInt(until: Int): Int = platformRandom.nextInt(until)

        /**
         * The range overloads also go straight to platformRandom, bypassing the sampling code
         * above.
         */
        public override fun nextInt(from: Int, until: Int): Int =
            platformRandom.nextInt(from, until)

        public override fun nextLong(): Long = platformRandom.nextLong()

        public override fun nextLong(from: Long, until: Long): Long =
            platformRandom.nextLong(from, until)
    }
}

package util.math

open class RoundingUtils2 : RoundingUtils() {
    companion object {
        /** Rounds the given double and returns the nearest int. Values outside the Int range are clamped to [Int.MAX_VALUE] or [Int.MIN_VALUE]. */
        @JvmStatic
        fun roundDoubleToInt(x: Double): Int = when {
            // Without this, NaN would pass both comparisons and Math.round would turn it into 0.
            x.isNaN()                   -> throw IllegalArgumentException("Cannot round NaN value.")
            // Infinities are clamped here too. Example: 3e9 gives Int.MAX_VALUE.
            x > Int.MAX_VALUE.toDouble() -> Int.MAX_VALUE
            x < Int.MIN_VALUE.toDouble() -> Int.MIN_VALUE
            else                        -> Math.round(x).toInt()
        }

        /** Rounds the given float and returns the nearest int.*/
        @JvmStatic
        fun roundFloatToInt(x: Float): Int = when {
            // Math.round(Float) already returns an Int and saturates out-of-range values. This
            // check only makes NaN an error instead of 0.
            x.isNaN()                   -> throw IllegalArgumentException("Cannot round NaN value.")
            else                        -> Math.round(x)
        }
    }
}

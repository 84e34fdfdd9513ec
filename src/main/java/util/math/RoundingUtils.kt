package util.math

/**
 * Rounding helpers; RoundingUtils2 adds the Int forms.
 */
open class RoundingUtils {
    companion object {
        /** Rounds half up to the nearest whole number, e.g. 2.5 gives 3 and -2.5 gives -2. */
        @JvmStatic
        fun round(x: Double): Long = Math.round(x)
    }
}

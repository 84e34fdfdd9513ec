package util.math

/**
 * Rounding helpers; [RoundingUtils2] adds the Int-returning forms.
 */
open class RoundingUtils {
    companion object {
        /** Rounds half up to the nearest whole number, as [Math.round]. */
        @JvmStatic
        fun round(x: Double): Long = Math.round(x)
    }
}

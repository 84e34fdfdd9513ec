/*
 * Converts a dp length to pixels and returns a Float, so any rounding is left to the caller.
 */
package app.calendar.api

interface DensityConverter {
    fun dpToPx(dp: Float): Float
}

/*
 * Two display modes, decoded from stored integers, with List as the fallback.
 */
package app.calendar.display

enum class DisplayMode {
    List,
    Stamp;

    companion object {
        /**
         * Only 1 gives Stamp; 0 and every other code, such as -1 or 5, give List.
         */
        fun fromLegacyValue(legacyValue: Int): DisplayMode = when (legacyValue) {
            0 -> List
            1 -> Stamp
            else -> List
        }
    }
}

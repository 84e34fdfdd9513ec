/*
 * Two text sizes decoded from stored integers, with Regular as the fallback.
 */
package app.calendar.display

enum class TextSize {
    Big,
    Regular;

    companion object {
        /**
         * Declaration order and codes differ: Big has ordinal 0 but code 1, so ordinal must not be
         * used as the stored code.
         */
        fun fromLegacyValue(legacyValue: Int): TextSize = when (legacyValue) {
            0 -> Regular
            1 -> Big
            else -> Regular
        }
    }
}

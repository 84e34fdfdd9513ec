/*
 * Maps search kinds to string values; fromValue returns null when nothing matches.
 */
package app.search2

enum class SearchType(val value: String) {
    Keyword("keyword"),
    InvalidData("invalidData");

    companion object {
        fun fromValue(value: String): SearchType? {
            return SearchType.values().firstOrNull { it.value == value }
        }
    }
}

/*
 * Closed set of two engine choices, so any exhaustive when over it must change if one is added.
 */
package app.diary.state

enum class SearchEngine {
    YAHOO,
    GOOGLE
}

/*
 * Search events: either a keyword to search for or a clear request.
 */
package search

sealed class SearchEvent {
    class KeywordEvent(val keyword: String) : SearchEvent()
    object ClearEvent : SearchEvent()
}

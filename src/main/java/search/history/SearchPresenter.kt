package search.history

/**
 * The search screen's presenter: saves a searched word and switches between the result and the
 * history list as the typed word changes.
 */
interface SearchPresenter {
    fun search(searchWord: String)

    fun clearIfEmpty(newSearchWord: String)

    fun updateResultView(searchWord: String)
}

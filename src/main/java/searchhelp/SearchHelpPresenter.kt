package searchhelp

/**
 * Supplies the page that SearchHelpActivity shows.
 */
interface SearchHelpPresenter {
    fun getUrl(): String
}

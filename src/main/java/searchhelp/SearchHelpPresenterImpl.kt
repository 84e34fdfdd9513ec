package searchhelp

/**
 * The schedule search help is one fixed article, so no input is read.
 */
class SearchHelpPresenterImpl : SearchHelpPresenter {
    override fun getUrl(): String = "https://help.example/calendar/article/search"
}

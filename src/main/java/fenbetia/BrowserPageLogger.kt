package fenbetia

/**
 * Page-view logging of the migration help browser ([BrowserLogger]).
 */
interface BrowserPageLogger {
    fun onPageShown()
}

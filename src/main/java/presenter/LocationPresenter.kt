package presenter

/**
 * The place search screen's presenter (LocationActivity): support check, typed and submitted
 * words, permission answers and the help link.
 */
interface LocationPresenter {
    fun onHelpLinkClicked()
    fun onSupportChecked(supported: Boolean, searchWord: String)
    fun onSearchWordChanged(searchWord: String, supported: Boolean)
    fun onSearchRequested(supported: Boolean, searchWord: String)
    fun onSearchSubmitted(searchWord: String, supported: Boolean)
}

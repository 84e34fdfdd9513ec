package fenbetia

/**
 * What the migration screen asks of its presenter ([MigrationPresenter]).
 */
interface MigrationContract {
    fun loadLoginInfo()
    fun onResume()
    fun onCancelClicked()
    fun onNotNowClicked()
    fun onNextClicked()
    fun onSkipClicked()
    fun onInfoClicked()
}

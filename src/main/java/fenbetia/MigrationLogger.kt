package fenbetia

/**
 * Events of the migration promotion screen, sent by [PromotionLogger] for [MigrationPresenter].
 */
interface MigrationLogger {
    fun onCloseButtonClicked()
    fun onShown()
    fun onMoveClicked()
    fun onHelpClicked()
    fun onInformationClicked()
    fun onBackKeyPressed()
}

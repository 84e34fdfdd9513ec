package app.tutorial.presenter

/**
 * What the tutorial screen tells its presenter: page shown, button tapped, result returned.
 */
interface TutorialPresenterContract {
    fun onStart()
    fun onLoginShown()
    fun onWeatherShown()
    fun onNotificationShown()
    fun onLoginCheck()
    fun onLoginDone()
    fun onLoginDropped()
    fun onSkip()
    fun onWeatherDone()
    fun onWeatherSkip()
    fun onWeatherNext()
    fun onNotificationTap()
    fun onNotificationResult()
    fun onSyncSuccess(handleNotCompleted: () -> Unit)
    fun onSyncOther()
    fun onSyncServerError()
}

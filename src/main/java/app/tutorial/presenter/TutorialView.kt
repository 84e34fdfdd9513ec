/*
 * Screen-side commands and permission queries that TutorialPresenter calls to move the tutorial
 * between its pages.
 */
package app.tutorial.presenter

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface TutorialView : DisposableReceiver<TutorialPresenterContract> {
    fun showTutorialStart()
    fun showLoginPage(enableNextButton: Boolean)
    fun showWeatherPage(enableNextButton: Boolean)
    fun showNotificationPage()
    fun showLoginPrompt()
    fun finishFlow()
    fun navigateNext()
    fun showOfflineMessage()
    fun showLoginDone()
    fun showLoginComplete()
    fun checkLocationAndFetchWeather()
    fun requestNotificationPermission()
    /**
     * When this and isNotificationDenied both return false, the presenter treats the permission as
     * undecided and asks for it.
     */
    fun isNotificationAllowed(): Boolean
    fun isNotificationDenied(): Boolean
    fun showSyncSuccess()
    fun showMigrationScreen()
    fun startCalendar()
    fun showSyncOther()
    fun showSyncServerError()
    fun checkLoginStatus()
}

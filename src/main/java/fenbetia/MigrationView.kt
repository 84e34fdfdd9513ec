/*
 * Screen contract that MigrationPresenter drives; it also receives the presenter's disposable
 * through DisposableReceiver.
 */
package fenbetia

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import auth.login.SyncState
import auth.login.SyncTarget

interface MigrationView : DisposableReceiver<MigrationContract> {
    fun showExistingMigrationInfo(existingState: SyncState)
    fun closeView()
    fun showLoginView()
    fun showExistingInfoWithLogin(existingState: SyncState, existingAccount: SyncTarget)
    fun showRetryError()
    fun startCalendar()
}

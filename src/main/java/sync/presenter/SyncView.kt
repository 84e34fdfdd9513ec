/*
 * Callbacks that SyncPresenter invokes on the main scheduler when its sync flow finishes.
 */
package sync.presenter

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface SyncView : DisposableReceiver<SyncContract> {
    fun onRestartRequired()
    fun onSyncFinished()
}

/*
 * Receives the sync task's completion callbacks, finished first, then prepared.
 */
package app.sync

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface SyncView : DisposableReceiver<SyncTask> {
  fun onSyncPrepared()
  fun onSyncFinished()
}

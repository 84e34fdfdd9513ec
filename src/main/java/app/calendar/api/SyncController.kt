/*
 * Declares sync and sign-in state, mixing synchronous flags and getters with Rx calls.
 * getSyncResult and loadSyncResult return Completable, and getSyncList returns a Single of
 * LoginResult2. isSyncExpired takes a Long threshold from the caller.
 */
package app.calendar.api

import auth.login.LoginResult2
import auth.login.LoginState
import auth.login.SyncState
import auth.login.SyncTarget
import app.calendar.model.Guid

/**
 * getCurrentGuid and getLastSyncGuid give null while no account is stored or signed in.
 */
interface SyncController {
    fun isLoggedIn(): Boolean
    fun getSyncTarget(): SyncTarget
    fun getSyncResult(): io.reactivex.Completable
    fun getCurrentGuid(): Guid?
    fun setSyncGuid(guid: Guid?)
    fun isSyncing(): Boolean
    fun getSyncState(): SyncState
    fun loadSyncResult(): io.reactivex.Completable
    fun resetSync()
    fun getSyncHistory(): LoginState
    fun isSyncEnabled(): Boolean
    fun isSyncExpired(threshold: Long): Boolean
    fun getLastSyncGuid(): Guid?
    fun getSyncList(): io.reactivex.Single<LoginResult2>
    /**
     * Takes the flag that isSyncEnabled reads back as a Boolean.
     */
    fun setSyncEnabled(enabled: Boolean)
    fun isSyncPending(): Boolean
}

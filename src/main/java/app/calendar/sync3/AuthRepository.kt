/*
 * Adapts the login SDK manager and three preference stores to the SyncController interface,
 * turning SDK calls into plain values or lazy Rx sources. The Rx methods do their work only when
 * subscribed. getSyncList waits for the SDK's async token refresh and maps its status string to a
 * LoginResult2. getSyncResult and loadSyncResult signal completion, or an IOException, from the
 * SDK's save call. Expiry is measured from a stored last-update time, which resetSync sets to the
 * current device time.
 */
package app.calendar.sync3

import app.calendar.api.SyncController
import app.calendar.model.Guid
import app.normal.prefs.ScheduleSettingsStore
import app.secure.prefs.AppPreferences
import auth.login.LoginResult2
import auth.login.LoginState
import auth.login.SyncState
import auth.login.SyncTarget
import device2.TimeZoneProvider
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import cybevio.CybevioManager

class AuthRepository(
    private val cybevioManager: CybevioManager,
    private val calendarSettingsPref: CalendarPreferences,
    private val securePreferences: AppPreferences,
    private val normalPreferences: ScheduleSettingsStore,
    private val deviceTimeSource: TimeZoneProvider
) : SyncController {

    private fun fetchLoginStatus(emitter: SingleEmitter<LoginResult2>) {
        // The Single emits only when the SDK invokes this callback.
        cybevioManager.refreshTokenAsync { status -> emitLoginStatus(emitter, status) }
    }

    /**
     * The order of checks matters: "SUCCESS" is tested first, then the SDK's retryable check, then
     * "NETWORK". A status the SDK deems retryable maps to NeedsRelogin even if it is "NETWORK",
     * and any other string gives Unknown.
     */
    private fun emitLoginStatus(emitter: SingleEmitter<LoginResult2>, status: String) {
        emitter.onSuccess(
            when {
                "SUCCESS" == status -> LoginResult2.IdleResult
                cybevioManager.isRetryableErrorResult(status) -> LoginResult2.Error(LoginResult2.LoginErrorType.NeedsRelogin)
                "NETWORK" == status -> LoginResult2.Error(LoginResult2.LoginErrorType.NetworkError)
                else -> LoginResult2.Error(LoginResult2.LoginErrorType.Unknown)
            }
        )
    }

    private fun emitSaveLoginGuid(emitter: CompletableEmitter) {
        if (cybevioManager.saveUserInfo()) {
            emitter.onComplete()
        } else {
            emitter.onError(IOException("Failed to save LoginGuid."))
        }
    }

    private fun emitSaveUserInfo(emitter: CompletableEmitter) {
        if (cybevioManager.saveUserInfo()) {
            emitter.onComplete()
        } else {
            emitter.onError(IOException("Failed to save UserInfoObject."))
        }
    }

    override fun getSyncState(): SyncState {
        // A missing refresh token becomes an empty string.
        return SyncState(cybevioManager.getRefreshToken().orEmpty())
    }

    override fun setSyncGuid(guid: Guid?) {
        securePreferences.remove(guid?.value)
    }

    override fun getSyncTarget(): SyncTarget {
        return SyncTarget(cybevioManager.getUserInfo()?.nickname.orEmpty())
    }

    override fun isSyncing(): Boolean {
        return cybevioManager.isSsoAvailable()
    }

    override fun getSyncResult(): Completable {
        return Completable.create { emitter -> emitSaveUserInfo(emitter) }
    }

    override fun getSyncHistory(): LoginState {
        // The login SDK's sign-in, then the app's own login flag.
        return LoginState(cybevioManager.isLoggedIn(), calendarSettingsPref.isLoggedIn())
    }

    override fun isSyncEnabled(): Boolean {
        val refreshToken = cybevioManager.getRefreshToken()
        // True when some saved user holds the current refresh token. By Kotlin equality, a null
        // token matches only users whose token is also null, and an empty user list gives false.
        return cybevioManager.userList.any { it.getToken() == refreshToken }
    }

    override fun isSyncPending(): Boolean {
        return normalPreferences.isReloginNeeded()
    }

    override fun setSyncEnabled(value: Boolean) {
        normalPreferences.setReloginNeeded(value)
    }

    override fun isSyncExpired(threshold: Long): Boolean {
        // Expiry starts once now reaches the last update plus the threshold. For example, with a
        // last update of 1000 and a threshold of 500, the result is false at 1499 and true at
        // 1500.
        return deviceTimeSource.getTimeMillis() >= normalPreferences.getUserInfoLastUpdatedTime() + threshold
    }

    override fun getLastSyncGuid(): Guid? {
        return cybevioManager.getUserInfo()?.let { Guid(it.sub) }
    }

    override fun isLoggedIn(): Boolean {
        return cybevioManager.isAppLoginSupported()
    }

    override fun getCurrentGuid(): Guid? {
        return securePreferences.getAccountId()?.let(::Guid)
    }

    override fun resetSync() {
        normalPreferences.setUserInfoLastUpdatedTime(deviceTimeSource.getTimeMillis())
    }

    override fun getSyncList(): Single<LoginResult2> {
        return Single.create { emitter -> fetchLoginStatus(emitter) }
    }

    override fun loadSyncResult(): Completable {
        return Completable.create { emitter -> emitSaveLoginGuid(emitter) }
    }
}

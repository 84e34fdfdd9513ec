/*
 * Switches the signed-in account in the background and reports progress through result.
 * switchAccount queues performSwitchAccount on a single-thread executor, so requests run one at a
 * time in order. That method marks result loading, gathers the stored ID token, snonce and client
 * settings, and hands them to validateAndSaveAccounts, whose thrown exceptions become the error
 * state. On success the chosen yid becomes current and the fetched account list is stored.
 */
package app.sso

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import event.Event
import event.Resource
import event.setError
import event.setLoading
import event.setSuccess
import storage.LoginStorage
import token.IdToken
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail
import jp.co.weltalin.cybevio.sso.SwitchAccountError
import jp.co.weltalin.cybevio.sso.SwitchAccountException
import loginhelper.SloginUtil
import storage.AccountStorage

class SwitchAccountViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private fun performSwitchAccount(viewModel: SwitchAccountViewModel, yid: String?) {
            viewModel.mutableResult.setLoading()
            try {
                // Every failure from here on, including the SwitchAccountExceptions raised by
                // validateAndSaveAccounts, lands in the single catch below, so each run ends in
                // either success or error after loading.
                if (yid == null || yid.isBlank()) {
                    throw Exception("yid is null or empty or consists solely of whitespace characters")
                }
                val idToken = viewModel.loginStorage.getIdToken(viewModel.getApplication(), yid) ?: throw Exception("IdToken is null")
                val snonce = viewModel.loginStorage.getSnonce(viewModel.getApplication()) ?: throw Exception("snonce is null")
                val customUriScheme = viewModel.loginManager.getCustomUriScheme()
                val clientId = viewModel.loginManager.getClientId() ?: throw Exception("ClientId is null")
                val version = YJLoginManager.getVersion()
                val authTime = IdToken(idToken).getExpiresIn()

                viewModel.validateAndSaveAccounts(
                    yid,
                    SloginUtil(
                        idToken,
                        snonce,
                        "suggest",
                        customUriScheme,
                        clientId,
                        version,
                        SSOLoginTypeDetail.SWITCH_ACCOUNT,
                        authTime
                    )
                )
                viewModel.mutableResult.setSuccess(Unit)
            } catch (exception: Exception) {
                viewModel.mutableResult.setError(exception)
            }
        }
    }

    private val mutableResult = MutableLiveData<Event<Resource<Unit>>>()

    val result: LiveData<Event<Resource<Unit>>> = mutableResult

    private val executor: Executor = Executors.newSingleThreadExecutor()

    private val loginStorage: LoginStorage
    private val loginManager: YJLoginManager

    init {
        loginStorage = LoginStorage.getInstance()
        loginManager = YJLoginManager.getInstance()
    }

    fun switchAccount(yid: String?) {
        executor.execute { performSwitchAccount(this, yid) }
    }

    /**
     * After shutdown, tasks already queued still run, but a later switchAccount call is rejected
     * by the executor with a RejectedExecutionException.
     */
    override fun onCleared() {
        super.onCleared()
        (executor as? ExecutorService)?.shutdown()
    }

    @Throws(SwitchAccountException::class)
    fun validateAndSaveAccounts(yid: String, sloginUtil: SloginUtil) {
        val xml = try {
            sloginUtil.fetchToken()
        } catch (e: IOException) {
            throw SwitchAccountException(SwitchAccountError.NETWORK_ERROR)
        }
        if (xml.isNullOrEmpty()) {
            throw SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
        }
        if (sloginUtil.isErrorResponse(xml)) {
            val errorCode = sloginUtil.getErrorCode(xml)
            // A numeric code below 11000 means the user must log in again, for example "10500";
            // "11000" and above, or a missing code, fall to the server error. A non-numeric code
            // throws NumberFormatException from toInt, which performSwitchAccount reports as a
            // plain error.
            if (errorCode != null && errorCode.toInt() < 11000) {
                throw SwitchAccountException(SwitchAccountError.NEED_RELOGIN_ERROR)
            }
            throw SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
        }
        val accessKey = AccountStorage.getStoredKey(getApplication())
        val accounts = try {
            sloginUtil.fetchAccountList(xml, accessKey)
        } catch (e: IOException) {
            throw SwitchAccountException(SwitchAccountError.NETWORK_ERROR)
        }
        // The current yid is set only when the list is non-empty, and before the accounts are
        // saved; an empty or null list leaves both stores untouched.
        if (accounts != null && !accounts.isEmpty()) {
            LoginStorage.getInstance().setCurrentYid(getApplication(), yid)
            AccountStorage.saveAccounts(getApplication(), accounts)
            return
        }
        throw SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
    }
}

/*
 * Fetches an authorization for a FIDO session in viewModelScope. It publishes Loading, then either
 * the authorization's service URL or a FidoPromotionException, as events on result for the
 * activity to observe.
 */
package jp.co.weltalin.cybevio.sso.fido

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import event.Event
import event.Resource
import event.setError
import event.setLoading
import event.setSuccess
import kotlinx.coroutines.launch
import util.AppLog

internal class FidoPromotionViewModel(app: Application) :
    AndroidViewModel(app) {

    private val _result = MutableLiveData<Event<Resource<String>>>()

    internal val result: LiveData<Event<Resource<String>>> = _result

    /**
     * Each call launches its own coroutine, so overlapping calls each post their own Loading and
     * outcome.
     */
    internal fun fetchServiceUrl(session: String, state: String, scheme: String, hash: String?) {
        viewModelScope.launch {
            _result.setLoading()
            val authorization = try {
                FidoRepository.fetchAuthorization(session, state, scheme, hash)
            } catch (t: Throwable) {
                // The cause is only logged. Every failure is published as the same
                // FETCH_SERVICE_URL_ERROR, so observers cannot tell the causes apart.
                AppLog.log(className, t.message)
                _result.setError(FidoPromotionException(FidoPromotionError.FETCH_SERVICE_URL_ERROR))
                return@launch
            }
            // Reached only when fetchAuthorization returned normally, and only serviceUrl is
            // passed on.
            _result.setSuccess(authorization.serviceUrl)
        }
    }

    companion object {
        private val className = FidoPromotionViewModel::class.java.simpleName
    }
}

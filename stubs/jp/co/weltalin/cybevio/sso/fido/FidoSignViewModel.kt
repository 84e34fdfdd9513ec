package jp.co.weltalin.cybevio.sso.fido

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.AuthorizationUrlBuilder
import jp.co.weltalin.cybevio.StandInHttp
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail
import org.json.JSONObject
import state.Resource

/**
 * Stand-in for the login SDK's FIDO sign model (the FIDO client of play-services-fido can't run
 * here). [startLogin] asks the sign endpoint (host set by {@code cybevio.login.baseUrl}) for a
 * challenge to the account's key on this device and hands out the FIDO client's sign screen
 * ([FidoClientActivity]) as [signIntent]; no signed-in account: NOT_LOGGED_IN_ERROR; no key
 * registered: NOT_FOUND_KEYID_ERROR. [onFidoResult] sends the signed challenge back and, with the
 * session the server gives, hands out the authorization URI (prompt "none") that signs the
 * account in as [authorizationUri]; a sign the user left: SIGN_CANCEL_ERROR. Requests run on the
 * calling thread (the stand-in is driven from tests).
 */
class FidoSignViewModel : ViewModel() {
    private val _signIntent = MutableLiveData<Resource<PendingIntent>>()
    val signIntent: LiveData<Resource<PendingIntent>> = _signIntent

    private val _authorizationUri = MutableLiveData<Resource<Uri>>()
    val authorizationUri: LiveData<Resource<Uri>> = _authorizationUri

    private var challenge: String? = null
    private var serviceUrl: String? = null

    fun startLogin(context: Context, userId: String?, deviceId: String, clientId: String, serviceUrl: String?) {
        _signIntent.value = Resource.Loading
        this.serviceUrl = serviceUrl
        if (userId == null) {
            _signIntent.value = Resource.Error(FidoSignException(FidoSignError.NOT_LOGGED_IN_ERROR))
            return
        }
        _signIntent.value = try {
            val reply = StandInHttp.postForm(
                OPTIONS_URL,
                "yid=" + StandInHttp.encode(userId) + "&device_id=" + StandInHttp.encode(deviceId) +
                    "&client_id=" + StandInHttp.encode(clientId)
            )
            val json = JSONObject(reply.body)
            when {
                reply.status == 200 -> {
                    val c = json.getString("challenge")
                    challenge = c
                    Resource.Success(
                        PendingIntent.getActivity(
                            context, 0, FidoClientActivity.createIntent(context, c, deviceId),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
                json.optString("error") == "not_found_keyid" ->
                    Resource.Error(FidoSignException(FidoSignError.NOT_FOUND_KEYID_ERROR))
                else -> Resource.Error(FidoSignException(FidoSignError.FETCH_ASSERTION_OPTIONS_ERROR))
            }
        } catch (e: Exception) {
            Resource.Error(FidoSignException(FidoSignError.FETCH_ASSERTION_OPTIONS_ERROR))
        }
    }

    fun onFidoResult(clientId: String, deviceId: String, resultCode: Int, data: Intent?) {
        val assertion = data?.getStringExtra(FidoClientActivity.EXTRA_ASSERTION)
        if (resultCode != Activity.RESULT_OK || assertion == null) {
            _authorizationUri.value = Resource.Error(FidoSignException(FidoSignError.SIGN_CANCEL_ERROR))
            return
        }
        _authorizationUri.value = try {
            val reply = StandInHttp.postForm(
                RESULT_URL,
                "challenge=" + StandInHttp.encode(challenge) + "&assertion=" + StandInHttp.encode(assertion) +
                    "&device_id=" + StandInHttp.encode(deviceId) + "&client_id=" + StandInHttp.encode(clientId)
            )
            if (reply.status != 200) {
                Resource.Error(FidoSignException(FidoSignError.REQUEST_ASSERTION_RESULT_ERROR))
            } else {
                val session = JSONObject(reply.body).getString("session")
                Resource.Success(
                    AuthorizationUrlBuilder.buildAuthorizationUriWithService("none", SSOLoginTypeDetail.FIDO, serviceUrl)
                        .buildUpon().appendQueryParameter("fido_session", session).build()
                )
            }
        } catch (e: Exception) {
            Resource.Error(FidoSignException(FidoSignError.REQUEST_ASSERTION_RESULT_ERROR))
        }
    }

    companion object {
        private const val OPTIONS_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/fido/sign/options"
        private const val RESULT_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/fido/sign/result"
    }
}

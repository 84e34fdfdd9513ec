package jp.co.weltalin.cybevio.sso.fido

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.cybevio.StandInHttp
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.LoginResult
import org.json.JSONObject

/**
 * Stand-in for the login SDK's FIDO registration screen (the FIDO client of play-services-fido
 * can't run here). With the current account's access token it POSTs a registration to the
 * register endpoint (host set by {@code cybevio.login.baseUrl}) and finishes with a
 * [LoginResult]: success with the server's session, or a [FidoRegisterException] (no account
 * signed in: NEED_REFRESH_TOKEN; the server's "device_limit": DEVICE_LIMIT; else RETRYABLE).
 */
class FidoRegisterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceUrl = intent.getStringExtra(EXTRA_SERVICE_URL)
        val accessToken = YJLoginManager.getInstance().getAccessToken(this)
        val result: LoginResult = if (accessToken == null) {
            LoginResult.Failure(FidoRegisterException(FidoRegisterException.Kind.NEED_REFRESH_TOKEN))
        } else try {
            val reply = StandInHttp.postForm(REGISTER_URL, "access_token=" + StandInHttp.encode(accessToken))
            val json = JSONObject(reply.body)
            when {
                reply.status == 200 -> LoginResult.Success(serviceUrl, json.getString("session"))
                json.optString("error") == "device_limit" ->
                    LoginResult.Failure(FidoRegisterException(FidoRegisterException.Kind.DEVICE_LIMIT))
                else -> LoginResult.Failure(FidoRegisterException(FidoRegisterException.Kind.RETRYABLE))
            }
        } catch (e: Exception) {
            LoginResult.Failure(FidoRegisterException(FidoRegisterException.Kind.RETRYABLE))
        }
        setResult(RESULT_OK, result.toIntent())
        finish()
    }

    companion object {
        private const val REGISTER_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/fido/register"
        private const val EXTRA_SERVICE_URL = "jp.co.weltalin.cybevio.EXTRA_SERVICE_URL"

        @JvmStatic
        fun createIntent(context: Context, serviceUrl: String?, isPromotion: Boolean): Intent =
            Intent(context, FidoRegisterActivity::class.java)
                .putExtra(EXTRA_SERVICE_URL, serviceUrl)
                .putExtra("isPromotion", isPromotion)
    }
}

package jp.co.weltalin.cybevio.sso.fido

import jp.co.weltalin.cybevio.StandInHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException

/**
 * Stand-in for the login SDK's FIDO authorization request: after a FIDO registration session,
 * POSTs the session, OAuth state, redirect scheme and app certificate hash to the authorization
 * endpoint (host set by {@code cybevio.login.baseUrl}) and reads the service URL to open next.
 */
internal object FidoRepository {
    private const val AUTHORIZATION_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/fido/authorization"

    class Authorization(val serviceUrl: String)

    suspend fun fetchAuthorization(session: String, state: String, scheme: String, hash: String?): Authorization =
        withContext(Dispatchers.IO) {
            val reply = StandInHttp.postForm(
                AUTHORIZATION_URL,
                "session=" + StandInHttp.encode(session) + "&state=" + StandInHttp.encode(state) +
                    "&redirect_uri=" + StandInHttp.encode(scheme) + "&hash=" + StandInHttp.encode(hash)
            )
            if (reply.status != 200) throw IOException("authorization failed: " + reply.status)
            Authorization(JSONObject(reply.body).getString("service_url"))
        }
}

/*
 * Builds the login authorization request URI and records the values the flow needs later. The
 * three public entry points all go through createAuthorizationUri, which reads client settings
 * from the YJLoginManager singleton, adds fixed and optional query parameters, and returns the
 * generated URI. Each call also writes shared state: it may assign a Yid, replaces the stored
 * account id with a new PKCE code verifier or an empty string, and saves a fresh state and nonce
 * to LoginStateStore.
 */
package app.login

import android.net.Uri
import android.text.TextUtils
import app.authorization.AuthorizationRequest
import app.loginstate.LoginStateStore
import app.loginstate.StateNonce
import app.sso.UuidGenerator
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.core.http.HttpParameters
import jp.co.weltalin.cybevio.data.util.PKCEUtil
import jp.co.weltalin.cybevio.sso.AmrValues
import jp.co.weltalin.cybevio.sso.PassportFlowType
import jp.co.weltalin.cybevio.sso.ResponseMode
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail

/**
 * Builds authorization URIs for the login flow.
 */
object AuthorizationUrlBuilder {

    @JvmStatic
    fun buildAuthorizationUri(
        prompt: String,
        loginTypeDetail: SSOLoginTypeDetail
    ): Uri {
        return createAuthorizationUri(prompt, loginTypeDetail, serviceUrl = null)
    }

    @JvmStatic
    fun buildAuthorizationUriWithService(
        prompt: String,
        loginTypeDetail: SSOLoginTypeDetail,
        serviceUrl: String?
    ): Uri {
        return createAuthorizationUri(prompt, loginTypeDetail, serviceUrl)
    }

    @JvmStatic
    fun buildHttpParameters(
        prompt: String,
        loginTypeDetail: SSOLoginTypeDetail,
        serviceUrl: String?,
        idTokenHint: String?,
        amrValues: AmrValues?,
        responseMode: ResponseMode?,
        passportFlowType: PassportFlowType?
    ): HttpParameters {
        // The full URI is built first, with all its side effects, and then its query is copied
        // into HttpParameters; getQueryParameter yields the first decoded value per name, so
        // prompt=login&scope=openid gives two entries.
        val uri = createAuthorizationUri(
            prompt, loginTypeDetail, serviceUrl,
            idTokenHint, amrValues, responseMode, passportFlowType
        )
        val params = HttpParameters()
        for (key in uri.queryParameterNames) {
            params.put(key, uri.getQueryParameter(key))
        }
        return params
    }

    @JvmStatic
    fun createAuthorizationUri(
        prompt: String,
        loginTypeDetail: SSOLoginTypeDetail,
        serviceUrl: String? = null,
        idTokenHint: String? = null,
        amrValues: AmrValues? = null,
        responseMode: ResponseMode? = null,
        passportFlowType: PassportFlowType? = null
    ): Uri {
        val yJLoginManager = YJLoginManager.getInstance()
        val builder = AuthorizationRequest(
            "https://auth.example/connect/v2/authorization",
            yJLoginManager.getClientId()
        )
        builder.setRedirectUri(yJLoginManager.getCustomUriScheme())
        builder.setResponseType("code id_token")
        builder.setParameter("display", "inapp")
        builder.setParameter("prompt", prompt)
        builder.setParameter("login_type", "suggest")
        // service_url, id_token_hint, amr_values, response_mode and passport_flow_type are added
        // only when their argument is non-null.
        serviceUrl?.let {
            builder.setParameter("service_url", it)
        }
        // The Yid is generated only when empty and is then reused as snonce on later calls.
        if (TextUtils.isEmpty(yJLoginManager.getYid())) {
            yJLoginManager.setYid(UuidGenerator.randomUuid())
        }
        builder.setParameter("snonce", yJLoginManager.getYid())
        // Cleared before PKCE so that, when no verifier or no challenge comes out, no verifier
        // from an earlier call stays stored and no code_challenge is sent.
        yJLoginManager.setAccountId("")
        // PKCE: keep the code verifier and send its S256 challenge
        val pkceUtil = PKCEUtil.Companion
        val codeVerifier = pkceUtil.createCodeVerifier()
        if (!TextUtils.isEmpty(codeVerifier)) {
            val codeChallenge = pkceUtil.createCodeChallenge(codeVerifier)
            if (!TextUtils.isEmpty(codeChallenge)) {
                yJLoginManager.setAccountId(codeVerifier)
                builder.setParameter("code_challenge", codeChallenge)
                builder.setParameter("code_challenge_method", "S256")
            }
        }
        // The sdk value is the library version string with a literal a appended.
        builder.setParameter("sdk", YJLoginManager.getVersion() + "a")
        builder.setParameter("login_type_detail", loginTypeDetail.value)
        builder.setParameter("scope", yJLoginManager.getScope())
        if (yJLoginManager.isCarrierLogin()) {
            builder.setParameter("c_auth", "1")
        }
        idTokenHint?.let {
            builder.setParameter("id_token_hint", it)
        }
        amrValues?.let {
            builder.setParameter("amr_values", it.value)
        }
        responseMode?.let {
            builder.setParameter("response_mode", it.format)
        }
        passportFlowType?.let {
            builder.setParameter("passport_flow_type", it.flowName)
        }
        // A new StateNonce is made on each call; its state and nonce go into the request and are
        // both saved in LoginStateStore before the URI is returned.
        val stateNonce = StateNonce()
        val state = stateNonce.state
        val nonce = stateNonce.nonce
        builder.setState(state)
        builder.setParameter("nonce", nonce)
        LoginStateStore.saveState(state)
        LoginStateStore.saveNonce(nonce)
        return builder.generateAuthorizationUri()
    }
}

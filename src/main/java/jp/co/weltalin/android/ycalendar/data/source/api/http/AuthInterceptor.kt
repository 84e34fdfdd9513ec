/*
 * Sets the User-Agent header on each request passing through this OkHttp interceptor, using the
 * injected UserAgent value, and sends the rebuilt request down the chain.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.http

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val userAgent: UserAgent,
) : Interceptor {
    /**
     * The request is rebuilt through newBuilder because OkHttp requests cannot be changed in
     * place.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request()
            .newBuilder().apply {
                mapOf(
                    HEADER_KEY_USER_AGENT to userAgent.value,
                ).forEach { (key, value) ->
                    // 既に同じHeaderが存在する場合を考慮し、一律追加ではなく破棄してから追加する
                    removeHeader(key)
                    addHeader(key, value)
                }
            }
            .build()
    )

    companion object {
        private const val HEADER_KEY_USER_AGENT = "User-Agent"
    }
}

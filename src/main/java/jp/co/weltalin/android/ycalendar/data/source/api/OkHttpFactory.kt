/*
 * Builds OkHttp clients that share a 10-second connect timeout and 60-second read and write
 * timeouts; createAuth adds the given AuthInterceptor, while createNoAuth adds nothing.
 */
package jp.co.weltalin.android.ycalendar.data.source.api

import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.ycalendar.data.source.api.http.AuthInterceptor
import okhttp3.OkHttpClient

object OkHttpFactory {

    /**
     * A new builder is made per call, so the interceptor added for one client never reaches
     * another.
     */
    private fun createBaseBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
    }

    fun createAuth(authInterceptor: AuthInterceptor): OkHttpClient {
        return createBaseBuilder()
            .addInterceptor(authInterceptor)
            .build()
    }

    fun createNoAuth(): OkHttpClient {
        return createBaseBuilder()
            .build()
    }

}

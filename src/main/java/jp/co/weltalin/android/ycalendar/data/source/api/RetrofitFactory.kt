/*
 * Creates a Retrofit implementation of the given service interface for one fixed API host, with
 * RxJava2 call adapters and Moshi JSON conversion over the supplied OkHttp client.
 */
package jp.co.weltalin.android.ycalendar.data.source.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitFactory {

    fun <T> create(
        type: Type,
        t: Class<T>,
        okHttpClient: OkHttpClient,
    ): T {
        return Retrofit.Builder()
            // A system property api.base.<TYPE> points a host at a local replacement server.
            .baseUrl(System.getProperty("api.base." + type.name) ?: type.baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.create()))
            .client(okHttpClient)
            .build()
            .create(t)
    }

    /**
     * The constant's name forms the override key: MAP_YAHOO_APIS is replaced by the property
     * api.base.MAP_YAHOO_APIS, so renaming a constant changes that key.
     */
    enum class Type(
        val baseUrl: String,
    ) {

        CALENDAR_YAHOO_APIS("https://calendar.api.example"),
        INFO_CALENDAR_YAHOO_APIS("https://info-calendar.api.example"),
        MAP_YAHOO_APIS("https://map.api.example"),
        LIP_SUGGEST_APIS("https://lip-suggest.api.example");

    }

}

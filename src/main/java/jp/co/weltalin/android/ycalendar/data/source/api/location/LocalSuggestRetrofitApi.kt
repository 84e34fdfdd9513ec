/*
 * Retrofit declaration of the local-suggest GET request. Source and result count are fixed in the
 * path, while the query, ki and caller-built headers are added on each call.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.location

import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.data.source.api.location.datamodel.LocalSuggestResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface LocalSuggestRetrofitApi {

    /**
     * ki is always sent, as an empty string when the caller has none.
     */
    @GET("V1/localsuggest?.src=calendar_android_location-search&results=100")
    fun getLocalSuggestGET(
        @HeaderMap headerMap: Map<String, String>,
        @Query("query") query: String,
        @Query("ki") ki: String
    ): Single<Response<LocalSuggestResponse>>
}

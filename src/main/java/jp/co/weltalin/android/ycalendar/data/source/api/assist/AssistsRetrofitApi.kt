package jp.co.weltalin.android.ycalendar.data.source.api.assist

import c5.u_2
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.AssistsResponse
import jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel.UnsubscribePostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import nj.s_2
import qj.a_2
import qj.f_2
import qj.j_2
import qj.k_2
import qj.o_2

/**
 * Each method takes the access-token map as a parameter, so the caller supplies the token per
 * request.
 */
interface AssistsRetrofitApi {

    /**
     * アシスト取得
     */
    @f_2("v1/assists")
    @k_2("Content-Type:application/json")
    fun getAssistsGET(
        @j_2 accessToken: Map<String, String>
    ): u_2<s_2<AssistsResponse>>

    /**
     * アシスト利用停止
     */
    @o_2("v1/assists/unsubscribe")
    @k_2("Content-Type:application/json")
    fun unsubscribePOST(
        @j_2 accessToken: Map<String, String>,
        @a_2 body: UnsubscribePostRequest
    ): u_2<s_2<ResultResponse>>
}

/*
 * Forwards all four request arguments to the shared HttpConnector instance and returns its
 * Response as is.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather

import jp.co.weltalin.android.ycalendar.lib.HttpConnector

class HttpConnWrapperImpl {
    fun requestSync(
        method: String,
        urlStr: String,
        flag: Boolean,
        from: String
    ): HttpConnector.Response {
        return HttpConnector.getInstance().request(method, urlStr, flag, from)
    }
}

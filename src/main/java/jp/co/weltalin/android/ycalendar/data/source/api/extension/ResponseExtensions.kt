package jp.co.weltalin.android.ycalendar.data.source.api.extension

import retrofit2.Response

/**
 * The B3 trace id the calendar API sends back in the X-B3-TraceId header, or null when the
 * response has none. The sync logs it with each request so a failure can be traced on the server.
 */
fun Response<*>.getTraceId(): String? = headers()["X-B3-TraceId"]

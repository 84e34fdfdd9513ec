package jp.co.weltalin.android.ycalendar.ycalendar.web.api

import android.content.Context
import jp.co.weltalin.android.ycalendar.data.source.api.HeaderFactory
import jp.co.weltalin.android.ycalendar.data.source.api.OkHttpFactory
import jp.co.weltalin.android.ycalendar.data.source.api.RetrofitFactory
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.EventCalendarRetrofitApi
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarPostRequest
import jp.co.weltalin.android.ycalendar.log.AppLogger

/**
 * The event calendar calls of the older settings pages on the calendar API (v4/eventcalendar),
 * made with the access token given.
 */
class EventCalendarApi(context: Context, private val token: String?) {

    /** The outcome of a call: done, the user's calendars changed on the server meanwhile, or failed. */
    enum class ApiResult {
        SUCCESS,
        ERROR_CONFLICT,
        ERROR
    }

    private val api: EventCalendarRetrofitApi = RetrofitFactory.create(
        RetrofitFactory.Type.CALENDAR_YAHOO_APIS, EventCalendarRetrofitApi::class.java, OkHttpFactory.createNoAuth()
    )

    /**
     * Subscribes the event calendar folderId (its id in the master data) of the group yid; on
     * success the id of the user's new calendar (folder) is written to folderIdOut.
     */
    fun setFolder(name: String, folderId: String, yid: String, folderIdOut: StringBuilder): ApiResult {
        val response = api.postEventCalendarUsingPOST(
            mapOf(HeaderFactory.HEADER_NAME to "Bearer $token"),
            EventCalendarPostRequest(yid, folderId.toInt())
        ).execute()
        AppLogger.debug("EventCalendarApi", "setFolder $name: ${response.code()}")
        val body = response.body()
        return when {
            response.isSuccessful && body != null -> {
                folderIdOut.append(body.folderId)
                ApiResult.SUCCESS
            }
            response.code() == STATUS_CONFLICT -> ApiResult.ERROR_CONFLICT
            else -> ApiResult.ERROR
        }
    }

    private companion object {
        const val STATUS_CONFLICT = 409
    }
}

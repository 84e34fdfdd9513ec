package app.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarMasterGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarPostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiEventGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse

import retrofit2.Response
/**
 * Declares the calls to the schedule service. Each call returns a Retrofit Response, so callers
 * read the status and body themselves; calls typed Response<Void> carry no body. The three convert
 * methods turn a failed response or error code into a parsed error body or a typed outcome, and
 * callers branch on that. Single and list forms exist for creating, updating and deleting events,
 * and each list form is one call.
 */
interface ScheduleApi {
    /**
     * convertErrorType maps every error code to one of these two cases, and both keep the code.
     */
    sealed class ErrorType {
        data class Continue(val errorCode: Int) : ErrorType()
        data class Abend(val errorCode: Int) : ErrorType()
    }

    /**
     * Outcome of a failed folder download: Ignored lets the sync go on without folder changes,
     * Api stops it with the HTTP status.
     */
    sealed class FolderDownloadErrorType {
        /**
         * Carries the HTTP status that stopped the download.
         */
        data class Api(val statusCode: Int) : FolderDownloadErrorType()
        /**
         * An object, so it holds no code and every use shares one value.
         */
        object Ignored : FolderDownloadErrorType()
    }

    // イベント取得
    fun getEvents(folderId: Int, clientLastGetTime: Long?): Response<MultiEventGetResponse>

    // フォルダ取得
    fun getFolders(clientLastGetTime: Long?): Response<MultiFolderGetResponse>

    // フォルダ登録
    fun putFolder(body: FolderPutRequest): Response<Void>

    // イベント登録
    fun createEvent(body: EventRequest): Response<ResultResponse>
    /**
     * Sends the whole list in one request and gets back one ResultResponse for it.
     */
    fun createEvents(body: List<EventRequest>): Response<ResultResponse>

    // イベント更新
    fun updateEvent(body: EventRequest): Response<ResultResponse>
    /**
     * List form of updateEvent; one request and one result for all items.
     */
    fun updateEvents(body: List<EventRequest>): Response<ResultResponse>

    // イベント削除
    fun deleteEvent(body: EventDeleteRequest): Response<ResultResponse>
    /**
     * List form of deleteEvent; one request and one result for all items.
     */
    fun deleteEvents(body: List<EventDeleteRequest>): Response<ResultResponse>

    // イベントカレンダ登録・取得
    fun postEventCalendar(body: EventCalendarPostRequest): Response<FolderResponse>
    /**
     * Looks a master record up by a string id, unlike the Int folder ids used elsewhere.
     */
    fun getEventCalendarMaster(id: String): Response<EventCalendarMasterGetResponse>

    // カレンダ削除
    fun deleteEventCalendar(body: EventCalendarDeleteRequest): Response<Void>

    // エラー判定
    fun convertErrorResponse(response: Response<*>): ErrorResponse?
    fun convertErrorType(errorCode: Int): ErrorType
    /**
     * Unlike convertErrorType, the result may be Ignored, which has no code.
     */
    fun convertFolderDownloadErrorType(errorCode: Int): FolderDownloadErrorType
}

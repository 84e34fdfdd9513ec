/*
 * Wraps the schedule server's Retrofit interfaces behind ScheduleApi and routes every call through
 * request(). request() refreshes an expired token first, executes the call synchronously, and on a
 * 401 either flags relogin (session expired) or refreshes and retries once. Batch event create,
 * update and delete turn each item into one JSON line and join the lines into an NDJSON body; the
 * single-item variants wrap their argument in a one-element list. convertErrorType and
 * convertFolderDownloadErrorType map HTTP codes to outcomes that callers act on. IOExceptions and
 * token-refresh failures reach callers as SyncException.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import app.normal.prefs.ScheduleSettingsStore
import app.schedule.ScheduleApi
import app.log2.EventCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.data.source.api.HeaderFactory
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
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
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Response
import cybevio.CybevioManager
import java.io.IOException

/**
 * Holds the four Retrofit interfaces, the adapter source for batch bodies, the token manager that
 * headers and refreshes depend on, and the store that receives the relogin flag.
 */
internal class ScheduleApiImpl(
    private val eventCalendarRetrofitApi: EventCalendarRetrofitApi,
    private val eventsRetrofitApi: EventsRetrofitApi,
    private val folderRetrofitApi: FolderRetrofitApi,
    private val foldersRetrofitApi: FoldersRetrofitApi,
    private val scheduleJsonAdapterCreator: ScheduleJsonAdapterCreator,
    private val cybevioManager: CybevioManager,
    private val normalPreferences: ScheduleSettingsStore
) : ScheduleApi {

    companion object {

        /**
         * Content type used for the newline-joined batch bodies built by
         * createRequestBodyWithNdjson.
         */
        internal const val MEDIA_TYPE_NDJSON = "application/x-ndjson"

        // ステータスコードの定義
        private const val STATUS_CODE_UNAUTHORIZED = 401
        /**
         * Only convertFolderDownloadErrorType uses this; it maps the code to Ignored rather than
         * to an API error.
         */
        private const val STATUS_CODE_NOT_MODIFIED = 304

        // エラーコードの定義
        private const val ERROR_CODE_UNAUTHORIZED_SESSION_EXPIRED = "401-002"

        /**
         * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
         * published instance.
         */
        @Volatile
        private var instance: ScheduleApiImpl? = null

        fun getInstance(
            eventCalendarRetrofitApi: EventCalendarRetrofitApi,
            eventsRetrofitApi: EventsRetrofitApi,
            folderRetrofitApi: FolderRetrofitApi,
            foldersRetrofitApi: FoldersRetrofitApi,
            scheduleJsonAdapterCreator: ScheduleJsonAdapterCreator,
            cybevioManager: CybevioManager,
            normalPreferences: ScheduleSettingsStore
        ): ScheduleApiImpl {
            // Double-checked locking: the first read skips the lock once an instance exists, and
            // the second read inside the lock stops two threads from both constructing one.
            // Arguments passed after the first call are ignored.
            return instance ?: synchronized(this) {
                instance ?: ScheduleApiImpl(
                    eventCalendarRetrofitApi,
                    eventsRetrofitApi,
                    folderRetrofitApi,
                    foldersRetrofitApi,
                    scheduleJsonAdapterCreator,
                    cybevioManager,
                    normalPreferences
                ).also { instance = it }
            }
        }
    }

    /**
     * アクセストークンを更新する。
     */
    private fun executeRefreshToken() {
        // Any exception from the refresh, not only I/O, is rethrown as a Token-type SyncException.
        try {
            cybevioManager.refreshToken()
        } catch (e: Exception) {
            throw SyncException(
                e,
                SyncException.ErrorType.Token
            )
        }
    }

    /**
     * サーバーとの通信を行う。
     *
     * @param call Retrofitのシグネチャメソッド
     * @return サーバーとの通信結果
     *
     * ロジック
     * 1. アクセストークンが期限切れの場合、アクセストークンの更新
     * 2. APIの実行
     * 3. ステータスコードが401の場合、エラーレスポンスを取得
     * 3-1. エラーコードが「401-002」の場合、ログを出力
     * 3-2. それ以外の場合、アクセストークンを更新して、APIを再度実行
     * 4. ステータスコードが401の場合、ログを出力
     */
    private fun <T> request(call: () -> Call<T>): Response<T> {
        // This proactive refresh runs before the try block, so its SyncException propagates
        // directly rather than through the IOException handler.
        if (cybevioManager.isTokenExpired) {
            executeRefreshToken()
        }
        return try {
            // call() is invoked again for each attempt because a Retrofit Call can be executed
            // only once. Each invocation also rebuilds the header map from accessToken.
            var response = call().execute()
            if (response.code() == STATUS_CODE_UNAUTHORIZED) {
                // This reads the error body through body.string(), and OkHttp bodies are one-shot.
                // When this path is taken, callers cannot read the same error body again from the
                // returned response.
                val error = convertErrorResponse(response)
                // Session expired (401-002): the response is returned without a refresh or retry,
                // after logging and setting the relogin flag.
                if (error?.errorCode == ERROR_CODE_UNAUTHORIZED_SESSION_EXPIRED) {
                    EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.API_AUTH_ERROR_SESSION_EXPIRED)
                    normalPreferences.setReloginNeeded(true)
                } else {
                    executeRefreshToken()
                    // Only one retry is made. A second 401 logs an event and sets the relogin
                    // flag, but the 401 response is still returned instead of throwing.
                    response = call().execute()
                    if (response.code() == STATUS_CODE_UNAUTHORIZED) {
                        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.API_AUTH_ERROR_GENERAL)
                        normalPreferences.setReloginNeeded(true)
                    }
                }
            }
            // Every non-401 code, including 5xx, is returned unchanged; callers decide success
            // from the response itself.
            response
        } catch (e: IOException) {
            // Only IOException is translated here; other exceptions from execute() propagate as
            // they are.
            throw SyncException(e, SyncException.ErrorType.Network)
        }
    }

    override fun convertErrorResponse(
        response: Response<*>
    ): ErrorResponse? {
        // The result is null when there is no error body, when Moshi yields no adapter, or when
        // parsing throws, because runCatching swallows the failure.
        return response.errorBody()?.let { body ->
            runCatching {
                with(MoshiFactory.create()) {
                    adapter(ErrorResponse::class.java)
                        ?.fromJson(body.string())
                }
            }.getOrNull()
        }
    }

    /**
     * For example, 503 gives Abend(503), 401 gives Abend(401), and 404 gives Continue(404).
     */
    override fun convertErrorType(errorCode: Int): ScheduleApi.ErrorType {
        return when (errorCode) {
            in 500..599, STATUS_CODE_UNAUTHORIZED -> {
                ScheduleApi.ErrorType.Abend(errorCode)
            }
            else -> {
                ScheduleApi.ErrorType.Continue(errorCode)
            }
        }
    }

    /**
     * Every code except 304 is wrapped as Api(code), so a success code passed in would also become
     * Api.
     */
    override fun convertFolderDownloadErrorType(errorCode: Int): ScheduleApi.FolderDownloadErrorType {
        return when (errorCode) {
            STATUS_CODE_NOT_MODIFIED -> {
                ScheduleApi.FolderDownloadErrorType.Ignored
            }
            else -> {
                ScheduleApi.FolderDownloadErrorType.Api(errorCode)
            }
        }
    }

    override fun createEvent(
        body: EventRequest
    ): Response<ResultResponse> {
        return createEvents(listOf(body))
    }

    override fun createEvents(
        body: List<EventRequest>
    ): Response<ResultResponse> {
        // A new adapter is obtained for each element. For two requests the body is "{…}\n{…}" with
        // no trailing newline; an empty list produces an empty body.
        val multiEvent = body.joinToString(separator = "\n") { eventRequest ->
            with(scheduleJsonAdapterCreator.createMultiEventRequest()) {
                toJson(eventRequest)
            }
        }.run { createRequestBodyWithNdjson(this) }
        return request {
            eventsRetrofitApi.createEventsUsingPOST(
                accessToken,
                multiEvent
            )
        }
    }

    /**
     * toMediaTypeOrNull yields null only for an unparseable string; the constant here is well
     * formed.
     */
    fun createRequestBodyWithNdjson(ndjson: String) =
        ndjson.toRequestBody(MEDIA_TYPE_NDJSON.toMediaTypeOrNull())

    override fun deleteEvent(
        body: EventDeleteRequest
    ): Response<ResultResponse> {
        // Sent through the same NDJSON DELETE path as batch deletes.
        return deleteEvents(listOf(body))
    }

    override fun deleteEventCalendar(
        body: EventCalendarDeleteRequest
    ): Response<Void> {
        return request {
            eventCalendarRetrofitApi.deleteEventCalendarUsingDELETE(
                accessToken,
                body
            )
        }
    }

    override fun deleteEvents(
        body: List<EventDeleteRequest>
    ): Response<ResultResponse> {
        // Same line-per-item encoding as createEvents, using the delete-request adapter.
        val multiEvent = body.joinToString(separator = "\n") { eventDeleteRequest ->
            with(scheduleJsonAdapterCreator.createMultiEventDeleteRequest()) {
                toJson(eventDeleteRequest)
            }
        }.run { createRequestBodyWithNdjson(this) }
        return request {
            eventsRetrofitApi.deleteEventsUsingDELETE(
                accessToken,
                multiEvent
            )
        }
    }

    /**
     * Recomputed on every access, so each request attempt, including the retry after a refresh,
     * builds its headers from cybevioManager's current state.
     */
    val accessToken: Map<String, String>
        get() = HeaderFactory.createAccessToken(cybevioManager)

    override fun getEventCalendarMaster(
        id: String
    ): Response<EventCalendarMasterGetResponse> {
        return request {
            eventCalendarRetrofitApi.getEventCalendarUsingGET(
                accessToken,
                id
            )
        }
    }

    override fun getEvents(
        folderId: Int,
        clientLastGetTime: Long?
    ): Response<MultiEventGetResponse> {
        // clientLastGetTime is passed to the Retrofit method as given, including null.
        return request {
            eventsRetrofitApi.getEventsUsingGET(
                accessToken,
                folderId,
                clientLastGetTime
            )
        }
    }

    override fun getFolders(clientLastGetTime: Long?): Response<MultiFolderGetResponse> {
        return request {
            foldersRetrofitApi.getFoldersUsingGET(
                accessToken,
                clientLastGetTime
            )
        }
    }

    override fun postEventCalendar(
        body: EventCalendarPostRequest
    ): Response<FolderResponse> {
        return request {
            eventCalendarRetrofitApi.postEventCalendarUsingPOST(
                accessToken,
                body
            )
        }
    }

    override fun putFolder(body: FolderPutRequest): Response<Void> {
        return request {
            folderRetrofitApi.putFolderUsingPUT(
                accessToken,
                body
            )
        }
    }

    override fun updateEvent(
        body: EventRequest
    ): Response<ResultResponse> {
        // Sent through the same NDJSON PUT path as batch updates.
        return updateEvents(listOf(body))
    }

    override fun updateEvents(
        body: List<EventRequest>
    ): Response<ResultResponse> {
        // Uses the same adapter and encoding as createEvents; only the HTTP method differs.
        val multiEvent = body.joinToString(separator = "\n") { eventRequest ->
            with(scheduleJsonAdapterCreator.createMultiEventRequest()) {
                toJson(eventRequest)
            }
        }.run { createRequestBodyWithNdjson(this) }
        return request {
            eventsRetrofitApi.updateEventsUsingPUT(
                accessToken,
                multiEvent
            )
        }
    }
}

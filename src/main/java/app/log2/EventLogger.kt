/*
 * Builds key-value event logs and hands them to CustomLogSender. Every public send method reduces
 * to a HashMap of string keys and values that reaches dispatchEvent. There the system time is
 * stamped, long values are cut, each pair is echoed to DebugLog, and the event is sent under its
 * lowercased code; many public methods are plain aliases of one another. Error events carry the
 * check point, exception class name, message and, for known exception types, an error code. The
 * logEventIfDue variants store a last-send time in ScheduleSettingsStore per event code and per id
 * or folder, and skip sending while that time is too recent.
 */
package app.log2

import app.calendar.model.Unixtime
import app.normal.prefs.ScheduleSettingsStore
import app.time.DateUtils
import app.util.DebugLog
import jp.co.weltalin.android.customlog.CustomLogSender
import jp.co.weltalin.android.ycalendar.domain.common.exception.CustomErrorLogException
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException
import jp.co.weltalin.android.ycalendar.domain.entity.location.LocationException
import jp.co.weltalin.android.ycalendar.domain.entity.map.MapException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import jp.co.weltalin.android.ycalendar.lib.HttpConnException
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.SyncFailedException
import java.util.Locale

object EventLogger {
    /**
     * Largest value length sent; with the ellipsis appended, a cut value is exactly this long.
     */
    private const val VALUE_MAX_LENGTH = 300
    private fun addSystemTime(params: HashMap<String, String>) {
        // Milliseconds since the epoch; this overwrites any systime value the caller put in the
        // map.
        params[EventKey.SYSTEM_TIME.value] = System.currentTimeMillis().toString()
    }

    /**
     * Joins entries as key=value pairs separated by commas, in the map's iteration order: a map of
     * a to 1 and b to 2 gives a=1,b=2, and an empty map gives an empty string.
     */
    @JvmStatic
    fun formatParams(extraValueMap: Map<String, String>) =
        extraValueMap.map { "${it.key}=${it.value}" }.joinToString(",")

    @JvmStatic
    fun buildExtraParam(extraValueMap: Map<String, String>) = formatParams(extraValueMap)

    @JvmStatic
    fun toExtraString(extraValueMap: Map<String, String>) = formatParams(extraValueMap)

    // Values over the limit are cut short and end with an ellipsis.
    private fun truncateValues(params: HashMap<String, String>): HashMap<String, String> {
        // Returns a new map; the map passed in is left as it is.
        return params.mapValues { entry ->
            if (entry.value.length > VALUE_MAX_LENGTH) {
                DebugLog.info("EventLog", "> Value length is over the limit.\n> Key = ${entry.key}\n> Value = ${entry.value}")
                // A 350-character value keeps its first 299 characters plus one ellipsis
                // character, giving 300.
                entry.value.take(VALUE_MAX_LENGTH - 1) + "…"
            } else {
                entry.value
            }
        }.toMap(HashMap())
    }

    private fun getLastEventTime(
        pref: ScheduleSettingsStore,
        name: EventCode,
        eventId: String,
    ): Unixtime? {
        // The store holds seconds, and 0 marks that no time was saved, which this turns into null.
        return pref.getLastEventSendTime(name.toString(), eventId)
            .takeIf { it != 0L }?.let { Unixtime.fromSeconds(it) }
    }

    private fun getLastFolderTime(
        pref: ScheduleSettingsStore,
        name: EventCode,
        folderId: Folder.FolderId,
    ): Unixtime? {
        return pref.getLastFolderEventSendTime(name.toString(), folderId)
            .takeIf { it != 0L }?.let { Unixtime.fromSeconds(it) }
    }

    @JvmStatic
    fun sendEvent(eventCode: EventCode, params: HashMap<EventKey, String>) {
        // Each EventKey is replaced by its string value before dispatch.
        dispatchEvent(eventCode, params.map { it.key.value to it.value }.toMap(HashMap()))
    }

    /**
     * Like [sendEvent], for a map whose values may be null: an entry with a null value is left out.
     */
    @JvmStatic
    fun send(eventCode: EventCode, params: HashMap<EventKey, String?>) {
        dispatchEvent(eventCode, params.mapNotNull { (key, value) -> value?.let { key.value to it } }.toMap(HashMap()))
    }


    @JvmStatic
    fun sendSingleValueEvent(actionCode: EventCode, key: EventKey, value: String) {
        dispatchEvent(actionCode, HashMap<String, String>().apply { put(key.value, value) })
    }

    @JvmStatic
    fun sendExecEvent(name: EventCode) {
        sendCheckPointEventWithExtra(name)
    }

    @JvmStatic
    fun sendCheckPointEvent(name: EventCode, value: String) {
        sendCheckPointEventWithExtra(name, value)
    }

    @JvmStatic
    fun sendCheckPoint(name: EventCode, checkPoint: String) {
        sendCheckPointEventWithExtra(name, checkPoint)
    }

    /**
     * With JvmOverloads, Java callers can omit the trailing check point and extra; the check point
     * defaults to exe, and a null extra is simply not sent.
     */
    @JvmStatic
    @JvmOverloads
    fun sendCheckPointEventWithExtra(eventCode: EventCode, checkPoint: String = "exe", extra: String? = null) {
        dispatchEvent(eventCode, HashMap<String, String>().apply {
            put(EventKey.CHECK_POINT.value, checkPoint)
            extra?.let { put(EventKey.EXTRA.value, it) }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun sendCheckPointEventOrDefault(code: EventCode, value: String = "exe", extra: String? = null) {
        sendCheckPointEventWithExtra(code, value, extra)
    }

    @JvmStatic
    fun sendErrorEvent(name: EventCode, checkPoint: String, t: Throwable) {
        sendErrorEventWithDetails(name, checkPoint, t)
    }

    @JvmStatic
    fun logErrorEvent(name: EventCode, checkPoint: String, t: Throwable) {
        sendErrorEventWithDetails(name, checkPoint, t)
    }

    @JvmStatic
    @JvmOverloads
    fun sendError(
        code: EventCode,
        checkPoint: String = "exe",
        throwable: Throwable,
        exeTime: Long? = null,
        extra: String? = null,
    ) {
        sendErrorEventWithDetails(code, checkPoint, throwable, exeTime, extra)
    }

    @JvmStatic
    @JvmOverloads
    fun sendErrorEventOrDefault(
        code: EventCode,
        checkPoint: String = "exe",
        throwable: Throwable,
        exeTime: Long? = null,
        extra: String? = null,
    ) {
        sendErrorEventWithDetails(code, checkPoint, throwable, exeTime, extra)
    }

    @JvmStatic
    fun sendErrorEventWithDetails(
        errorCode: EventCode,
        checkPoint: String = "exe",
        throwable: Throwable,
        exeTime: Long? = null,
        extra: String? = null,
    ) {
        sendEvent(errorCode, HashMap<EventKey, String>().apply {
            put(EventKey.CHECK_POINT, checkPoint)
            // Execution time is sent as plain decimal text when given.
            exeTime?.let { put(EventKey.EXECUTE_TIME, "$it") }
            // A CustomErrorLogException is reported through its inner exception for message and
            // code, but under the class name the wrapper carries.
            val (ex, className) = if (throwable is CustomErrorLogException) {
                throwable.innerException to throwable.className
            } else throwable to throwable::class.java.simpleName
            put(EventKey.ERROR_NAME, className)
            ex.message?.let { put(EventKey.ERROR_MESSAGE, it) }

            // Only these exception types add an error code, and only when their detail is
            // non-null; SyncFailedException always adds its numeric code as text. Other types send
            // no errcode key.
            when (ex) {
                is SyncException -> ex.errorType.detailCode?.let { put(EventKey.ERROR_CODE, it) }
                is SyncFailedException -> put(EventKey.ERROR_CODE, ex.errorCode.toString())
                is HttpConnException -> ex.errorType.description?.let { put(EventKey.ERROR_CODE, it) }
                is WeatherException -> ex.errorType.detailCode?.let { put(EventKey.ERROR_CODE, it) }
                is LocationException -> ex.errorType.detail?.let { put(EventKey.ERROR_CODE, it) }
                is MapException -> ex.errorType.detail?.let { put(EventKey.ERROR_CODE, it) }
                is FortuneException -> ex.errorType.detail?.let { put(EventKey.ERROR_CODE, it) }
            }

            extra?.let { put(EventKey.EXTRA, it) }
        })
    }

    @JvmStatic
    fun sendExecErrorEvent(name: EventCode, t: Throwable) {
        // Uses the default check point exe with no time or extra.
        sendErrorEventWithDetails(name, throwable = t)
    }

    // Sends the error event unless one was already recorded for this event id and the
    // elapsed check on that record is not positive; the send time is stored.
    fun logEventIfDue(
        ss: ScheduleSettingsStore,
        code: EventCode,
        id: String,
        checkPoint: String = "exe",
        throwable: Throwable,
        exeTime: Long? = null,
        data: String? = null,
    ): Boolean {
        val pref = ss
        val name = code
        val eventId = id
        // With a saved time, the event is skipped while DateUtils.daysSince reports zero or fewer
        // days since it; without one, the event always goes out.
        getLastEventTime(pref, name, eventId)?.let {
            if (DateUtils.daysSince(it.toCalendar()) <= 0) return false
        }
        // The time is saved before sending, and dispatchEvent swallows its own failures, so a
        // failed send still counts as sent for the next check.
        saveEventTime(pref, eventId, name)
        sendErrorEventWithDetails(name, checkPoint, throwable, exeTime, data)
        return true
    }

    /**
     * [logEventIfDue] keyed by the check point itself; a null check point counts as "exe".
     */
    fun logEventIfDueOrDefault(
        ss: ScheduleSettingsStore,
        code: EventCode,
        checkPoint: String?,
        throwable: Throwable,
        exeTime: Long? = null,
        extra: String? = null,
    ): Boolean {
        val point = checkPoint ?: "exe"
        return logEventIfDue(ss, code, point, point, throwable, exeTime, extra)
    }

    // Same as logEventIfDue, keyed by folder.
    fun logFolderEventIfDue(
        ss: ScheduleSettingsStore,
        code: EventCode,
        folderId: Folder.FolderId,
        checkPoint: String = "exe",
        throwable: Throwable,
        exeTime: Long? = null,
        data: String? = null,
    ): Boolean {
        val pref = ss
        val name = code
        getLastFolderTime(pref, name, folderId)?.let {
            if (DateUtils.daysSince(it.toCalendar()) <= 0) return false
        }
        saveFolderEventTime(pref, folderId, name)
        sendErrorEventWithDetails(name, checkPoint, throwable, exeTime, data)
        return true
    }

    private fun dispatchEvent(name: EventCode, params: HashMap<String, String>) {
        try {
            // The time is added to the caller's map itself, before truncation copies it.
            addSystemTime(params)
            val fixedParams = truncateValues(params)
            fixedParams.forEach { (key, value) ->
                DebugLog.info(
                    "EventLog",
                    "> EventLog eventName=$name & eventLogKey=$key & value=$value"
                )
            }

            // The event name is the code's string form lowercased with the English locale, so the
            // result does not change with the device language, as it would in Turkish for the
            // letter I.
            CustomLogSender(null, "", "YOUR_SPACE_ID")
                .logEvent(name.toString().lowercase(Locale.ENGLISH), fixedParams)
        } catch (e: Exception) {
            // Any exception from building or sending is only logged, so no caller of this object
            // sees a send failure.
            DebugLog.logThrowable("EventLog", "> EventLog Exception", e)
        }
    }

    private fun saveEventTime(pref: ScheduleSettingsStore, eventId: String, name: EventCode) {
        // Stored in whole seconds, matching Unixtime.fromSeconds on the read side.
        pref.setLastEventSendTime(name.toString(), eventId, System.currentTimeMillis() / 1000)
    }

    private fun saveFolderEventTime(
        pref: ScheduleSettingsStore,
        folderId: Folder.FolderId,
        name: EventCode
    ) {
        pref.setLastFolderEventSendTime(name.toString(), folderId, System.currentTimeMillis() / 1000)
    }
}

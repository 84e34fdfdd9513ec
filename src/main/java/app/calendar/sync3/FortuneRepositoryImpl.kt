/*
 * Supplies a daily zodiac fortune from an encrypted JSON file in app storage. A new file is
 * downloaded when the cached one is not for the current date and zodiac. emitFortune chooses
 * between reading the cached file, reading the stored file with a network-error fallback, and a
 * download shared per zodiac through a static map of running Completables. After a download, the
 * zodiac and date are saved to preferences, and isFortuneCached compares them on the next call. A
 * failed download clears the date and falls back to the stored file.
 */
package app.calendar.sync3

import android.text.format.DateFormat
import app.calendar.api.FortuneRepository
import app.calendar.model.Unixtime
import app.fortune.FortuneFileDownloader
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.theme.Fortune
import app.theme.Zodiac
import app.util.DebugLog
import device.PackageChecker
import device2.DeviceStorageSource
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.data.source.api.BaseAPIAccessWrapperImpl
import jp.co.weltalin.android.ycalendar.data.source.api.weather.AESCoderWrapperImpl
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentHashMap

class FortuneRepositoryImpl(
    private val fortuneApiImpl: FortuneFileDownloader,
    private val calendarSettingsPref: CalendarPreferences,
    private val applicationUtilWrapper: PackageChecker,
    private val deviceStorageSource: DeviceStorageSource,
    private val baseAPIAccess: BaseAPIAccessWrapperImpl,
    private val aesCoder: AESCoderWrapperImpl
) : FortuneRepository {

    /**
     * Yields at most one Fortune. A success logs exist_fortune=1 and a failure logs end_err. The
     * argument-less doOnComplete hook logs exist_fortune=0.
     */
    override fun getFortune(zodiac: Zodiac, targetTime: Unixtime, currentTime: Unixtime): Maybe<Fortune> {
        return Maybe.create<Fortune> { emitter ->
            emitFortune(targetTime, currentTime, zodiac, emitter)
        }
            .doOnSuccess { FortuneFoundLogger.instance.logFortuneFound(it) }
            .doOnComplete {
                EventLogger.sendCheckPointEventWithExtra(
                    EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "end", "exist_fortune=0"
                )
            }
            .doOnError { EndErrorLogger.instance.logEndError(it) }
    }

    private fun emitFortune(targetTime: Unixtime, currentTime: Unixtime, zodiac: Zodiac, emitter: MaybeEmitter<Fortune>) {
        // The target date selects the entry inside the file, while the current date decides
        // whether the file is fresh. Both use the yyyyMMdd pattern that parseFortuneJson compares
        // against the JSON date field.
        val dateStr = DateFormat.format("yyyyMMdd", targetTime.millis).toString()
        val currentDateStr = DateFormat.format("yyyyMMdd", currentTime.millis).toString()
        EventLogger.sendCheckPointEventWithExtra(
            EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "start", "target=$dateStr,current=$currentDateStr"
        )
        // A fresh cache means no download, and a missing entry for the target date completes empty
        // rather than failing.
        if (isFortuneCached(zodiac, currentDateStr)) {
            loadFortuneFromFile(zodiac, dateStr)?.let { emitter.onSuccess(it) } ?: emitter.onComplete()
            return
        }
        // fall back to the stored file, failing with a network error
        if (!applicationUtilWrapper.isBatteryOptimizationDisabled()) {
            loadFortuneFromFile(zodiac, dateStr)?.let { emitter.onSuccess(it) } ?: emitter.onError(FortuneException(FortuneException.ErrorType.Network, "no_network_error"))
            return
        }
        // Every download writes the same file, so a call made while one for this zodiac is still
        // running joins it instead of starting another.
        val download = runningDownloads.getOrPut(zodiac) {
            // doFinally removes the entry once the shared download ends or every subscriber has
            // disposed, so the next call starts a new download. share() keeps one upstream
            // subscription while callers overlap.
            fortuneApiImpl
                .downloadFortuneFile(deviceStorageSource.getFilesDirPath(), zodiac)
                .doOnSubscribe { DownloadStartLogger.instance.logStart(it) }
                .doOnComplete { EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "download_end") }
                .doOnError { DownloadErrorLogger.instance.logDownloadError(it) }
                .doFinally { runningDownloads.remove(zodiac) }
                .toObservable<Unit>().share().ignoreElements()
        }
        // Handing the subscription to the emitter means disposing the subscriptions of all callers
        // sharing the download also cancels it.
        emitter.setDisposable(
            download.subscribe(
                {
                    // The cache markers are written before the file is parsed. A target date
                    // missing from the new file still leaves the file counted as cached until the
                    // current date changes.
                    calendarSettingsPref.fortuneCacheCode = zodiac
                    calendarSettingsPref.lineFortuneLastGetDate = currentDateStr
                    loadFortuneFromFile(zodiac, dateStr)?.let { emitter.onSuccess(it) } ?: emitter.onComplete()
                },
                { FetchErrorHandler(this, zodiac, dateStr, emitter).onFetchError(it) }
            )
        )
    }

    /**
     * Scans the array for the first object whose zodiac equals the enum name and whose date string
     * equals date exactly, then builds the Fortune from it. totalScore and ranking arrive as
     * strings and are converted. A wrong element type or a bad number lands in the generic catch.
     * Any failure, or no match, returns null after logging.
     */
    fun parseFortuneJson(jsonData: String, zodiac: Zodiac, date: String): Fortune? {
        try {
            val json = JSONArray(jsonData)
            val length = json.length()
            for (i in 0 until length) {
                val item = json[i] as JSONObject
                if (zodiac.name != item.getString("zodiac")) continue
                val itemDate = item.getString("date")
                if (date != itemDate) continue
                return Fortune(
                    zodiac,
                    Unixtime.fromMillis(SimpleDateFormat("yyyyMMdd").parse(itemDate).time),
                    item.getString("url"),
                    item.getString("totalScore").toFloat(),
                    item.getString("ranking").toInt(),
                    item.getString("totalFortune")
                )
            }
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.REP_FORTUNE_GET_DATA_FROM_JSON, "no_target_fortune_data"
            )
        } catch (e: JSONException) {
            DebugLog.warnWithThrowable(FortuneRepositoryImpl.TAG, "", e)
            ErrorReporter.report(e)
            EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.REP_FORTUNE_GET_DATA_FROM_JSON,
                "err",
                FortuneException(FortuneException.ErrorType.JsonParseError, e.message)
            )
        } catch (e: Exception) {
            DebugLog.warnWithThrowable(FortuneRepositoryImpl.TAG, "", e)
            ErrorReporter.report(e)
            EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.REP_FORTUNE_GET_DATA_FROM_JSON,
                "err",
                FortuneException(FortuneException.ErrorType.GeneralError, e.message)
            )
        }
        return null
    }

    /**
     * Reads the stored file, decrypts it and parses it as UTF-8 JSON. A missing file, an encoding
     * failure and a null decrypt result each log their own checkpoint and return null; parse
     * problems are logged inside parseFortuneJson.
     */
    fun loadFortuneFromFile(zodiac: Zodiac, date: String): Fortune? {
        val result = baseAPIAccess
            .getFileByte(deviceStorageSource.getFilesDirPath(), "fortune")
            ?: run {
                EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE_DATA, "get_file_byte_err")
                return null
            }
        val decrypted = try {
            aesCoder.decrypt(result)?.let { String(it, Charsets.UTF_8) }
        } catch (e: UnsupportedEncodingException) {
            DebugLog.warnWithThrowable(FortuneRepositoryImpl.TAG, "", e)
            EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE_DATA,
                "err",
                FortuneException(FortuneException.ErrorType.EncodingError, e.message)
            )
            return null
        }
        if (decrypted != null) {
            return parseFortuneJson(decrypted, zodiac, date)
        }
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE_DATA, "decrypt_error")
        return null
    }

    /**
     * Fresh only when the file exists and both the saved date and the saved zodiac match. A date
     * cleared by FetchErrorHandler makes this false.
     */
    fun isFortuneCached(zodiac: Zodiac, date: String): Boolean {
        if (baseAPIAccess.getFileByte(deviceStorageSource.getFilesDirPath(), "fortune") == null) return false
        val lastGetDate = calendarSettingsPref.lineFortuneLastGetDate
        val cachedZodiac = calendarSettingsPref.fortuneCacheCode
        return date == lastGetDate && zodiac == cachedZodiac
    }

    companion object {
        private const val TAG = "FortuneRepositoryImpl"
        /**
         * Held in the companion, so every repository instance in the process shares the running
         * downloads. ConcurrentHashMap lets overlapping calls read and insert without extra
         * locking.
         */
        private val runningDownloads = ConcurrentHashMap<Zodiac, Completable>()
    }

    /**
     * This logger and the three below keep no state and are held as singletons that the Rx hooks
     * call.
     */
    private class FortuneFoundLogger {
        fun logFortuneFound(fortune: Fortune) {
            EventLogger.sendCheckPointEventWithExtra(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "end", "exist_fortune=1")
        }

        companion object {
            val instance = FortuneFoundLogger()
        }
    }

    private class EndErrorLogger {
        fun logEndError(e: Throwable) {
            EventLogger.sendErrorEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "end_err", e)
        }

        companion object {
            val instance = EndErrorLogger()
        }
    }

    private class DownloadStartLogger {
        fun logStart(disposable: io.reactivex.disposables.Disposable) {
            EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "download_start")
        }

        companion object {
            val instance = DownloadStartLogger()
        }
    }

    private class DownloadErrorLogger {
        fun logDownloadError(e: Throwable) {
            EventLogger.sendErrorEventOrDefault(EventCode.ActionCode.REP_FORTUNE_GET_FORTUNE, "download_err", e)
        }

        companion object {
            val instance = DownloadErrorLogger()
        }
    }

    /**
     * Clearing the last get date makes the next call try the download again. The stored file is
     * still used now if it has the target date; otherwise the download error is passed on.
     */
    private class FetchErrorHandler(
        private val repo: FortuneRepositoryImpl,
        private val zodiac: Zodiac,
        private val date: String,
        private val emitter: MaybeEmitter<Fortune>
    ) {
        fun onFetchError(e: Throwable) {
            repo.calendarSettingsPref.clearLineFortuneLastGetDate()
            repo.loadFortuneFromFile(zodiac, date)?.let { emitter.onSuccess(it) } ?: emitter.onError(e)
        }
    }
}

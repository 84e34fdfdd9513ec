/*
 * Models calendar schedules as a sealed interface with two concrete forms, one built from internal
 * resources and one from external resources, plus the value types they share. Each concrete
 * schedule and each draft runs its validation in its init block, so building one with overlong
 * text or an invalid Time throws IllegalConstraintException, and so does every data-class copy.
 * Drafts hold a schedule's content without an id: Internal.toDraft and InternalDraft.toInternal
 * convert in both directions, and External.toDraft produces an ExternalDraft. A recurring internal
 * schedule can be expanded into its occurrences inside a time window through iCal conversion, with
 * recorded child and excluded start times filtered out. Time stores start and end instants with
 * their zones, derives its duration and calendars at construction, and its companion validates
 * times and builds all-day spans.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.ical.ICalConverter
import ical.MonthRoundedRecur
import jp.co.weltalin.android.ycalendar.domain.common.exception.ConstraintTypes
import jp.co.weltalin.android.ycalendar.domain.common.exception.EventExpandException
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import app.location.Location2
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.parameter.Value
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import recurrence.RecurrenceRule
import app.stamp.Stamp
import sync.state.ItemAction
import util.setEndOfDay
import util.toAllDayCalendar
import java.io.Serializable
import java.net.URL
import java.util.Calendar
import java.util.TimeZone

/**
 * スケジュールのインターフェース。
 */
sealed interface Schedule : Serializable {
    /** 一意なID。 */
    val id: Id

    /** イベントか否か。 */
    val isEvent: Boolean

    /** 所属するフォルダ。 */
    val folder: Folder

    /** スケジュール名。 */
    val summary: Summary2

    /** 予定場所。 */
    val location: Location2?

    /** 予定詳細。 */
    val comment: Comment?

    /** スケジュールの持つ日時。 */
    val time: Time

    /** リマインダー設定一覧。 */
    val reminds: List<Reminder>

    /** 繰り返し設定。 */
    val recurrence: Recurrence?

    /** 繰り返し予定か否か。 */
    val isRecurring: Boolean get() = recurrence != null

    /** スケジュールの色を示すオブジェクト。 */
    val scheduleColor: ScheduleColor

    /** 同期可能か否か。 */
    val isSyncable: Boolean

    /** キャッシュ保存に使用するキー。 */
    val cacheKey: Int

    /** スケジュールのID。 */
    sealed interface Id : Serializable

    /**
     * 予定詳細。
     */
    data class Comment(val value: String) : Serializable

    /** スケジュール名。 */
    data class Summary2(val value: String) : Serializable

    /** URL。 */
    data class Url2(val value: String) : Serializable

    /**
     * 画像の種類。
     */
    sealed class Image : Serializable {
        /** スタンプのバンドル画像。 */
        data class BundleImage(val id: Stamp.Id) : Image()

        /** URLで示される画像。 */
        sealed class UrlImage : Image() {
            /**
             * Each image subtype supplies its own URL, so code that only needs the address can
             * treat every UrlImage alike.
             */
            abstract val url: URL

            /** URLを指定した画像。 */
            data class EventCalendar(override val url: URL) : UrlImage()

            /** 配送アイコン（文字なし） */
            object DeliverIconNoText : UrlImage() {
                /**
                 * The URL is built once, when the object is first initialised, and the same
                 * instance is shared by every use.
                 */
                override val url: URL = URL("https://static.example/images/ext-cooperation/img/deliver/icon/001/notext/48x48.png")
            }

            /** 配送アイコン */
            object DeliverIconLarge : UrlImage() {
                override val url: URL = URL("https://static.example/images/ext-cooperation/img/deliver/icon/002/48x48.png")
            }
        }
    }

    /**
     * スケジュール構築のインターフェース。
     */
    sealed interface Draft : Serializable {
        /**
         * Only the folder is common to both drafts; the other fields are declared separately on
         * InternalDraft and ExternalDraft.
         */
        val folder: Folder
    }

    /**
     * 内部リソースを元に生成されたスケジュール。
     *
     * @property id 一意なID。
     * @property folder 所属するフォルダ。
     * @property summary スケジュール名。
     * @property location 予定場所。
     * @property comment 予定詳細。
     * @property time スケジュールの持つ日時。
     * @property reminds リマインダー設定一覧。
     * @property recurrence 繰り返し設定。
     * @property accessLevel スケジュールに対するアクセスレベル。
     * @property url URL。
     * @property color スケジュールに設定されている色。
     * @property stampResource スケジュールのスタンプリソース。
     * @property uxData スケジュールのUx設定。
     * @property syncStatus スケジュールの同期状態。
     * @property updateTime 更新日時。
     * @property errorCode エラーコード。
     */
    data class Internal(
        override val id: InternalId,
        override val folder: Folder.InternalFolder,
        override val summary: Summary2,
        override val location: Location2?,
        override val comment: Comment?,
        override val time: Time,
        override val reminds: List<Reminder>,
        override val recurrence: Recurrence?,
        val accessLevel: AccessLevel,
        val url: Url2?,
        val color: ColorState,
        val stampResource: Image?,
        val uxData: UxData?,
        val syncStatus: ItemAction,
        val updateTime: Unixtime,
        val errorCode: String?,
    ) : Schedule {
        /**
         * マスターイベントか否か。
         */
        val isMasterEvent: Boolean
            get() = (id.childId == null)

        /** キャッシュ保存に使用するキー。 */
        override val cacheKey: Int
            get() {
                // The local id is the folder id and shadows the property, which is why the
                // schedule's own id is reached through this.id below.
                val id = folder.id
                // The key joins folder guid, folder id, parent event id, start seconds and, for a
                // child occurrence, its recurrence seconds, then hashes the string. A master event
                // leaves the recurrence part empty, e.g. "in-<store>st-1700000000ri-". The "in-"
                // prefix keeps these strings apart from External keys, which start with "ex-".
                val storeId = id.guid.toString() + id.id.toString() + this.id.parentId.eventId
                val start = "st-${time.startTime.seconds}"
                val recurId = "ri-" + (this.id.childId?.recurId?.seconds ?: "")
                return "in-$storeId$start$recurId".hashCode()
            }

        /**
         * 同期ステータス。
         * マスターイベントが SYNCED の場合は UPDATE として扱う。
         */
        val effectiveSyncStatus: ItemAction
            get() {
                // Only a master event in SYNCED is reported as UPDATE; a child occurrence, or a
                // master in any other status, passes its stored status through unchanged.
                return if (this.isMasterEvent && this.syncStatus == ItemAction.SYNCED) {
                    ItemAction.UPDATE
                } else {
                    this.syncStatus
                }
            }

        /** スケジュールの色を示すオブジェクト。 */
        override val scheduleColor: ScheduleColor
            get() = when (val c = color) {
                is ColorState.SetColor -> c.scheduleColor
                is ColorState.DefaultColor, is ColorState.Unsupported -> folder.color
            }

        /**
         * True only when the folder's main type is Event; every other folder type makes this
         * schedule a non-event.
         */
        override val isEvent: Boolean get() = (folder.mainType is Folder.MainType.Event)

        /**
         * 同期可能か否か。
         *
         * マスターイベントは同期ステータスが同期対象の場合のみ、子予定は常に同期可能。
         */
        override val isSyncable: Boolean
            get() = (isMasterEvent && syncStatus.needsSync) || !isMasterEvent

        /**
         * Because copy() also calls the constructor, every copy made during expansion is validated
         * again and can throw IllegalConstraintException.
         */
        init {
            validate()
        }

        /**
         * The draft drops the id, sync status, update time and error code; creationTime is carried
         * instead, and toInternal later turns it into updateTime.
         */
        fun toDraft(creationTime: Unixtime) = InternalDraft(
            folder = folder,
            summary = summary,
            location = location,
            comment = comment,
            time = time,
            reminds = reminds,
            recurrence = recurrence,
            accessLevel = accessLevel,
            url = url,
            color = color,
            stampResource = stampResource,
            uxData = uxData,
            creationTime = creationTime,
        )

        /**
         * 繰り返し予定の展開を安全に行う。
         *
         * @param startTime 取得開始日。
         * @param endTime 取得終了日
         * @param childIds 繰り返しで展開された子予定のレコード。
         * @param onError 計算中に発生したエラーを捕まえる。
         */
        fun expandOccurrencesSafely(
            startTime: Unixtime,
            endTime: Unixtime,
            childIds: List<Unixtime>,
            onError: (Throwable) -> Unit,
        ): List<Schedule.Internal> {
            // runCatching catches any Throwable. A schedule without recurrence, or with an
            // Unsupported one, returns a one-element list holding itself. A failure is passed to
            // onError and gives an empty list, so callers never see an exception.
            return kotlin.runCatching {
                when (recurrence) {
                    null, is Recurrence.Unsupported -> listOf(this)
                    else -> expandOccurrences(recurrence, startTime, endTime, childIds, onError)
                }
            }.getOrElse {
                onError(it)
                emptyList()
            }
        }

        /**
         * 繰り返し予定の展開を行う。
         *
         * @param recurrence 繰り返し設定を起点に計算を行う。
         * @param startTime 取得開始日。
         * @param endTime 取得終了日
         * @param childIds 繰り返しで展開された子予定のレコード。
         * @param onError 計算中に発生したエラーを捕まえる。
         */
        private fun expandOccurrences(
            recurrence: Recurrence,
            startTime: Unixtime,
            endTime: Unixtime,
            childIds: List<Unixtime>,
            onError: (Throwable) -> Unit,
        ): List<Schedule.Internal> {
            // Any Exception raised below is wrapped with this schedule's Time and reported, and
            // the method then returns an empty list rather than throwing.
            try {
                val iTime: Unixtime = time.startTime
                val tz: TimeZone = time.startTimeZone
                val isAllDay: Boolean = time.isAllDay
                val iCal = ICalConverter

                val st: DateTime = iCal.toICalDateTime(iTime, tz, isAllDay)
                // The window start is moved back by the duration so that an occurrence which
                // starts before startTime but is still running is produced. For example, with a
                // 3600 s duration and a window starting at 10:00, the search starts at 09:00, so
                // an occurrence from 09:30 to 10:30 is found.
                val stDateTime: DateTime = iCal.toICalDateTime(startTime.minusSeconds(time.duration), tz, isAllDay)
                val edDateTime: DateTime = iCal.toICalDateTime(endTime, tz, isAllDay)

                // The recurrence is turned into an iCal Recur and evaluated from the schedule's
                // own start as seed, over the widened window, producing DATE_TIME values.
                val recurrenceDates =
                    MonthRoundedRecur(RecurrenceRule.from(recurrence).toRecur())
                        .calculateDates(st, stDateTime, edDateTime, Value.DATE_TIME)

                // Each date is converted back to a Unixtime, and the occurrence keeps the original
                // duration. A copy that fails validation is reported through onError and skipped,
                // without ending the expansion.
                val schedules = recurrenceDates.mapNotNull { date ->
                    try {
                        val start = ICalConverter.fromICalDate(date)
                        val occurrenceTime = time.copy(startTime = start, endTime = start.plusSeconds(time.duration))
                        // 取得期間と重なる予定のみ残す
                        if (occurrenceTime.startTime.compareSeconds(endTime) <= 0 && occurrenceTime.endTime.compareSeconds(startTime) >= 0) {
                            copy(time = occurrenceTime)
                        } else {
                            null
                        }
                    } catch (e: IllegalConstraintException) {
                        onError(e)
                        null
                    }
                }

                // A plain copy of the master is always added, even when it lies outside the
                // window. When expansion also produced the master's own start, the two are equal
                // data-class values and distinct() keeps one.
                val everySchedules = schedules + copy()

                // Any occurrence whose start matches a recorded child id or a recurrence exception
                // is dropped. The comparison is on exact milliseconds, so a child id that differs
                // by even one millisecond does not remove its occurrence.
                return everySchedules.filter { schedule ->
                    childIds.plus(recurrence.exceptIds).none {
                        return@none it.millis == schedule.time.startTime.millis
                    }
                }.distinct()
            } catch (e: Exception) {
                // The wrapped exception carries this schedule's Time, so the report identifies
                // which schedule failed to expand.
                onError(EventExpandException(e, time))
                return listOf()
            }
        }

        /**
         * 繰り返しを展開した予定のうち、一番最初に開始する予定を返す。
         *
         * @param endTime 取得終了日
         * @param childIds 繰り返しで展開された子予定のレコード。
         * @param onError 計算中に発生したエラーを捕まえる。
         * @return 一番最初に開始する予定。
         */
        fun findEarliestOccurrence(
            endTime: Unixtime,
            childIds: List<Unixtime>,
            onError: (Throwable) -> Unit,
        ): Schedule.Internal? {
            // Expansion starts at the schedule's own start time, so every candidate begins at or
            // after it, and the master copy is included unless its start is excluded. The result
            // is null when the list is empty, for example after a failed expansion; on equal start
            // times, the first candidate in list order wins.
            return expandOccurrencesSafely(
                startTime = time.startTime,
                endTime = endTime,
                childIds = childIds,
                onError = onError,
            ).minByOrNull {
                return@minByOrNull it.time.startTime.millis
            }
        }

        /**
         * スケジュールの各種パラメータチェック。
         *
         * @throws IllegalConstraintException 不正な情報が含まれている場合。
         */
        fun validate() {
            // Summary, comment and location name may each be up to 10,000 characters, and an
            // address up to 250; exactly the limit passes. The checks run in order, so when
            // several fail, only the first one is reported.
            if (summary.value.length > 10_000) {
                throw IllegalConstraintException(ConstraintTypes.LimitOverSummary)
            }
            if (comment != null && comment.value.length > 10_000) {
                throw IllegalConstraintException(ConstraintTypes.LimitOverComment)
            }

            if (location != null && location.name.length > 10_000) {
                throw IllegalConstraintException(ConstraintTypes.LimitOverLocationName)
            }
            if (location?.address != null && location.address.length > 250) {
                throw IllegalConstraintException(ConstraintTypes.LimitOverLocationAddress)
            }
            // also() is used only to run the check; the Time is not replaced. A Time error
            // surfaces only after all the text checks have passed.
            time.also { Time.FACTORY.validate(it) }
        }

        /** 内部リソース予定向けの一意ID。 */
        data class InternalId(
            val parentId: ParentId,
            val childId: ChildId?,
        ) : Schedule.Id {
            /**
             * 対応する親予定を特定するためのID。
             *
             * @property eventId イベントID。
             * @property guid リソースのユーザーGUID。
             * @property ownerGuid リソースのオーナーGUID。
             */
            data class ParentId(
                val eventId: String,
                val guid: Guid,
                val ownerGuid: Guid,
            ) : Serializable

            /**
             * 対応する子予定を特定するためのID。
             *
             * @property recurId 繰り返し予定の発生日時。
             */
            data class ChildId(
                val recurId: Unixtime,
            ) : Serializable
        }

        /**
         * 内部リソース予定を構築するためのデータ。
         */
        data class InternalDraft(
            override val folder: Folder.InternalFolder,
            val summary: Summary2,
            val location: Location2?,
            val comment: Comment?,
            val time: Time,
            val reminds: List<Reminder>,
            val recurrence: Recurrence?,
            val accessLevel: AccessLevel,
            val url: Url2?,
            val color: ColorState,
            val stampResource: Image?,
            val uxData: UxData?,
            val creationTime: Unixtime,
        ) : Draft {

            /** 繰り返し予定か否か。 */
            val isRecurring: Boolean get() = recurrence != null

            /**
             * Validating in the draft makes bad input fail when the draft is built, before any id
             * is assigned through toInternal.
             */
            init {
                validate()
            }

            /**
             * 各種パラメータチェック。
             *
             * @throws IllegalConstraintException 不正な情報が含まれている場合。
             */
            fun validate() {
                // Same limits and order as Internal.validate, so any content that passes here also
                // passes when toInternal builds the Internal.
                if (summary.value.length > 10_000) {
                    throw IllegalConstraintException(ConstraintTypes.LimitOverSummary)
                }
                if (comment != null && comment.value.length > 10_000) {
                    throw IllegalConstraintException(ConstraintTypes.LimitOverComment)
                }

                if (location != null && location.name.length > 10_000) {
                    throw IllegalConstraintException(ConstraintTypes.LimitOverLocationName)
                }
                if (location?.address != null && location.address.length > 250) {
                    throw IllegalConstraintException(ConstraintTypes.LimitOverLocationAddress)
                }
                time.also { Time.FACTORY.validate(it) }
            }

            /**
             * A master id (no childId) starts as NEW and a child id as NONE; creationTime becomes
             * updateTime and the error code starts empty. Internal's init validates the result
             * again.
             */
            fun toInternal(id: InternalId) = Internal(
                id = id,
                folder = folder,
                summary = summary,
                location = location,
                comment = comment,
                time = time,
                reminds = reminds,
                recurrence = recurrence,
                accessLevel = accessLevel,
                url = url,
                color = color,
                stampResource = stampResource,
                uxData = uxData,
                syncStatus = if (id.childId == null) ItemAction.NEW else ItemAction.NONE,
                updateTime = creationTime,
                errorCode = null,
            )
        }
    }

    /**
     * 外部リソースを元に生成されたスケジュール。
     *
     * @param id 一意なID。
     * @param folder 所属するフォルダ。
     * @param summary スケジュール名。
     * @param location 予定場所。
     * @param comment 予定詳細。
     * @param time スケジュールの持つ日時。
     * @param reminds リマインダー設定一覧。
     * @param recurrence 繰り返し設定。
     */
    data class External(
        override val id: ExternalId,
        override val folder: Folder.ExternalFolder,
        override val summary: Summary2,
        override val location: Location2?,
        override val comment: Comment?,
        override val time: Time,
        override val reminds: List<Reminder>,
        override val recurrence: Recurrence?,
    ) : Schedule {
        /**
         * An external schedule is never an event and never syncable, whatever its folder.
         */
        override val isEvent: Boolean get() = false

        override val isSyncable: Boolean get() = false

        /** スケジュールの色を示すオブジェクト。 */
        override val scheduleColor: ScheduleColor
            get() = folder.color

        /** キャッシュ保存に使用するキー。 */
        override val cacheKey: Int
            get() {
                // The local id is the numeric external id. The key is "ex-<id>st-<start seconds>"
                // hashed, e.g. id 42 with start 1700000000 gives "ex-42st-1700000000".
                val id = id.value
                val start = time.startTime.seconds
                return "ex-${id}st-$start".hashCode()
            }

        /**
         * Unlike Internal, only the Time is checked; text lengths are not limited for external
         * schedules.
         */
        init {
            validate()
        }

        /**
         * The id is dropped, and only the fields shared with ExternalDraft are carried over.
         */
        fun toDraft() = ExternalDraft(
            folder = folder,
            summary = summary,
            location = location,
            comment = comment,
            time = time,
            reminds = reminds,
            recurrence = recurrence,
        )

        /**
         * スケジュールの日時チェック。
         *
         * @throws IllegalConstraintException 不正な日時である場合。
         */
        fun validate() {
            time.also { Time.FACTORY.validate(it) }
        }

        /** 外部リソース予定向けの一意ID。 */
        data class ExternalId(val value: Long) : Schedule.Id

        /**
         * 外部リソース予定を構築するためのデータ。
         */
        data class ExternalDraft(
            override val folder: Folder.ExternalFolder,
            val summary: Summary2,
            val location: Location2?,
            val comment: Comment?,
            val time: Time,
            val reminds: List<Reminder>,
            val recurrence: Recurrence?,
        ) : Draft {

            init {
                validate()
            }

            fun validate() {
                // Same Time check as External.validate, so an ExternalDraft fails on the same
                // input an External would.
                time.also { Time.FACTORY.validate(it) }
            }
        }
    }

    /**
     * スケジュールに対するアクセスレベル。
     */
    enum class AccessLevel {
        DEFAULT,

        CONFIDENTIAL,

        PRIVATE,

        PUBLIC
    }

    /**
     * スケジュールの色を表す。
     */
    sealed class ColorState : Serializable {
        /** 既定の色。 */
        object DefaultColor : ColorState() {
            // 同じ型であれば別インスタンスでも等しいとみなす
            override fun equals(other: Any?): Boolean = other is DefaultColor

            /**
             * Every DefaultColor gets the same hash, built from its class name, which keeps
             * hashCode consistent with equals treating any DefaultColor instance as equal.
             */
            override fun hashCode(): Int = DefaultColor::class.simpleName.hashCode()
        }

        /** 設定されている色。 */
        data class SetColor(val scheduleColor: ScheduleColor) : ColorState()

        /** 対応していない色。 */
        data class Unsupported(val scheduleColorId: ScheduleColor.Id) : ColorState()
    }

    /**
     * スケジュールの持つ日時。
     *
     * @property startTime 開始日時
     * @property endTime 終了日時
     * @property startTimeZone 開始日時のタイムゾーン
     * @property endTimeZone 終了日時のタイムゾーン
     * @property isAllDay 終日か否か
     */
    data class Time(
        val startTime: Unixtime,
        val endTime: Unixtime,
        val startTimeZone: TimeZone,
        val endTimeZone: TimeZone,
        val isAllDay: Boolean,
    ) : Serializable {
        /** 開始から終了までの長さ。 */
        val duration: Long = endTime.seconds - startTime.seconds

        /**
         * Each calendar is built once, in its own zone, so its fields reflect the local time of
         * that zone; FACTORY.validate reads them. The copy functions return new instances so
         * callers can change those without touching these.
         */
        val startCalendar: Calendar = createCalendar(startTime, startTimeZone)
        val endCalendar: Calendar = createCalendar(endTime, endTimeZone)

        /**
         * Holds all five fields as plain text, with times in seconds and zones by id, e.g.
         * "startTime=1700000000,endTime=1700003600,startTz=UTC,endTz=UTC,isAllDay=false".
         */
        val description: String =
            "startTime=${startTime.seconds},endTime=${endTime.seconds},startTz=${startTimeZone.id},endTz=${endTimeZone.id},isAllDay=${isAllDay}"

        /** 開始日時の Calendar を新たに生成する。 */
        fun copyStartCalendar(): Calendar {
            // A timed schedule gets a Calendar in the device's default zone with the same instant,
            // so the stored start zone is not carried over; an all-day schedule is converted by
            // toAllDayCalendar instead.
            return when (isAllDay) {
                true -> startCalendar.toAllDayCalendar()
                false -> Calendar.getInstance().apply { timeInMillis = startCalendar.timeInMillis }
            }
        }

        /** 終了日時の Calendar を新たに生成する。 */
        fun copyEndCalendar(): Calendar {
            // Same rule as copyStartCalendar, applied to the end calendar.
            return when (isAllDay) {
                true -> endCalendar.toAllDayCalendar()
                false -> Calendar.getInstance().apply { timeInMillis = endCalendar.timeInMillis }
            }
        }

        /** 端末のタイムゾーンに置き換えた Time を返す。 */
        fun withDefaultZone(): Time {
            // For a timed schedule the instants stay the same and only both zones become the
            // device default; for an all-day schedule the instants come from the converted all-day
            // calendars.
            return Time(
                startTime = Unixtime.fromMillis(copyStartCalendar().timeInMillis),
                endTime = Unixtime.fromMillis(copyEndCalendar().timeInMillis),
                startTimeZone = TimeZone.getDefault(),
                endTimeZone = TimeZone.getDefault(),
                isAllDay = isAllDay,
            )
        }

        /**
         * Naming the companion FACTORY lets callers write either Time.FACTORY.validate or
         * Time.validate.
         */
        companion object FACTORY {
            /**
             * 日時のチェック。
             *
             * @throws IllegalConstraintException 不正な日時である場合。
             */
            fun validate(time: Time) {
                // A start equal to the end is allowed (duration 0); only a start after the end is
                // rejected.
                if (time.startTime.seconds > time.endTime.seconds) {
                    throw IllegalConstraintException(ConstraintTypes.Time.InvalidEventTime(time))
                }
                // A start earlier than 86,400 seconds (one day after the epoch) is rejected as
                // unsupported rather than invalid.
                if (time.startTime.seconds < 86400L) {
                    throw IllegalConstraintException(ConstraintTypes.Time.UnsupportedEventTime(time))
                }
                // All-day fields are read in each calendar's own zone. For example, a start at
                // 00:00:00.000 and an end at 23:59:59.000 pass, while an end at 00:00:00 the next
                // day, or an end with non-zero milliseconds, fails.
                if (time.isAllDay) {
                    // 終日予定は 00:00:00.000 に始まり 23:59:59.000 に終わる
                    if (time.startCalendar.get(Calendar.HOUR_OF_DAY) != 0 || time.startCalendar.get(Calendar.MINUTE) != 0 ||
                        time.startCalendar.get(Calendar.SECOND) != 0 || time.startCalendar.get(Calendar.MILLISECOND) != 0
                    ) {
                        throw IllegalConstraintException(ConstraintTypes.Time.InvalidEventTime(time))
                    }
                    if (time.endCalendar.get(Calendar.HOUR_OF_DAY) != 23 || time.endCalendar.get(Calendar.MINUTE) != 59 ||
                        time.endCalendar.get(Calendar.SECOND) != 59 || time.endCalendar.get(Calendar.MILLISECOND) != 0
                    ) {
                        throw IllegalConstraintException(ConstraintTypes.Time.InvalidEventTime(time))
                    }
                }
            }

            /**
             * 終日の Time を生成する。
             *
             * @param targetDate 開始日時。
             * @param numberOfDays 終了日までに加える日数。
             */
            fun createAllDay(targetDate: Unixtime, numberOfDays: Int? = null): Time {
                // The end is computed in the device's default zone: end of the target day, plus
                // numberOfDays whole days when given; null adds none. The start is used as given,
                // so it must already be midnight in the default zone to pass validation.
                val endTime = Unixtime.fromMillis(
                    Calendar.getInstance().apply {
                        timeInMillis = targetDate.millis
                        setEndOfDay()
                        if (numberOfDays != null) {
                            add(Calendar.DATE, numberOfDays)
                        }
                    }.timeInMillis
                )
                // No validation runs here, because Time has no init check; the result is only
                // checked when a schedule or draft holding it is built.
                return Time(
                    startTime = targetDate,
                    endTime = endTime,
                    startTimeZone = TimeZone.getDefault(),
                    endTimeZone = TimeZone.getDefault(),
                    isAllDay = true,
                )
            }
        }

        /**
         * Using the given zone makes fields such as HOUR_OF_DAY reflect that zone's local time
         * rather than the device's.
         */
        private fun createCalendar(time: Unixtime, timeZone: TimeZone): Calendar {
            return Calendar.getInstance(timeZone).apply { timeInMillis = time.millis }
        }
    }
}

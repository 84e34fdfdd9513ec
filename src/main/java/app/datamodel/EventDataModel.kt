package app.datamodel

import app.location.Coordinate
import app.location.Location2
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import app.stamp.Stamp
import sync.SyncStatus
import app.calendar.time.TimeRangeCalculator
import java.util.Calendar
import java.util.TimeZone

data class EventDataModel(
    val guid: String,
    val ownerGuid: String,
    val eventId: String,
    val recurId: Long, // ChildId
    val folderId: Int,
    val summary: String,
    val location: String,
    val address: String?,
    val latitude: Double?,
    val longitude: Double?,
    val gid: String?,
    val comment: String,
    val colorId: Int,
    val startTime: Long,
    val endTime: Long,
    val startTz: TimeZone,
    val endTz: TimeZone,
    val allDay: Boolean,
    val accessLevel: AccessLevel,
    val stampId: String, // empty allowed.
    val url: String, // url
    val structuredData: String?, // UxData
    val isRecurring: Boolean,
    val syncStatus: SyncStatus,
    val isDeleted: Boolean,
    val clientUpdatedTime: Long,
    val errorCode: String?
) {
    companion object {
        /**
         * A missing child id yields -1, the value isMaster treats as the master event; a child
         * whose recurId is 3600 seconds yields 3600.
         */
        fun extractChildId(childId: Schedule.Internal.InternalId.ChildId?): Long =
            childId?.recurId?.seconds ?: -1L

        fun fromEvent(event: Schedule.Internal): EventDataModel = EventDataModel(
            guid = event.id.parentId.guid.value,
            ownerGuid = event.id.parentId.ownerGuid.value,
            eventId = event.id.parentId.eventId,
            recurId = extractChildId(event.id.childId),
            folderId = event.folder.id.id,
            summary = event.summary.value,
            location = event.location?.name ?: "",
            address = event.location?.address,
            latitude = event.location?.coordinate?.latitude,
            longitude = event.location?.coordinate?.longitude,
            gid = event.location?.gid,
            comment = event.comment?.value ?: "",
            colorId = when (val color = event.color) {
                is Schedule.ColorState.SetColor -> color.scheduleColor.id.value
                is Schedule.ColorState.DefaultColor -> 0
                is Schedule.ColorState.Unsupported -> color.scheduleColorId.value
            },
            startTime = event.time.startTime.seconds,
            // All-day events are stored with their end time advanced by one.
            endTime = if (event.time.isAllDay) {
                // For example, an all-day end of 100 seconds is stored as 101; createTimeRange
                // hands the stored value to TimeRangeCalculator without subtracting the one
                // itself.
                event.time.endTime.seconds + 1L
            } else {
                event.time.endTime.seconds
            },
            startTz = event.time.startTimeZone,
            endTz = event.time.endTimeZone,
            allDay = event.time.isAllDay,
            accessLevel = AccessLevel.fromDomain(event.accessLevel),
            stampId = (event.stampResource as? Schedule.Image.BundleImage)?.id?.value ?: "",
            url = event.url?.value ?: "",
            structuredData = event.uxData?.toJson(),
            isRecurring = event.isRecurring,
            syncStatus = SyncStatus.fromDomain(event.syncStatus),
            isDeleted = false,
            clientUpdatedTime = event.updateTime.seconds,
            errorCode = event.errorCode
        )
    }

    /**
     * The integer codes are what is stored; converting to and from Schedule.AccessLevel is
     * one-to-one.
     */
    enum class AccessLevel(val value: Int) {
        DEFAULT(0),
        CONFIDENTIAL(1),
        PRIVATE(2),
        PUBLIC(3);

        companion object {
            /**
             * Any stored code outside 0..3, such as 4, throws IllegalStateException.
             */
            fun fromValue(value: Int): AccessLevel = when (value) {
                DEFAULT.value -> DEFAULT
                CONFIDENTIAL.value -> CONFIDENTIAL
                PRIVATE.value -> PRIVATE
                PUBLIC.value -> PUBLIC
                else -> throw IllegalStateException()
            }

            fun fromDomain(accessLevel: Schedule.AccessLevel): AccessLevel = when (accessLevel) {
                Schedule.AccessLevel.DEFAULT -> DEFAULT
                Schedule.AccessLevel.CONFIDENTIAL -> CONFIDENTIAL
                Schedule.AccessLevel.PRIVATE -> PRIVATE
                Schedule.AccessLevel.PUBLIC -> PUBLIC
            }
        }

        fun toDomainAccessLevel(): Schedule.AccessLevel = when (this) {
            DEFAULT -> Schedule.AccessLevel.DEFAULT
            CONFIDENTIAL -> Schedule.AccessLevel.CONFIDENTIAL
            PRIVATE -> Schedule.AccessLevel.PRIVATE
            PUBLIC -> Schedule.AccessLevel.PUBLIC
        }
    }

    // A recurrence id of -1 marks the master (non-child) event.
    val isMaster: Boolean get() = recurId == -1L

    /**
     * The time range is recomputed on every read; only its start calendar is returned.
     */
    val calendar: Calendar
        get() = createTimeRange().startCalendar

    /**
     * The pair from TimeRangeCalculator is read as first = start and second = end, and wrapped
     * with the row's own zones and all-day flag.
     */
    private fun createTimeRange(): Schedule.Time {
        TimeRangeCalculator.getTimeRange(
            startTime = Unixtime.fromSeconds(startTime),
            endTime = Unixtime.fromSeconds(endTime),
            startTz = startTz,
            endTz = endTz,
            isAllDay = allDay
        ).let {
            return Schedule.Time(
                startTime = it.first,
                endTime = it.second,
                startTimeZone = startTz,
                endTimeZone = endTz,
                isAllDay = allDay
            )
        }
    }

    /**
     * A URL stamp is accepted only when the folder's main type is Event or LinkageDelivery; any
     * other folder with a web stamp fails.
     */
    private fun validateWebStamp(webStamp: Schedule.Image.UrlImage?, folder: Folder.InternalFolder) {
        if (webStamp != null && folder.mainType !is Folder.MainType.Event && folder.mainType !is Folder.MainType.LinkageDelivery) {
            throw IllegalStateException("This event cannot have web stamp url.")
        }
    }

    /**
     * Only the master row (recurId -1) may carry a recurrence rule.
     */
    private fun validateRecurrence(recurrence: Recurrence?) {
        if (recurrence != null && !isMaster) {
            throw IllegalStateException("Child event is recurring.")
        }
    }

    /**
     * Reached only when colorId is non-zero and a color was supplied, so the supplied color must
     * have the stored id.
     */
    private fun validateColor(scheduleColor: ScheduleColor) {
        if (colorId != scheduleColor.id.value) {
            throw IllegalStateException("Color id is different.")
        }
    }

    private fun validateFolder(folder: Folder.InternalFolder) {
        if (this.folderId != folder.id.id) {
            throw IllegalStateException("Folder id is different.")
        }
    }

    /**
     * The folder, recurrence and web stamp are checked before anything is built; the color is
     * checked during construction. Every mismatch throws IllegalStateException, and no partial
     * event is returned.
     */
    fun toDomain(
        scheduleColor: ScheduleColor?,
        folder: Folder.InternalFolder,
        reminds: List<Reminder>,
        recurrence: Recurrence?,
        webStamp: Schedule.Image.UrlImage?
    ): Schedule.Internal {
        validateFolder(folder)
        validateRecurrence(recurrence)
        validateWebStamp(webStamp, folder)

        val internalId = Schedule.Internal.InternalId(
            parentId = Schedule.Internal.InternalId.ParentId(
                eventId = eventId,
                guid = Guid(guid),
                ownerGuid = Guid(ownerGuid),
            ),
            childId = if (isMaster) {
                null
            } else {
                Schedule.Internal.InternalId.ChildId(
                    recurId = Unixtime.fromSeconds(recurId)
                )
            }
        )

        return Schedule.Internal(
            id = internalId,
            folder = folder,
            summary = Schedule.Summary2(summary),
            location = if (location.isEmpty()) null else Location2(
                name = location,
                address = address,
                coordinate = if (latitude != null && longitude != null) {
                    Coordinate(latitude, longitude)
                } else {
                    null
                },
                gid = gid
            ),
            comment = if (comment.isEmpty()) null else Schedule.Comment(comment),
            time = createTimeRange(),
            reminds = reminds,
            recurrence = recurrence,
            accessLevel = accessLevel.toDomainAccessLevel(),
            url = if (url.isEmpty()) null else Schedule.Url2(url),
            color = when {
                // Zero means the default color even when a scheduleColor is passed. A non-zero id
                // with no color object becomes Unsupported, which keeps the id so fromEvent writes
                // the same colorId back.
                colorId == 0 -> Schedule.ColorState.DefaultColor
                scheduleColor != null -> {
                    validateColor(scheduleColor)
                    Schedule.ColorState.SetColor(scheduleColor)
                }
                else -> Schedule.ColorState.Unsupported(ScheduleColor.Id(colorId))
            },
            stampResource = webStamp ?: if (stampId.isNotEmpty()) {
                Schedule.Image.BundleImage(Stamp.Id(stampId))
            } else {
                null
            },
            uxData = structuredData.let {
                // A null structuredData gives null uxData; otherwise the stored JSON is parsed
                // with a freshly created Moshi adapter for UxDataGson and then converted.
                it ?: return@let null
                val adapter = MoshiFactory.create().adapter(UxDataGson::class.java)
                return@let UxData.convertFrom(adapter.fromJson(it))
            },
            syncStatus = syncStatus.itemAction,
            updateTime = Unixtime.fromSeconds(clientUpdatedTime),
            errorCode = errorCode
        )
    }
}

/*
 * Models a stamp as an id and a subject and turns it into an all-day schedule draft. createDraft
 * chooses the draft type from the runtime class of the default save folder. An InternalFolder gets
 * an InternalDraft that carries the stamp image and the creation time, an ExternalFolder gets an
 * ExternalDraft without them, and any other Folder subtype throws IllegalStateException.
 */
package app.stamp

import app.calendar.model.Unixtime
import app.reminder.model.Reminder
import java.io.Serializable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.InternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.AccessLevel
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.ColorState
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Draft
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.External
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Image
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Internal
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Summary2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Time

/**
 * Its Id and Subject wrappers are also Serializable, so a whole Stamp can be written with Java
 * serialization.
 */
data class Stamp(
    val id: Id,
    val subject: Subject
) : Serializable {
    data class Id(val value: String) : Serializable
    data class Subject(val value: String) : Serializable

    /**
     * targetDateTime sets the all-day date, and currentTime is used only as the internal draft's
     * creationTime.
     */
    fun createDraft(
        targetDateTime: Unixtime,
        defaultSaveFolder: Folder,
        defaultRemindList: List<Reminder>,
        currentTime: Unixtime
    ): Draft {
        // Builds the all-day Time for targetDateTime through Time.FACTORY; each branch calls it
        // once, and recurrence stays null in both drafts.
        fun createAllDayRepeatRule(): Time {
            return Time.FACTORY.createAllDay(targetDateTime)
        }

        // Both branches copy subject.value into Summary2 and pass defaultRemindList unchanged;
        // only the internal branch sets PUBLIC access, the default colour and a BundleImage of
        // this stamp's id.
        return when (defaultSaveFolder) {
            is InternalFolder -> Internal.InternalDraft(
                folder = defaultSaveFolder,
                summary = Summary2(value = subject.value),
                comment = null,
                location = null,
                time = createAllDayRepeatRule(),
                reminds = defaultRemindList,
                recurrence = null,
                accessLevel = AccessLevel.PUBLIC,
                url = null,
                color = ColorState.DefaultColor,
                stampResource = Image.BundleImage(id),
                uxData = null,
                creationTime = currentTime
            )

            is ExternalFolder -> External.ExternalDraft(
                folder = defaultSaveFolder,
                summary = Summary2(value = subject.value),
                location = null,
                comment = null,
                time = createAllDayRepeatRule(),
                reminds = defaultRemindList,
                recurrence = null
            )

            else -> throw IllegalStateException("Unsupported folder type.")
        }
    }
}

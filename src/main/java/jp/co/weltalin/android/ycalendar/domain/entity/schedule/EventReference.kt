/*
 * Reduces a schedule event to a small serializable reference holding its ids and start time, and
 * later rebuilds the schedule's id from it. The base fromEvent dispatches on whether the event is
 * internal or external, and each subclass has its own fromEvent and toEventRef pair. Internal
 * references need guid values passed back in, because only the event, folder and recurrence ids
 * are kept.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Guid
import app.calendar.model.Unixtime
import java.io.Serializable

sealed class EventReference : Serializable {
    abstract val startTime: Unixtime


    companion object {
        fun fromEvent(
            event: Schedule,
        ): EventReference {
            // A Schedule that is neither internal nor external throws IllegalStateException.
            return when (event) {
                is Schedule.Internal -> InternalEventReference.fromEvent(
                    event = event,
                )

                is Schedule.External -> ExternalEventReference.fromEvent(
                    event = event,
                )

                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * recurId mirrors the child part of the event's id and is null when that id has no child part.
     */
    data class InternalEventReference(
        val eventId: String,
        val folderId: Int,
        val recurId: Unixtime?,
        override val startTime: Unixtime,
    ) : EventReference() {
        /**
         * guid and ownerGuid are not stored, so the caller must supply them; a null recurId yields
         * an id with no child part.
         */
        fun toEventRef(
            guid: Guid,
            ownerGuid: Guid,
        ): Schedule.Internal.InternalId {
            return Schedule.Internal.InternalId(
                parentId = Schedule.Internal.InternalId.ParentId(
                    eventId = eventId,
                    guid = guid,
                    ownerGuid = ownerGuid
                ),
                childId = recurId?.let { Schedule.Internal.InternalId.ChildId(it) }
            )
        }

        override fun toString(): String {
            return "Internal(eventId=$eventId, folderId=$folderId, recurId=$recurId, startTime=$startTime)"
        }

        companion object {
            fun fromEvent(
                event: Schedule.Internal,
            ): InternalEventReference {
                return InternalEventReference(
                    eventId = event.id.parentId.eventId,
                    folderId = event.folder.id.id,
                    recurId = event.id.childId?.recurId,
                    startTime = event.time.startTime,
                )
            }
        }
    }

    data class ExternalEventReference(
        val eventId: Long,
        override val startTime: Unixtime,
    ) : EventReference() {
        /**
         * The external id is just the Long, so it is rebuilt from eventId alone.
         */
        fun toEventRef(): Schedule.External.ExternalId {
            return Schedule.External.ExternalId(
                value = eventId,
            )
        }

        override fun toString(): String {
            return "External(eventId=$eventId, startTime=$startTime)"
        }

        companion object {
            fun fromEvent(
                event: Schedule.External,
            ): ExternalEventReference {
                return ExternalEventReference(
                    eventId = event.id.value,
                    startTime = event.time.startTime,
                )
            }
        }
    }
}

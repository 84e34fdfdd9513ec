package app.calendar.sync3

import app.calendar.model.Unixtime
import app.datamodel.EventAggregateDataModel
import app.datamodel.FolderDataModel
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.sync.SyncStatus
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

class EventSyncRepository {
    /**
     * Orders by sort ascending. compareValues puts null before any value.
     */
    class DayComparator : Comparator<EventCalendarMasterDataModel> {
        override fun compare(o1: EventCalendarMasterDataModel, o2: EventCalendarMasterDataModel): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    class ItemComparator : Comparator<EventCalendarGroupMasterDataModel> {
        override fun compare(o1: EventCalendarGroupMasterDataModel, o2: EventCalendarGroupMasterDataModel): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    /**
     * Follows the declaration order of ServiceId, so reordering that enum changes this ordering.
     */
    class TypeComparator : Comparator<EventCalendarServiceMaster> {
        override fun compare(o1: EventCalendarServiceMaster, o2: EventCalendarServiceMaster): Int {
            return compareValues(o1.serviceId.ordinal, o2.serviceId.ordinal)
        }

    }

    /**
     * Lower rank sorts first.
     */
    class RankComparator : Comparator<SyncStatus> {
        override fun compare(o1: SyncStatus, o2: SyncStatus): Int {
            val rankOne = o1.rank
            val rankTwo = o2.rank
            return compareValues(rankOne, rankTwo)
        }
    }

    /**
     * Compares whole seconds only, so times within the same second compare equal.
     * EndTimeComparator orders the same way.
     */
    class StartTimeComparator : Comparator<Unixtime> {
        override fun compare(left: Unixtime, right: Unixtime): Int {
            return compareValues(left.seconds, right.seconds)
        }
    }

    class EndTimeComparator : Comparator<Unixtime> {
        override fun compare(l: Unixtime, r: Unixtime): Int {
            return compareValues(l.seconds, r.seconds)
        }
    }

    /**
     * Orders by folderId ascending. No score is involved.
     */
    class ScoreComparator : Comparator<FolderDataModel> {
        override fun compare(left: FolderDataModel, right: FolderDataModel): Int {
            return compareValues(left.folderId, right.folderId)
        }
    }

    /**
     * This and the other handlers read the event id only when the error arrives and log it with
     * the error through the outer repository. Nothing is rethrown.
     */
    private class SaveErrorHandler(
        private val outer: EventSyncRepository,
        private val eventAggregate: EventAggregateDataModel
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onSaveError(throwable)
        }

        private fun onSaveError(error: Throwable) {
            val eventId = eventAggregate.eventData.eventId
            outer.logError(eventId, error)
        }


    }

    private class DeleteErrorHandler(
        private val outer: EventSyncRepository,
        private val schedule: Schedule.Internal
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onDeleteError(throwable)
        }

        private fun onDeleteError(error: Throwable) {
            val id = schedule.id.eventId.value
            outer.logError(id, error)
        }

    }

    private class UpdateErrorHandler(
        private val outer: EventSyncRepository,
        private val eventAggregate: EventAggregateDataModel
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onUpdateError(throwable)
        }

        private fun onUpdateError(error: Throwable) {
            val eventId = eventAggregate.eventData.eventId
            outer.logError(eventId, error)
        }
    }

    /**
     * Gives the id text of a service id.
     */
    private object TitleMapper : Function1<EventCalendarServiceMaster.ServiceId, CharSequence> {
        override fun invoke(serviceId: EventCalendarServiceMaster.ServiceId): CharSequence {
            return serviceId.id
        }
    }
}

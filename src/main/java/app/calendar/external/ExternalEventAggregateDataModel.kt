/*
 * Pairs an external event model with its reminder models and converts between this pair and the
 * Schedule.External domain types in both directions.
 */
package app.calendar.external

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

data class ExternalEventAggregateDataModel(
    val externalEventDataModel: ExternalEvent,
    val externalReminderDataModelList: List<ExternalReminder>
) {
    companion object {
        /**
         * Each remind on the draft becomes one reminder model, in the draft's order.
         */
        fun fromDraft(eventDraft: Schedule.External.ExternalDraft): ExternalEventAggregateDataModel =
            ExternalEventAggregateDataModel(
                externalEventDataModel = ExternalEvent.FACTORY.fromDraft(eventDraft),
                externalReminderDataModelList = eventDraft.reminds.map { ExternalReminder.FACTORY.create(remind = it) }
            )

        fun fromEvent(event: Schedule.External): ExternalEventAggregateDataModel =
            ExternalEventAggregateDataModel(
                externalEventDataModel = ExternalEvent.FACTORY.fromEvent(event),
                externalReminderDataModelList = event.reminds.map { ExternalReminder.FACTORY.create(remind = it) }
            )
    }

    /**
     * Conversion back is delegated to the event model, which receives the reminder list and the
     * given folder.
     */
    fun toEvent(folderExternal: ExternalFolder): Schedule.External =
        this.externalEventDataModel.toEvent(this.externalReminderDataModelList, folderExternal)
}

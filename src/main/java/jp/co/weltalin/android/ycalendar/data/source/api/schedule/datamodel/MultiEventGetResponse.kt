/*
 * Pairs the response metadata with the events returned by one multi-event fetch.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

data class MultiEventGetResponse(
    val meta: MetaResponse,
    val results: List<EventResponse>,
)

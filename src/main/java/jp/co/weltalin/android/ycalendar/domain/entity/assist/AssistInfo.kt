/*
 * Domain assist data; filterHidden returns a copy that leaves out each assist whose id is in the
 * given list.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.assist

import agreement.Agreement

data class AssistInfo(
    val date: String,
    val agreement: Agreement,
    val bucketId: String?,
    val assists: List<Assist>
) {
    fun filterHidden(ids: List<String>): AssistInfo {
        return AssistInfo(
            date = date,
            agreement = agreement,
            bucketId = bucketId,
            assists = if (ids.isEmpty()) assists else assists.filter { ids.contains(it.id).not() }
        )
    }
}

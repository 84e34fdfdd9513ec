/*
 * Holds an assist response and maps it to AssistInfo, turning the integer agreement status into an
 * Agreement through Agreement.fromValue while the other fields pass through.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel

import agreement.Agreement
import jp.co.weltalin.android.ycalendar.domain.entity.assist.Assist
import jp.co.weltalin.android.ycalendar.domain.entity.assist.AssistInfo

data class AssistsResponse(
    val date: String,
    val agreementStatus: Int,
    val bucketId: String?,
    val assists: List<Assist>
) {
    /**
     * The log summary gives only the number of assists, not their contents.
     */
    fun logMessage() = "date=$date,status=$agreementStatus,bucketId=$bucketId,count=${assists.size}"

    fun toDomain() = AssistInfo(
        date = date,
        agreement = Agreement.fromValue(agreementStatus),
        bucketId = bucketId,
        assists = assists
    )
}

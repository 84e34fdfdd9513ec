/*
 * Status response body: one entry without expiration and two entries with one.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel

data class LinkageCalendarResponse(
    val mail: InternalLinkageStatus,
    val yamato: ExternalLinkageStatus,
    val sagawa: ExternalLinkageStatus
)

/*
 * Linkage entry that has an expiration; status may be missing.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel

data class ExternalLinkageStatus(
    val status: Boolean?,
    val expiration: Long
)

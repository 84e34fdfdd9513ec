/*
 * Linkage entry holding only a status, which may be missing.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel

data class InternalLinkageStatus(
    val status: Boolean?
)

/*
 * Holds an error code and message; both are nullable and default to null.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

data class ErrorResponse(
    val errorCode: String? = null,
    val message: String? = null
)

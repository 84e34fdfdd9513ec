/*
 * Carries one area's name together with its area code, both as strings.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather.datamodel

data class AreaCodeResponse(
        val name: String,
        val areaCode: String,
)

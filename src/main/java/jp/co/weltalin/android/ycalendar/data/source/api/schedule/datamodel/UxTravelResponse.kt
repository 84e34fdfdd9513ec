/*
 * The response side of the travel request: toDataModel turns the four nullable fields back into a
 * Travel, matching them by name.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Travel

data class UxTravelResponse(
    val checkin: String? = null,

    val payment: String? = null,

    val phone: String? = null,

    val price: String? = null
) {
    fun toDataModel() = Travel(
        checkin = checkin,
        price = price,
        phone = phone,
        payment = payment
    )
}

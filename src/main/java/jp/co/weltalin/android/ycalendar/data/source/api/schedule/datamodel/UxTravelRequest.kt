/*
 * Builds a request body from a Travel: convert passes its checkin, payment, phone and price into a
 * new instance unchanged, and each field may be null.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Travel

data class UxTravelRequest(
    val checkin: String? = null,

    val payment: String? = null,

    val phone: String? = null,

    val price: String? = null
) {
    companion object {
        fun convert(travel: Travel) = UxTravelRequest(
            checkin = travel.checkin,
            payment = travel.payment,
            phone = travel.phone,
            price = travel.price
        )
    }
}

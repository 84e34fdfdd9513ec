/*
 * Nullable payment, price and reservation number fields that toDataModel turns into a Dp.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Dp

data class UxDpResponse(
    val payment: String? = null,
    val price: String? = null,
    val reservationNumber: String? = null
) {
    fun toDataModel(): Dp {
        // Arguments are positional, with reservationNumber first, ahead of payment and price.
        return Dp(reservationNumber, payment, price)
    }
}

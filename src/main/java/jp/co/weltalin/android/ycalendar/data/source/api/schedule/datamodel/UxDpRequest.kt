/*
 * Builds a request object from a Dp by copying its payment, price and reservation number
 * unchanged.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Dp

data class UxDpRequest(
    val payment: String? = null,
    val price: String? = null,
    val reservationNumber: String? = null
) {
    companion object {
        /**
         * Named arguments keep this mapping independent of field order, and nulls pass straight
         * through.
         */
        fun convert(dp: Dp): UxDpRequest {
            return UxDpRequest(
                payment = dp.payment,
                price = dp.price,
                reservationNumber = dp.reservationNumber
            )
        }
    }
}

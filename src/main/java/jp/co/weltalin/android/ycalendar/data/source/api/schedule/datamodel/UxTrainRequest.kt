/*
 * Builds a train request from a Train by copying its stations, price, seat and seat type. Every
 * field defaults to null.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Train

data class UxTrainRequest(
    val arrivalStation: String? = null,
    val departureStation: String? = null,
    val price: String? = null,
    val seat: String? = null,
    val seatType: String? = null
) {
    companion object {
        /**
         * Named arguments make this copy independent of declaration order, and values, including
         * nulls, pass through unchanged.
         */
        fun convert(train: Train): UxTrainRequest {
            return UxTrainRequest(
                arrivalStation = train.arrivalStation,
                departureStation = train.departureStation,
                price = train.price,
                seat = train.seat,
                seatType = train.seatType
            )
        }
    }
}

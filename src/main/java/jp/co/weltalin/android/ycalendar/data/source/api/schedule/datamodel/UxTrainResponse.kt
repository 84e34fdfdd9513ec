/*
 * Holds the five nullable train fields of an API response, each defaulting to null, and
 * toDataModel maps them one-to-one into a Train by name.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Train

data class UxTrainResponse(
    val arrivalStation: String? = null,

    val departureStation: String? = null,

    val price: String? = null,

    val seat: String? = null,

    val seatType: String? = null
) {
    fun toDataModel() = Train(
        departureStation = departureStation,
        arrivalStation = arrivalStation,
        price = price,
        seat = seat,
        seatType = seatType
    )
}

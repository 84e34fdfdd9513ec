/*
 * Detail of a train schedule: departure and arrival stations, price, seat and seat type, all
 * nullable.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

data class Train(
    var departureStation: String?,
    var arrivalStation: String?,
    var price: String?,
    var seat: String?,
    var seatType: String?
) : UxGenre

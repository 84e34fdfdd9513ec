/*
 * Detail of a dp-genre schedule: reservation number, payment and price, each possibly null.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

data class Dp(
    var reservationNumber: String?,
    var payment: String?,
    var price: String?
) : UxGenre

/*
 * Travel-genre detail holding nullable, mutable check-in, price, phone and payment text.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

data class Travel(
    var checkin: String?,
    var price: String?,
    var phone: String?,
    var payment: String?
) : UxGenre

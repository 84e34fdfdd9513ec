/*
 * Detail of a gourmet schedule: menu, party size, price, phone and cancel limit, all nullable.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

data class Gourmet(
    var menu: String?,
    var numberOfPeople: String?,
    var price: String?,
    var phone: String?,
    var cancelLimit: String?
) : UxGenre

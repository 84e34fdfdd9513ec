/*
 * Mutable UX genre record with nullable item, service and price text.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

data class Delivery(
    var item: String?,
    var service: String?,
    var price: String?
) : UxGenre

/*
 * Copies a Gourmet's cancel limit, menu, party size, phone and price into a request object. Every
 * field defaults to null, so an instance can also be built from any subset of them.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Gourmet

data class UxGourmetRequest(
    val cancelLimit: String? = null,
    val menu: String? = null,
    val numberOfPeople: String? = null,
    val phone: String? = null,
    val price: String? = null
) {
    companion object {
        /**
         * Copies each field by name with no validation or reformatting, so numberOfPeople and
         * price stay strings.
         */
        fun convert(gourmet: Gourmet): UxGourmetRequest {
            return UxGourmetRequest(
                cancelLimit = gourmet.cancelLimit,
                menu = gourmet.menu,
                numberOfPeople = gourmet.numberOfPeople,
                phone = gourmet.phone,
                price = gourmet.price
            )
        }
    }
}

/*
 * Copies a Beauty's six nullable fields into a request object through convert.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Beauty

data class UxBeautyRequest(
    val cancelLimit: String? = null,
    val menu: String? = null,
    val phone: String? = null,
    val price: String? = null,
    val store: String? = null,
    val stylist: String? = null
) {
    companion object {
        fun convert(beauty: Beauty): UxBeautyRequest {
            // Arguments are positional, in this class's declared order, so reordering either list
            // silently swaps values.
            return UxBeautyRequest(beauty.cancelLimit, beauty.menu, beauty.phone, beauty.price, beauty.store, beauty.stylist)
        }
    }
}

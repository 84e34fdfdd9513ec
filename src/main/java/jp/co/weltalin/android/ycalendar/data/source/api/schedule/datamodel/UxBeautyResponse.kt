/*
 * Holds a response's nullable beauty fields and turns them into a Beauty.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Beauty

data class UxBeautyResponse(
    val cancelLimit: String? = null,
    val menu: String? = null,
    val phone: String? = null,
    val price: String? = null,
    val store: String? = null,
    val stylist: String? = null
) {
    fun toDataModel(): Beauty {
        // Arguments are positional, ordered store, menu, stylist, price, phone, cancelLimit; all
        // are nullable strings, so a mismatch still compiles.
        return Beauty(store, menu, stylist, price, phone, cancelLimit)
    }
}

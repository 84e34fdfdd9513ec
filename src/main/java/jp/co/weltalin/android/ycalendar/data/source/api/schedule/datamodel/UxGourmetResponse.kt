/*
 * Nullable gourmet fields that toDataModel reorders into a Gourmet.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Gourmet

data class UxGourmetResponse(
    val cancelLimit: String? = null,
    val menu: String? = null,
    val numberOfPeople: String? = null,
    val phone: String? = null,
    val price: String? = null
) {
    fun toDataModel(): Gourmet {
        // Positional order is menu, numberOfPeople, price, phone, cancelLimit, and it must track
        // Gourmet's constructor.
        return Gourmet(menu, numberOfPeople, price, phone, cancelLimit)
    }
}

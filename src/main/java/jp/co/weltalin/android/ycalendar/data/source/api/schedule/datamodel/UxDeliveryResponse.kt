/*
 * Nullable-string delivery fields, converted one-way into a Delivery by toDataModel.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.Delivery

data class UxDeliveryResponse(
    val item: String? = null,
    val price: String? = null,
    val service: String? = null
) {
    fun toDataModel(): Delivery {
        // Arguments are positional in the order item, service, price, which is not the declaration
        // order.
        return Delivery(item, service, price)
    }
}

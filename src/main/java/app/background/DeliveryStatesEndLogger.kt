/*
 * Sends the "end" checkpoint for the delivery-states fetch; LinkageServiceImpl calls it from
 * doOnSuccess with the fetched states.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates

object DeliveryStatesEndLogger {
    fun logEvent(it: LinkageDeliveryStates) {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_LINKAGE_GET_DELIVERY_STATES,
            "end"
        )
    }
}

/*
 * Sends the "end" checkpoint for the forced delivery-announce fetch, which clears the stored
 * linkage before fetching; called from doOnSuccess.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryAnnounceStates

object ForceDeliveryEndLogger {
    fun logEvent(it: LinkageDeliveryAnnounceStates) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SRV_LINKAGE_GET_FORCE_DELIVERY_ANNOUNCE,
            "end")
    }
}
